/*
 * Robolectric tests for the speedup, deep clean and battery detection screens. Each runs a timed
 * sequence, stores a time stamp in PrefStore or a size in AppSettings, then starts a result screen
 * with an extra naming the flow it came from. A fresh stamp makes a later start skip the scan and
 * finish at once. Speedup timing runs on the RxJava computation scheduler, which the tests replace
 * with a TestScheduler and reset after each test.
 */
package battery

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notify.PrefStore
import app.prefs.settings.AppSettings
import com.welbetra.app.BatteryResultActivity
import com.welbetra.app.BatteryScanActivity
import com.welbetra.app.DeepScanActivity
import com.welbetra.app.ResultActivity
import com.welbetra.app.SpeedupActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * One minute in milliseconds, used to back-date stored time stamps.
     */
    private val minute = 60_000L

    /**
     * Removes the scheduler handler a test installed, so it does not stay in place for the next
     * test.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun speedupRunsFourStepsThenOpensResult3() {
        val clock = TestScheduler()
        // Every computation-scheduler request now returns this clock, so the speedup timer moves
        // only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val activity = Robolectric.buildActivity(SpeedupActivity::class.java).setup().get()
        // Eight virtual seconds cover the four steps.
        clock.advanceTimeBy(8, TimeUnit.SECONDS)
        idle()
        assertTrue(PrefStore.getLong("speed_time") > 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("from_statu", 0))
    }

    @Test
    fun leavingSpeedupStopsIt() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Paused before any virtual time passes: the activity finishes and never opens a result,
        // even though 8 s are advanced afterwards.
        val activity = Robolectric.buildActivity(SpeedupActivity::class.java).setup().pause().get()
        clock.advanceTimeBy(8, TimeUnit.SECONDS)
        idle()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun deepScanLowersFreeSizeCountsDownAndWithinFiveMinutesGoesStraightToResult() {
        // Robolectric's idle runs the 3 s counter to its end: the whole scan is done after setup.
        val activity = Robolectric.buildActivity(DeepScanActivity::class.java).setup().get()
        val size = AppSettings.getInstance().freeSize
        // After the scan, freeSize must lie in 1.55..1.95, and the label below must show 0.0GB
        // once the countdown ends.
        assertTrue(size in 1.55..1.95)
        assertEquals("0.0GB", activity.findViewById<TextView>(com.dh.battery.app.R.id.yhsxlsy_lerjxi).text.toString())
        // Deep clean passes from_statu 1.
        assertEquals(1, shadowOf(activity).nextStartedActivity.getIntExtra("from_statu", 0))

        // This is started again at once, inside five minutes of the first scan. It finishes
        // immediately, goes straight to ResultActivity and leaves freeSize unchanged (delta 0.0).
        val again = Robolectric.buildActivity(DeepScanActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
        assertEquals(ResultActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertEquals(size, AppSettings.getInstance().freeSize, 0.0)
    }

    @Test
    fun batteryScanListsUserAppsThenOpensResultAndBackIsDisabled() {
        // A single installed non-system package gives the scan list at least one user app; the
        // assertion only bounds the count to 1..24.
        val app = PackageInfo().apply { packageName = "org.example.user"; applicationInfo = ApplicationInfo().apply { packageName = "org.example.user" } }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(app)
        val activity = Robolectric.buildActivity(BatteryScanActivity::class.java).setup().get()
        // Back is pressed before any time passes, and the activity not finishing shows that back
        // is ignored during the scan.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // After the first idle(3) the list is visible; the second idle(3) brings the jump to
        // BatteryResultActivity with type 1.
        idle(3)
        val list = activity.findViewById<RecyclerView>(com.dh.battery.gnsdzs.R.id.oahw)
        assertEquals(View.VISIBLE, list.visibility)
        assertTrue(list.adapter!!.itemCount in 1..24)
        idle(3)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BatteryResultActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("type", -1))
    }

    @Test
    fun batteryScanWithinFifteenMinutesGoesStraightToResult() {
        // Back-dated by 10 minutes, inside the 15-minute window, so the scan is skipped and the
        // result gets type 0 instead of 1.
        PrefStore.putValue("start_detection_time", System.currentTimeMillis() - 10 * minute)
        val activity = Robolectric.buildActivity(BatteryScanActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(0, shadowOf(activity).nextStartedActivity.getIntExtra("type", -1))
    }
}
