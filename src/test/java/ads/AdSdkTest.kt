/*
 * Robolectric tests of the DSP reward-video interaction against a stub ad server. A show reaches
 * the listener once and is reported with the ad's price. A click reaches the listener once, is
 * reported once and opens DelegateActivity with the ad. The web ad page reveals its close button
 * after a timeout and reports a page-open failure. Closing an interaction unregisters its shake
 * listener, while the static instance follows the newest interaction still open.
 */
package ads

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import adsdk.core.common.base.reward.RewardVideoInteraction
import backend.StubServer
import com.ipd.dsp.ad.DspRewardVideoAd
import com.ipd.dsp.internal.activity.DelegateActivity
import com.ipd.dsp.internal.model.AdData
import com.ipd.dsp.internal.widget.TouchRecordingView
import com.ipd.dsp.internal.widget.WebAdView
import net.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdSdkTest {

    /**
     * The listener appends each event in order, so one list comparison checks both how many events
     * came and which kind.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : DspRewardVideoAd.InteractionListener {
        override fun onRewardVideoShow() { calls += "show" }
        override fun onRewardVideoClick() { calls += "click" }
        override fun onRewardVideoClose() { calls += "close" }
        override fun onRewardVideoComplete() { calls += "complete" }
        override fun onRewardVideoVerify() { calls += "verify" }
        override fun onRewardVideoError(code: Int, message: String) { calls += "error" }
    }

    /**
     * Every test ad has price 12, click type 0 and a landing URL. These are the values the tests
     * later find in reports and in the started intent.
     */
    private fun ad() = AdData().apply {
        price = 12
        clickInfo.clickType = 0
        clickInfo.targetUrl = "https://landing.example.com/page"
    }

    /**
     * Reports are matched by path prefix, so content after the path, such as a body, still
     * matches.
     */
    private fun reports(path: String) = StubServer.adReports().filter { it.startsWith(path) }

    @Before
    fun setUp() {
        StubBackend.start()
    }

    @Test
    fun rewardShowIsReportedOnceToTheAdServerWithThePrice() {
        val reporter = RewardVideoInteraction(ad())
        reporter.setRewardListener(listener)
        // The second show checks the once-only guard: the listener and the expose report must each
        // see a single show.
        reporter.notifyShow()
        reporter.notifyShow()
        // Both reports are sent asynchronously, so the test waits for the price and the expose
        // report before asserting.
        StubBackend.waitFor { reports("/api/report/price").isNotEmpty() && reports("/api/report/expose").isNotEmpty() }
        assertEquals(listOf("show"), calls)
        // single() also fails if the expose report was sent twice; trans_price must carry the ad's
        // price of 12.
        assertTrue(reports("/api/report/expose").single().contains("\"trans_price\":12"))
    }

    @Test
    fun rewardClickIsGatedReportedAndOpensTheWebAdPage() {
        val reporter = RewardVideoInteraction(ad())
        reporter.setRewardListener(listener)
        reporter.onClick()
        // A second click must not add a listener event or a second click report.
        reporter.onClick()
        assertEquals(listOf("click"), calls)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // The activity may start after onClick returns, so the application's started intents are
        // polled.
        StubBackend.waitFor { started = app.nextStartedActivity; started != null }
        assertEquals(DelegateActivity::class.java.name, started!!.component!!.className)
        // The ad itself travels as the serializable "data" extra, so the page gets the landing URL
        // from it.
        assertEquals("https://landing.example.com/page", (started!!.getSerializableExtra("data") as AdData).clickInfo.targetUrl)
        assertEquals(1, reports("/api/report/click").size)
    }

    @Test
    fun webAdPageTimesOutReportsAndClosesThroughItsButton() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DelegateActivity::class.java).putExtra("data", ad())
        val activity = Robolectric.buildActivity(DelegateActivity::class.java, intent).setup().get()
        // The web ad view is the first child of the content root, and its close button is that
        // view's second child.
        val page = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebAdView
        val close = page.getChildAt(1)
        assertEquals(View.GONE, close.visibility)
        // Advancing the main looper by five seconds fires the page timeout that reveals the close
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.VISIBLE, close.visibility)
        StubBackend.waitFor { reports("/api/report/event").any { it.contains("EVENT_PAGE_OPEN_FAIL") } }
        close.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closingAnInteractionStopsItsShakeListeningAndKeepsANewerOneReachable() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // An accelerometer is added so that the shake setup has a sensor to register on.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val older = RewardVideoInteraction(ad().apply { interactionConfig.shakeEnabled = true })
        older.mHostView = TouchRecordingView(app)
        // With shake enabled and a host view set, the default click registers this interaction's
        // shake listener.
        older.onClickDefault()
        assertTrue(sensors.hasListener(older.mShakeListener))
        // newer is created before older is closed. This checks that closing older does not clear
        // the instance that newer now holds.
        val newer = RewardVideoInteraction(ad())
        older.closeAd()
        assertFalse(sensors.hasListener(older.mShakeListener))
        assertEquals(newer, RewardVideoInteraction.getInstance())
        newer.closeAd()
        // Closing the remaining interaction leaves no instance.
        assertNull(RewardVideoInteraction.getInstance())
    }
}
