/*
 * A process-wide singleton that holds two kinds of settings. Wheel display values (sizes, spacing
 * and the item list) live only in fields, so they go back to their defaults after the process
 * restarts. Switches and numbers are written through PrefStore, so they persist. Battery readings
 * are taken live from the sticky battery broadcast on every call, and nothing is cached.
 */
package app.prefs.settings;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.app.viewmodel.AppContext;
import com.picker.model.WheelItem;

import java.util.ArrayList;
import java.util.List;

import app.notify.PrefStore;

/**
 * 单例：保存滚轮显示参数，并读写偏好设置中的开关项
 */
public class AppSettings {

    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance never sees a
     * half-built object.
     */
    public static volatile AppSettings instance = null;

    public float itemHeight = 30;
    public double lineSpacing = 1.4;
    public float dividerWidth = 5f;
    public double textSize = 26;
    public double radius = 35;
    public int visibleItems = 35;

    /**
     * Starts empty, so getItems returns a list rather than null until setItems is called.
     */
    public List<WheelItem> items = new ArrayList<>();

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                // Checked again under the lock so that two threads which both passed the first
                // check create just one instance.
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }
    public void savePoint(int point){
        PrefStore.putValue("point", point);
    }
    public int getPoint(){
        // Returns 0 when no point has been saved yet.
        return PrefStore.getInt("point",0);
    }

    public void setScience(boolean isScience) {
        PrefStore.putValue("science", isScience);
    }
    public boolean isScience() {
        // Unlike the other switches, this uses the one-argument getter, so the value when nothing
        // is stored is PrefStore's own default.
        return PrefStore.getBoolean("science");
    }

    public void setVibration(boolean vibration) {
        PrefStore.putValue("vibration", vibration);
    }

    public boolean isVibration() {
         return PrefStore.getBoolean("vibration", Boolean.FALSE);
    }

    public void setPersonPush(boolean personPush) {
        PrefStore.putValue("person_push", personPush);
    }

    public boolean isPersonPush() {
        return PrefStore.getBoolean("person_push", Boolean.FALSE);
    }



    /** Battery temperature now in whole degrees Celsius (sticky ACTION_BATTERY_CHANGED; 0 without one). */
    public int getTemperature() {
        Intent battery = AppContext.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_TEMPERATURE is in tenths of a degree and integer division truncates, so a reading
        // of 367 becomes 36.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }

    /** What cooling brings the battery to: 3 degrees under the temperature now. */
    public int getTargetTemperature() {
        // A reading of 36 gives 33; with no battery broadcast the temperature is 0, so this gives
        // -3.
        return getTemperature() - 3;
    }

    /** GB that deep clean still finds; 2.0 until a scan has lowered it. */
    public double getFreeSize() {
        String size = PrefStore.getValue("free_size");
        // A stored value that does not parse as a number makes parseDouble throw
        // NumberFormatException.
        return size == null ? 2.0 : Double.parseDouble(size);
    }

    public void setFreeSize(double size) {
        PrefStore.putValue("free_size", size);
    }

    /** Keeps the last charge-time estimate (hours). */
    public void setChargeTime(float time) {
        PrefStore.putValue("charge_time", time);
    }

    public void setItemHeight(float height) {
        itemHeight = height;
    }

    public void setLineSpacing(double multiplier) {
        lineSpacing = multiplier;
    }

    // 设置分隔线的宽度（粗细）
    public void setDividerWidth(float width) {
        dividerWidth = width;
    }

    public void setTextSize(double textSize){
        this.textSize = textSize;
    }
    public void setRadius(double radius){
        this.radius = radius;
    }
    public void setVisibleItems(int visibleItems){
        this.visibleItems = visibleItems;
    }

    public void setItems(List<WheelItem> textList) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show through
        // getItems.
        this.items = textList;
    }


    public float getItemHeight() {
        return itemHeight;
    }

    public double getLineSpacing() {
        return lineSpacing;
    }

    public float getDividerWidth() {
        return dividerWidth;
    }

    public double getTextSize(){
        return textSize;
    }

    public double getRadius() {
        return radius;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public List<WheelItem> getItems() {
        return items;
    }

}
