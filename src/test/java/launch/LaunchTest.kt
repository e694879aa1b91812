/*
 * Robolectric tests for the first launch through SplashActivityZs. They cover the consent dialog,
 * agreeing or refusing, skipping it for returning users, agreement links from the back end or
 * fixed by channel, and the stored token surviving a down back end. Each test starts the stub back
 * end in setUp and stops StubServer in tearDown. Network replies arrive on other threads, so
 * checks that need them go through runUntil, which alternates short real sleeps with moving the
 * main looper's clock.
 */
package launch

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.solritia.wsgdgf.web.AgreementActivity
import app.notify.PrefStore
import app.prefs.AppPrefs
import backend.StubServer
import com.androidx.plate.PlateTools
import com.dh.battery.gnsdzs.R
import com.dh.battery.gnsdzs.ui.splash.AgreementDialog
import com.dh.battery.gnsdzs.ui.splash.SplashActivityZs
import com.quararo.dialog.MainActivity
import net.StubBackend
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Before
    fun setUp() {
        StubBackend.start()
    }

    @After
    fun tearDown() {
        StubServer.stop()
    }

    /**
     * setup() runs create, start and resume, so anything the splash shows during those steps is
     * already visible when this returns.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()

    /** Runs the main looper with the clock moving until [done], letting network threads answer. */
    private fun runUntil(done: () -> Boolean): Boolean {
        // Allows at most one minute of real time; after that the condition is checked once more
        // and its result returned.
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            if (done()) return true
            Thread.sleep(20)
            // Each pass moves the looper clock 100 ms, so timers the splash posted also come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return done()
    }

    /**
     * Reading nextStartedActivity consumes it, so a started MainActivity is reported only once.
     */
    private fun startedMain(splash: SplashActivityZs) =
        shadowOf(splash).nextStartedActivity?.component?.className == MainActivity::class.java.name

    @Test
    fun firstStartShowsConsent() {
        launch()
        assertTrue(ShadowDialog.getLatestDialog() is AgreementDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun agreeSendsTheSplashAdRequestThenReachesMainScreenAndStoresToken() {
        // Counted before the launch because the shared stub may already hold load reports from
        // earlier tests.
        val loads = StubServer.adReports().count { it.startsWith("/v1/luck/load") }
        val splash = launch()
        // Clicking xwkz must store consent at once, before any looper time passes.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.xwkz).performClick()
        assertTrue(AppPrefs.getAgreementStatus())
        var started = false
        // started is latched because startedMain consumes the intent, while the token may only be
        // stored on a later pass.
        assertTrue(runUntil { started = started || startedMain(splash); started && PrefStore.getString("login_token").isNotEmpty() })
        assertTrue(splash.isFinishing)
        assertTrue(PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff())
        // Exactly one more splash ad load request reached the stub during this launch.
        assertEquals(loads + 1, StubServer.adReports().count { it.startsWith("/v1/luck/load") })
    }

    @Test
    fun refuseFinishes() {
        val splash = launch()
        // Clicking zhrnmgg finishes the splash and stores no consent.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.zhrnmgg).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AppPrefs.getAgreementStatus())
    }

    @Test
    fun returningStartSkipsConsent() {
        AppPrefs.setAgreementStatus(true)
        val splash = launch()
        // No dialog was shown during this test, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(runUntil { startedMain(splash) })
    }

    @Test
    fun agreementLinksComeFromTheBackEnd() {
        launch()
        // Waits for this test's back end: a late reply to an earlier test's request may land first.
        val host = System.getProperty("app.host")!!
        assertTrue(runUntil { listOf("privacy_agreement", "user_agreement").all { PrefStore.getString(it).startsWith(host) } })
    }

    @Test
    fun consentLinkOpensAgreementPageWithStoredLink() {
        val splash = launch()
        // Waits until the link is stored, because the page opened by the span is checked against
        // the stored value.
        assertTrue(runUntil { PrefStore.getString("privacy_agreement").isNotEmpty() })
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.fcgfnyo)
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).first().onClick(text)
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(AgreementActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(R.id.tcyy_pbwlb)
        // The WebView load can arrive later, so the looper runs until some URL has been loaded.
        assertTrue(runUntil { shadowOf(web).lastLoadedUrl != null })
        assertEquals(PrefStore.getString("privacy_agreement"), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun baiduChannelStoresFixedLinks() {
        val app = RuntimeEnvironment.getApplication()
        // Sets the installed package's CHANNEL meta-data before launch, so the app sees baidu when
        // it starts.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString("CHANNEL", "baidu")
        launch()
        // With this channel the stored link is a fixed address rather than one built on the stub
        // host.
        assertTrue(PrefStore.getString("privacy_agreement").startsWith("https://h5.agreements.example/"))
    }

    @Test
    fun tokenKeptWhenTheCallFails() {
        PrefStore.putValue("login_token", "kept-token")
        AppPrefs.setAgreementStatus(true)
        // Stopping the server right after setUp makes the login call fail, yet MainActivity still
        // opens and the old token stays.
        StubServer.stop()
        val splash = launch()
        assertTrue(runUntil { startedMain(splash) })
        assertEquals("kept-token", PrefStore.getString("login_token"))
    }
}
