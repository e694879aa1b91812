/*
 * Shows a full-screen charging page whose content follows battery events from BatteryViewModel.
 * initView wires the close button, background, ad and preference counters, then subscribes to two
 * LiveData streams. Battery changes go through updateBatteryProgress, which refreshes the percent
 * text, progress ring, level image and remaining-time estimate, and logs an entry to
 * ChargingHistory. A disconnect event, the close button and the back key each set result code 401
 * and finish the page.
 */
package com.welbetra.app

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.ads.AdManager
import app.notify.ChargingHistory
import app.notify.PrefStore
import app.prefs.settings.AppSettings
import app.notify.util.BackgroundLoader
import com.pellenex.njjbv.BatteryInfo
import com.pellenex.njjbv.BatteryStatus
import com.app.viewmodel.BatteryViewModel
import com.solritia.dialog.base.BaseActivity
import com.dh.battery.gnsdzs.R
import com.galtador.ring.ChargeProgressView

class ChargingActivity : BaseActivity() {
    private fun updateBatteryProgress(batteryInfo: BatteryInfo) {
        val percent = batteryInfo.percent
        findViewById<TextView>(R.id.phnn).text = "${batteryInfo.percent}%"
        findViewById<ChargeProgressView>(R.id.zzxp_mvoxg).setValue(batteryInfo.percent)
        findViewById<ChargeProgressView>(R.id.zzxp_mvoxg).setMaxValue(100f)
        //设置播放图片
        when {
            // Picks the level image by percent range; 96 to 100 falls into the last branch, and a
            // value below 0 matches no branch, so the previous image stays.
            percent in 0..4 -> {
                findViewById<ImageView>(R.id.rodbuj_zmoxznc).setImageResource(R.mipmap.crbz_qaxahc)
            }
            percent in 5..20 -> {
                findViewById<ImageView>(R.id.rodbuj_zmoxznc).setImageResource(R.mipmap.ulrqxwe_fnbb)
            }
            percent in 21..50 -> {
                findViewById<ImageView>(R.id.rodbuj_zmoxznc).setImageResource(R.mipmap.rsevgi_xpsl)
            }
            percent in 51..95 -> {
                findViewById<ImageView>(R.id.rodbuj_zmoxznc).setImageResource(R.mipmap.vhkqb_gltxay)
            }
            percent > 95 -> {
                findViewById<ImageView>(R.id.rodbuj_zmoxznc).setImageResource(R.mipmap.tjdhbsn_lhrpomw_dbkn)
            }
        }
        // At exactly 100 the estimate is hidden and the label switches to the full-charge text.
        if (percent != 100) {
            // The estimate assumes ten minutes per missing percent, in hours; for example, at 91
            // percent, 9 * 10 / 60 gives 1.5, which shows as "1小时30分钟".
            val floatTime = (100 - percent) * 10.0f / 60
            val str: String = formatChargeTime(floatTime, 0)
            val ssb = SpannableString(str)
            // Shrinks the unit words to 14 dp so the numbers stand out; formatChargeTime always
            // appends both unit pairs, so indexOf finds them.
            ssb.setSpan(
                AbsoluteSizeSpan(14, true),
                ssb.indexOf("小"),
                ssb.indexOf("时") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                AbsoluteSizeSpan(14, true),
                ssb.indexOf("分"),
                ssb.indexOf("钟") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.ppjxevg_boqkxeo).text = ssb
            findViewById<TextView>(R.id.ppjxevg_boqkxeo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tpags_zxklkt).text = "充电预估"
        } else {
            findViewById<TextView>(R.id.ppjxevg_boqkxeo).visibility = View.GONE
            findViewById<TextView>(R.id.tpags_zxklkt).text = "已充满"
        }
        // Adds a history point with the current time on every battery update.
        ChargingHistory.updateHistory(System.currentTimeMillis(), batteryInfo.percent)

    }

    private fun onConnectionChanged(batteryStatus: BatteryStatus) {
        if (!batteryStatus.isConnected) {
            // Result code 401 is the same one the close and back paths send to the caller.
            setResult(401, Intent())
            finish()

        }
    }

    /**
     * 关闭当前页面
     */
    private fun onCloseClick(v: View) {
        setResult(401, Intent())
        finish()
    }

    /**
     * Splits fractional hours into whole hours and minutes, both truncated toward zero; only type
     * 1 also saves the raw value to AppSettings, and this page passes 0.
     */
    private fun formatChargeTime(time: Float, type: Int): String {
        val hour = time.toInt()
        val minute = ((time - hour) * 60).toInt()
        if (type == 1) {
            AppSettings.getInstance().setChargeTime(time)
        }
        // Math.abs drops the minus sign if the time is negative.
        return (Math.abs(hour)).toString() + "小时" + (Math.abs(minute)).toString() + "分钟"
    }

    override fun onBackPressed() {
        setResult(401, Intent())
        finish()
        // The result is set before super, so the caller receives 401.
        super.onBackPressed()
    }

    override fun setLayoutId(): Int {
        return R.layout.jjhrmsl_efac
    }

    override fun onPause() {
        super.onPause()
        // Sets the flag again on every pause, not only the first.
        PrefStore.putValue("isFirst", true)
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefStore.putValue("isFirst1", true)
        findViewById<ImageView>(R.id.ztspuu).setOnClickListener { view ->
            onCloseClick(view)
        }
        BackgroundLoader.loadBackground(this, findViewById<RelativeLayout>(R.id.xzwjjej))
        // Counts how many times the page has been created.
        PrefStore.putValue("open_power_charging_count", PrefStore.getInt("open_power_charging_count") + 1)
        val viewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        // Both observers are bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.batteryConnectEvent.observe(this) {
            onConnectionChanged(it)
        }
        viewModel.batteryChangeEvent.observe(this) {
            updateBatteryProgress(it)
        }
        AdManager.showAd(this, findViewById<FrameLayout>(R.id.pcfnoqf))
    }

}
