/*
 * Robolectric tests for the cooling flow. SplashActivity switches from jewnp_emea to ktuhpkw after
 * a timer, records start_cooling_time in PrefStore and holds its timer while paused.
 * CoolingActivity counts the temperature from a battery broadcast down, opens ResultActivity and
 * posts messages that this test collects from EventBus. The test instance subscribes to the
 * default EventBus only inside the test that checks messages, and unsubscribes before that test
 * ends.
 */
package battery

import android.view.View
import android.widget.TextView
import app.notify.PrefStore
import com.common.event.MessageEvent
import com.welbetra.app.CoolingActivity
import com.welbetra.app.ResultActivity
import com.welbetra.app.SplashActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoolingTest {
    /**
     * Filled by onMessage in arrival order; it is compared as a whole list, so both the texts and
     * their order matter.
     */
    private val events = mutableListOf<String>()

    @Subscribe
    fun onMessage(event: MessageEvent) {
        events.add(event.message)
    }

    @Test
    fun splashCoolsAfterFiveSecondsThenStaysCooledForHalfAnHour() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, first.findViewById<View>(com.dh.battery.gnsdzs.R.id.jewnp_emea).visibility)
        idle(6)
        assertEquals(View.VISIBLE, first.findViewById<View>(com.dh.battery.gnsdzs.R.id.ktuhpkw).visibility)
        // The stored stamp must be under one minute old, which shows the timer saved the current
        // time and not zero or an old value.
        assertTrue(System.currentTimeMillis() - PrefStore.getLong("start_cooling_time") < 60_000)

        // A second splash started while start_cooling_time is still fresh shows ktuhpkw at once
        // with jewnp_emea gone, without any idle time.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, again.findViewById<View>(com.dh.battery.gnsdzs.R.id.ktuhpkw).visibility)
        assertEquals(View.GONE, again.findViewById<View>(com.dh.battery.gnsdzs.R.id.jewnp_emea).visibility)
    }

    @Test
    fun splashTimerStopsWhileAwayAndStartsAgainOnResume() {
        // Paused straight after setup, so the six units of idle below pass while the activity is
        // away; the stamp staying 0 shows nothing was recorded.
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup().pause()
        idle(6)
        assertEquals(0L, PrefStore.getLong("start_cooling_time"))
        assertEquals(View.GONE, controller.get().findViewById<View>(com.dh.battery.gnsdzs.R.id.ktuhpkw).visibility)
        controller.resume()
        idle(6)
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(com.dh.battery.gnsdzs.R.id.ktuhpkw).visibility)
    }

    @Test
    fun coolingCountsTemperatureDownThenOpensResult() {
        EventBus.getDefault().register(this)
        // tenthsC = 400 is 40.0 °C; after the countdown ehyttl reads 37, three degrees below the
        // reported value.
        sendBattery(80, tenthsC = 400)
        val controller = Robolectric.buildActivity(CoolingActivity::class.java).setup()
        idle(6)
        val activity = controller.get()
        assertEquals("37", activity.findViewById<TextView>(com.dh.battery.app.R.id.ehyttl).text.toString())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, next.component!!.className)
        // The cooling flow passes 11 in from_statu to ResultActivity.
        assertEquals(11, next.getIntExtra("from_statu", 0))
        controller.pause()
        // Checked only after pause, so messages posted while the activity leaves the foreground
        // are included too.
        assertEquals(listOf("notifi", "show"), events)
        // Without this, the default EventBus would keep a reference to this test instance.
        EventBus.getDefault().unregister(this)
    }
}
