/*
 * Checks that single screens show the right fixed texts and that their buttons start the expected
 * next activity. ResultActivity takes its titles from the from_statu extra, which these tests set
 * directly on the launch intent. Click checks read Robolectric's record of the next started
 * activity rather than running that activity.
 */
package battery

import android.widget.TextView
import com.welbetra.app.BatteryResultActivity
import com.welbetra.app.BatteryStatusActivity
import com.welbetra.app.ResultActivity
import com.welbetra.app.WelcomeActivity
import com.welbetra.app.HomeActivity
import com.welbetra.app.ChargeActivity
import com.welbetra.app.DeviceInfoActivity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun resultTitleFollowsFromStatu() {
        // 3 is the from_statu value SpeedupActivity sends, so the titles checked below are the
        // ones the speedup flow ends on.
        val intent = Intent(RuntimeEnvironment.getApplication(), ResultActivity::class.java).putExtra("from_statu", 3)
        val activity = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        assertEquals("手机加速", activity.findViewById<TextView>(com.dh.battery.saver.R.id.vgpdo_cuxhnpy).text.toString())
        assertEquals("手机已达到最佳状态", activity.findViewById<TextView>(com.dh.battery.saver.R.id.nqzugx_gynijdv).text.toString())
    }

    @Test
    fun batteryResultShowsItsTitle() {
        val activity = Robolectric.buildActivity(BatteryResultActivity::class.java).setup().get()
        assertEquals("耗电检测", activity.findViewById<TextView>(com.dh.battery.gnsdzs.R.id.ygurtxz).text.toString())
    }

    @Test
    fun welcomeOpensBatteryStatus() {
        // Clicking smdbss_hoszdaj both starts BatteryStatusActivity and finishes WelcomeActivity,
        // so the welcome screen does not stay on the back stack.
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        activity.findViewById<TextView>(com.dh.battery.monitor.R.id.smdbss_hoszdaj).performClick()
        assertEquals(BatteryStatusActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeOpensChargeOrDeviceInfo() {
        // Each button is clicked on its own HomeActivity, so the intent started by one cannot be
        // mistaken for the other's.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<TextView>(com.dh.battery.gnsdzs.R.id.wiqjxk_ewncioh).performClick()
        assertEquals(ChargeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        val other = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        other.findViewById<TextView>(com.dh.battery.gnsdzs.R.id.sher).performClick()
        assertEquals(DeviceInfoActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)
    }
}
