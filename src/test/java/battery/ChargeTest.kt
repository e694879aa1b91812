/*
 * Robolectric tests of the charge and device-info screens, driven by faked battery broadcasts. The
 * charge screen shows the level, a time estimate worded for charging, discharging or full, and a
 * monthly count of days with a charge record, and it marks those days in its day list. Its
 * estimate must still show after recreation. Device info shows the model, the Android version and
 * battery values, and shows a camera notice first. Device info must also open with Ethernet active
 * and no mobile network.
 */
package battery

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Build
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.battery.ui.dialog.CameraPermissionDialog
import app.notify.ChargingHistory
import app.notify.PrefStore
import com.dh.battery.gnsdzs.R
import com.landerix.hghgh.DayAdapter
import com.welbetra.app.ChargeActivity
import com.welbetra.app.DeviceInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ChargeTest {

    @Test
    fun chargeShowsEstimateAndMarksTheDaysWithARecord() {
        val today = Calendar.getInstance()
        // A record at 90% for today is what gives the month count of 1 and the day marked below.
        ChargingHistory.updateHistory(today.timeInMillis, 90)
        sendBattery(40)
        val activity = Robolectric.buildActivity(ChargeActivity::class.java).setup().get()
        idle()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("40%", text(R.id.yfzulyj_imlzxiw))
        assertEquals("预计需要10小时0分钟充满", text(R.id.qcqa))
        assertEquals("${today.get(Calendar.MONTH) + 1}月健康充电1天", text(R.id.ulcruu))
        // Discharging at 60% switches the estimate to remaining use instead of time to full.
        sendBattery(60, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertEquals("预计可用10小时0分钟", text(R.id.qcqa))
        sendBattery(100, BatteryManager.BATTERY_STATUS_FULL)
        assertEquals("已充满", text(R.id.qcqa))

        val days = activity.findViewById<RecyclerView>(R.id.sdpbkp_tytelc).adapter as DayAdapter
        // Binds a new holder at the day's index in the adapter data and reads the selected state
        // of its day text, which marks a day with a record.
        fun marked(day: Int): Boolean {
            val holder = days.onCreateViewHolder(activity.findViewById(R.id.sdpbkp_tytelc), 0)
            days.onBindViewHolder(holder, days.data.indexOf(day))
            return holder.getView<TextView>(R.id.battery_day).isSelected
        }
        val day = today.get(Calendar.DAY_OF_MONTH)
        assertTrue(marked(day))
        // Day 1 serves as the day without a record unless today is the 1st, in which case day 2 is
        // used.
        assertFalse(marked(if (day == 1) 2 else 1))

        // This view leads on to the device info screen.
        activity.findViewById<android.view.View>(R.id.ehnuojp_knat).performClick()
        assertEquals(DeviceInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun chargeEstimateFollowsThePercentAfterRecreation() {
        sendBattery(40)
        val controller = Robolectric.buildActivity(ChargeActivity::class.java).setup()
        idle()
        // The recreated activity must show the 40% estimate again without a new broadcast.
        controller.recreate()
        idle()
        assertEquals("预计需要10小时0分钟充满", controller.get().findViewById<TextView>(R.id.qcqa).text.toString())
    }

    @Test
    fun deviceInfoShowsDeviceAndBatteryAndAsksBeforeTheCamera() {
        sendBattery(100, BatteryManager.BATTERY_STATUS_FULL)
        val activity = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup().get()
        idle()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals(Build.MODEL, text(R.id.ldjicp))
        assertEquals("Android " + Build.VERSION.RELEASE, text(R.id.toseo_kkasln))
        assertEquals("4.1V", text(R.id.fsarhze))
        assertEquals("100%", text(R.id.yfzulyj_imlzxiw))
        assertEquals("已充满", text(R.id.wwzf))

        // The camera notice is expected to be the latest dialog shown when the screen opens.
        val notice = ShadowDialog.getLatestDialog() as CameraPermissionDialog
        // Clicking this control of the notice must leave the camera field at "--" and store that
        // the request was made.
        notice.findViewById<android.view.View>(R.id.aahzky).performClick()
        assertEquals("--", text(R.id.itzobzw))
        assertTrue(PrefStore.getBoolean("isCameraRequest"))
    }

    @Test
    fun deviceInfoOpensOnEthernetWithoutAMobileNetwork() {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        val activity = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup().get()
        assertEquals("0.0.0.0", activity.findViewById<TextView>(R.id.ltefwo).text.toString())
    }
}
