package ads

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import app.ads.AdManager
import com.androidx.utils.PlateMmkvUtils
import com.ipd.dsp.ad.DspBannerAd
import com.ipd.dsp.api.DspLoadManager
import com.ipd.dsp.request.DspBannerAdRequest
import net.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdFlowTest {

    @Before
    fun setUp() {
        StubBackend.start()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun adGateWithNoFillRunsItsFollowUpOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlateMmkvUtils["plate_total_onoff"] = true
        PlateMmkvUtils["plate_inside_onoff"] = true
        var runs = 0
        AdManager.showThen(activity) { runs++ }
        waitFor { runs > 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, runs)
    }

    @Test
    fun switchesOffRunTheFollowUpAtOnceAndLeaveTheContainerEmpty() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        var runs = 0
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
        assertEquals(40001 to "no ad", error)
    }
}
