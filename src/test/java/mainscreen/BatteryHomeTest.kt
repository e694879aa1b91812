/*
 * Robolectric tests for the main screen's first tab. Each menu item, status-card button and
 * power-mode choice is clicked, then the started activity or the dialog and selection state are
 * checked. A power-connected broadcast sent through the activity must open the charging screen.
 * Every test gets a fresh MainActivity from the field initialisers, and the tab's root view comes
 * from the fragment tagged tab0.
 */
package mainscreen

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dh.battery.gnsdzs.R
import com.melvanex.jkmkn.PowerModeDialog
import com.quararo.dialog.MainActivity
import com.solritia.wsgdgf.about.ContentActivity
import com.welbetra.app.BatteryScanActivity
import com.welbetra.app.ChargingActivity
import com.welbetra.app.CoolingActivity
import com.welbetra.app.DeepScanActivity
import com.welbetra.app.DeviceInfoActivity
import com.welbetra.app.HomeActivity
import com.welbetra.app.SpeedupActivity
import com.welbetra.app.SplashActivity
import com.welbetra.app.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BatteryHomeTest {

    /**
     * Built anew for each test method, since JUnit creates one instance per test.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * requireView throws if the tab0 fragment has no view, so setup() must have brought the
     * activity to resume first.
     */
    private val home = activity.supportFragmentManager.findFragmentByTag("tab0")!!.requireView()

    /**
     * Clicks the view, then returns the class of the next started activity; Robolectric removes it
     * from its queue, so consecutive calls each see only their own start.
     */
    private fun opened(view: View): String {
        view.performClick()
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun eachItemOpensItsScreen() {
        assertEquals(ContentActivity::class.java.name, opened(home.findViewById(R.id.home_settings)))
        assertEquals(WelcomeActivity::class.java.name, opened(home.findViewById(R.id.home_item_status)))
        assertEquals(HomeActivity::class.java.name, opened(home.findViewById(R.id.home_item_charge)))
        assertEquals(DeepScanActivity::class.java.name, opened(home.findViewById(R.id.home_item_clean)))
        assertEquals(SplashActivity::class.java.name, opened(home.findViewById(R.id.home_item_cool)))
        assertEquals(DeviceInfoActivity::class.java.name, opened(home.findViewById(R.id.home_item_device)))
    }

    @Test
    fun eachCardButtonOpensItsScreen() {
        val list = home.findViewById<RecyclerView>(R.id.home_status_list)
        // Measured and laid out by hand at 1080×1920 because view holders exist only after layout;
        // without it findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Takes the wbrvtmSutr button from each of the first three cards, in adapter order.
        val buttons = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.wbrvtmSutr) }
        assertEquals(listOf("立即降温", "立即加速", "立即处理"), buttons.map { it.text.toString() })
        assertEquals(CoolingActivity::class.java.name, opened(buttons[0]))
        assertEquals(SpeedupActivity::class.java.name, opened(buttons[1]))
        assertEquals(BatteryScanActivity::class.java.name, opened(buttons[2]))
    }

    @Test
    fun powerConnectedOpensTheChargingScreen() {
        // The broadcast is delivered on the main looper, so the idle is needed before the started
        // activity can be seen.
        activity.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ChargingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun powerModeDialogConfirmSelectsTheMode() {
        // Clicking home_mode_standby shows PowerModeDialog; its yjwdmxb click closes it and moves
        // the selection from home_mode_smart to home_mode_standby.
        home.findViewById<View>(R.id.home_mode_standby).performClick()
        val dialog = ShadowDialog.getLatestDialog() as PowerModeDialog
        assertEquals("超长待机模式", dialog.findViewById<TextView>(R.id.ygurtxz).text.toString())
        dialog.findViewById<View>(R.id.yjwdmxb).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(home.findViewById<View>(R.id.home_mode_standby).isSelected)
        assertFalse(home.findViewById<View>(R.id.home_mode_smart).isSelected)
    }
}
