/*
 * Robolectric tests of the ad flow against a stub backend that is started before each test. The
 * welcome button must open the battery status screen only after the ad request ends in no fill,
 * and it must cause exactly two load requests. AdManager must run follow-ups at once when no
 * config is loaded. A DSP banner load must end in the stub's no-fill error, and request params
 * built off the main thread must carry uua.
 */
package ads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.ads.AdManager
import app.data.local.cache.RequestParams
import backend.StubServer
import com.androidx.plate.PlateTools
import com.androidx.plate.callback.WorkCallBack
import com.dh.battery.monitor.R
import com.welbetra.app.BatteryStatusActivity
import com.welbetra.app.WelcomeActivity
import com.ipd.dsp.ad.DspBannerAd
import com.ipd.dsp.api.DspLoadManager
import com.ipd.dsp.request.DspBannerAdRequest
import net.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AdFlowTest {

    @Before
    fun setUp() {
        StubBackend.start()
    }

    /**
     * Polls done every 20 ms, idling the main looper first because Robolectric queues posted
     * callbacks there. After ten seconds it returns without failing, so the assertion that follows
     * reports the timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun welcomeButtonGoesOnAfterTheAdRequestGetsNoFill() {
        var configured = false
        PlateTools.getSeriesConfig(object : WorkCallBack() {
            override fun onFinish() { configured = true }
        })
        waitFor { configured }
        // Load requests made while the config was loading become a baseline. The checks below then
        // count only the two that this click causes.
        val loads = StubServer.adReports().count { it.startsWith("/v1/luck/load") }
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.smdbss_hoszdaj).performClick()
        // Right after the click nothing has started yet; the next screen waits for the ad request
        // to end.
        assertNull(shadowOf(activity).peekNextStartedActivity())
        waitFor { activity.isFinishing }
        assertEquals(BatteryStatusActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Taking the next started activity consumed it, so null here means exactly one activity
        // was started.
        assertNull(shadowOf(activity).nextStartedActivity)
        // one load for the banner (showAd), one for the gate (showThen)
        waitFor { StubServer.adReports().count { it.startsWith("/v1/luck/load") } >= loads + 2 }
        assertEquals(loads + 2, StubServer.adReports().count { it.startsWith("/v1/luck/load") })
    }

    @Test
    fun switchesOffRunTheFollowUpAtOnceAndLeaveTheContainerEmpty() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        var runs = 0
        // No series config is loaded in this test. showAd must add nothing to the container, and
        // showThen must run its block before returning.
        AdManager.showAd(activity, container)
        AdManager.showThen(activity) { runs++ }
        assertEquals(1, runs)
        assertEquals(0, container.childCount)
    }

    @Test
    fun dspLoadReachesTheAdServerThroughTheLoaderAndReportsNoFill() {
        var error: Pair<Int, String>? = null
        DspLoadManager().loadBannerAd(DspBannerAdRequest("banner-1"), object : DspLoadManager.BannerAdListener {
            override fun onBannerAdLoad(ads: List<DspBannerAd>) = throw AssertionError("no ad expected")
            override fun onLoadError(code: Int, message: String) {
                error = code to message
            }
        })
        waitFor { error != null }
        // The stub ad server gives no fill for this position, and the DSP SDK passes that on as
        // code 40001 with message "no ad".
        assertEquals(40001 to "no ad", error)
    }

    @Test
    fun requestParamsBuiltOffTheMainThreadCarryTheUserAgentAtOnce() {
        var maps = emptyList<Map<String, Any>>()
        thread {
            maps = listOf(RequestParams.buildCommonParams("", mutableMapOf()), RequestParams.buildSignedParams(""),
                RequestParams.buildAppParams(""), RequestParams.buildUuaParams(""), RequestParams.buildAzidParams(""))
        }.join()
        // join() waits only for the worker thread, so all five builders must add uua right away on
        // that thread.
        assertEquals(5, maps.size)
        maps.forEach { assertNotNull(it["uua"]) }
    }
}
