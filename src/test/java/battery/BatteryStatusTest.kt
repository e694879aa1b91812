/*
 * Checks that the battery status screen turns one battery broadcast, a stored charging count and a
 * current reading into its texts. It then checks that the screen follows later broadcasts. A
 * change of plug type reaches the view model's connect event. Cold health shows a lower grade, and
 * overheating while discharging shows the lowest. Each sendBattery idles the looper, so every
 * assertion sees updated views.
 */
package battery

import android.content.Context
import android.os.BatteryManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.notify.PrefStore
import com.app.viewmodel.BatteryViewModel
import com.dh.battery.monitor.R
import com.welbetra.app.BatteryStatusActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryStatusTest {

    @Test
    fun showsHealthCountVoltageTemperatureCurrentAndChargingState() {
        // The stored count of 2 is what the count text must show as 2次.
        PrefStore.putValue("open_power_charging_count", 2)
        val battery = RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // CURRENT_NOW is in microamperes. The expected 1250mA means -1250700 µA loses its sign and
        // is divided by 1000 with the fraction cut.
        shadowOf(battery).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -1250700)
        sendBattery(60)
        val activity = Robolectric.buildActivity(BatteryStatusActivity::class.java).setup().get()
        idle()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("优秀", text(R.id.qohmbna))
        assertEquals("2次", text(R.id.vsjomzt_jkpu))
        assertEquals("4.1V", text(R.id.fsarhze))
        // sendBattery's default of 315 tenths is 31.5 °C, shown as 31°C, so the fraction is
        // dropped.
        assertEquals("31°C", text(R.id.wfdyi))
        assertEquals("1250mA", text(R.id.phnn))
        assertEquals("正在充电：60%", text(R.id.yfzulyj_imlzxiw))
        assertEquals("充电中", text(R.id.nvmfdtn_xjrgnb))
        // Same level, but plugged into USB, so only the connection type changes.
        sendBattery(60, plugged = BatteryManager.BATTERY_PLUGGED_USB)
        // The connect event is read from the view model the activity uses, not from a view.
        val connection = ViewModelProviders.of(activity).get(BatteryViewModel::class.java).batteryConnectEvent.value!!
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, connection.conncectType)

        sendBattery(59, health = BatteryManager.BATTERY_HEALTH_COLD)
        assertEquals("良好", text(R.id.qohmbna))
        // Discharging also sends plugged 0 by sendBattery's default.
        sendBattery(58, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_OVERHEAT)
        assertEquals("较差", text(R.id.qohmbna))
        assertEquals("放电中", text(R.id.nvmfdtn_xjrgnb))
    }
}
