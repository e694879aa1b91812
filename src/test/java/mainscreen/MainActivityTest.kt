/*
 * Drives MainActivity under Robolectric to check its bottom tabs: which tab fragment the launch
 * intent selects, how a tap swaps the visible fragment and the selected tab view, and that a tab
 * restored hidden after recreation still builds its view when shown. Tests find fragments by the
 * "tabN" tags they expect the activity to use, and check tab views through isSelected.
 */
package mainscreen

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dh.battery.gnsdzs.R
import com.quararo.dialog.MainActivity
import com.quararo.home.weather.WeatherFragment
import com.solritia.wsgdgf.home.BatteryHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so the first tab's fragment
     * transaction has been committed before any assertion reads the fragment manager.
     */
    private fun start(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun showsTheTabNamedByIndexAndSwitchesOnTap() {
        // The index extra 1 picks the second tab, which the assertions below expect under tag
        // "tab1" as a WeatherFragment.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("tag", "splash").putExtra("index", 1).putExtra("fromTag", 1)
        val activity = start(intent)
        val fm = activity.supportFragmentManager
        assertTrue(activity.findViewById<View>(R.id.main_tab_weather).isSelected)
        assertTrue(fm.findFragmentByTag("tab1") is WeatherFragment)
        assertFalse(fm.findFragmentByTag("tab1")!!.isHidden)
        // No fragment exists for tab 0 yet, so tabs are only created when they are first shown.
        assertTrue(fm.findFragmentByTag("tab0") == null)

        // The tap adds tab0 and only hides tab1, so both tags still resolve afterwards.
        activity.findViewById<View>(R.id.main_tab_battery).performClick()
        assertTrue(fm.findFragmentByTag("tab0") is BatteryHomeFragment)
        assertTrue(fm.findFragmentByTag("tab0")!!.isVisible)
        assertTrue(fm.findFragmentByTag("tab1")!!.isHidden)
        assertTrue(activity.findViewById<View>(R.id.main_tab_battery).isSelected)
        assertFalse(activity.findViewById<View>(R.id.main_tab_weather).isSelected)
    }

    @Test
    fun defaultsToTheBatteryHome() {
        // With no index extra, the activity falls back to tab 0.
        val activity = start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("tab0")!!.isVisible)
        assertTrue(activity.findViewById<View>(R.id.main_tab_battery).isSelected)
    }

    @Test
    fun aTabRestoredHiddenSetsItselfUpWhenShown() {
        // The controller is kept so that recreate() can rebuild the same activity from its saved
        // state.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup()
        // Showing the photo tab and then leaving it means tab2 is added but hidden when state is
        // saved.
        controller.get().findViewById<View>(R.id.main_tab_photo).performClick()
        controller.get().findViewById<View>(R.id.main_tab_battery).performClick()
        controller.recreate()
        val activity = controller.get()
        // The restored tab2 is shown again here, and the text read below throws or differs if its
        // view was never set up after restoration.
        activity.findViewById<View>(R.id.main_tab_photo).performClick()
        val photo = activity.supportFragmentManager.findFragmentByTag("tab2")!!
        assertEquals("人像特效", photo.requireView().findViewById<TextView>(R.id.tyimnnr_jmerj).text.toString())
    }
}
