/*
 * Checks how WebPageLauncher.openAgreement and AgreementActivity pick the URL for an agreement
 * key. Type 0 first fetches the link list from the server, other types load the link already
 * stored in PrefStore, and a failed fetch with nothing stored falls back to an error page. open
 * launches from a MainActivity, takes the intent that activity tried to start, and builds
 * AgreementActivity from that intent.
 */
package net

import android.content.Intent
import android.webkit.WebView
import app.notify.PrefStore
import app.webview.WebPageLauncher
import com.dh.battery.gnsdzs.R
import com.quararo.dialog.MainActivity
import com.solritia.wsgdgf.web.AgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgreementPageTest {
    /**
     * This holds the port of this test's StubServer, which the expected URLs are built from.
     */
    private var port = 0

    @Before
    fun setUp() {
        port = StubBackend.start()
    }

    private fun open(key: String, type: Int): WebView {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        WebPageLauncher.openAgreement(host, key, "title", type)
        // Robolectric only records the started intent, so the page is built by hand from it.
        val intent: Intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
        return page.findViewById(R.id.tcyy_pbwlb)
    }

    @Test
    fun typeZeroRefetchesTheListAndInjectsTheLoginToken() {
        // Clearing the stored link means the page can only get its URL from the fetch.
        PrefStore.putValue("user_agreement", null)
        PrefStore.putValue("login_token", "u-token")
        val webView = open("user_agreement", 0)
        val url = "http://127.0.0.1:$port/agreement/user.html"
        StubBackend.waitFor { shadowOf(webView).lastLoadedUrl == url }
        // The fetch stores every link in the list, not just the requested one, so the
        // detailed-list link is saved as well.
        assertEquals("http://127.0.0.1:$port/agreement/detailed_list.html", PrefStore.getString("detailed_list_agreement"))
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertEquals("window.localStorage.setItem('token','u-token');", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun otherTypesUseTheStoredLink() {
        // The link is stored beforehand, and type 1 loads it at once with no wait and no fetch.
        PrefStore.putValue("sdk_list_agreement", "http://127.0.0.1:$port/agreement/sdk_list.html")
        val webView = open("sdk_list_agreement", 1)
        assertEquals("http://127.0.0.1:$port/agreement/sdk_list.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun failedFetchWithNothingStoredShowsTheErrorPage() {
        PrefStore.putValue("privacy_agreement", null)
        // Overriding app.host after start points the fetch at port 1, where nothing listens. With
        // the key cleared, the page has no stored link to fall back on.
        System.setProperty("app.host", "http://127.0.0.1:1")
        val webView = open("privacy_agreement", 0)
        // The test passes only if the error page URL is loaded within waitFor's 10 seconds.
        StubBackend.waitFor { shadowOf(webView).lastLoadedUrl == "https://error/" }
    }
}
