/*
 * Exercises the about, feedback, web page and account-deletion screens, with StubServer started in
 * setUp through StubBackend. The feedback tests compare the size of StubServer.feedback() before
 * and after a submit, because that list carries over whatever earlier tests added. The web test
 * checks that the login token saved in PrefStore is written into the page's localStorage once
 * loading finishes. The dialog test counts confirm callbacks in one counter that both dialogs
 * share.
 */
package net

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebView
import app.notify.PrefStore
import backend.StubServer
import com.dh.battery.gnsdzs.R
import com.melvanex.jkmkn.AccountDeletionDialog
import com.melvanex.jkmkn.RevokeConsentDialog
import com.solritia.wsgdgf.about.AboutUsActivity
import com.solritia.wsgdgf.about.FeedbackActivity
import com.solritia.wsgdgf.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @Before
    fun setUp() {
        // This has to run before any activity is built, because it sets the app context and the
        // app.host property that the screens' requests use.
        StubBackend.start()
    }

    @Test
    fun aboutShowsTheAppsVersion() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("V1.0.0", activity.findViewById<TextView>(R.id.efebja).text.toString())
    }

    @Test
    fun feedbackIsSentKeptAndCloses() {
        // The count is taken first because StubServer keeps feedback from previous tests.
        val before = StubServer.feedback().size
        // Extra jubao_type 11 sets the screen's title and is sent as feedbackType 2. The kept
        // request asserted below shows that mapping.
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java,
            Intent().putExtra("jubao_type", 11)).setup().get()
        assertEquals("投诉举报", activity.findViewById<TextView>(R.id.ygurtxz).text.toString())
        activity.findViewById<EditText>(R.id.mverbt).setText("图片效果里有不当内容")
        activity.findViewById<EditText>(R.id.hjva).setText("13800138000")
        activity.findViewById<TextView>(R.id.skak).performClick()
        // The submit is asynchronous. waitFor keeps idling the main looper until the activity
        // finishes, which happens only after the server has replied.
        StubBackend.waitFor { activity.isFinishing }
        val kept = StubServer.feedback().last()
        assertEquals(before + 1, StubServer.feedback().size)
        assertEquals(2, kept.get("feedbackType").asInt)
        assertEquals("13800138000", kept.get("contactInformation").asString)
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyFeedbackOrBadPhoneIsNotSent() {
        val before = StubServer.feedback().size
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.hjva).setText("13800138000")
        // The first tap has only a contact filled in, and the empty content alone is enough to
        // stop it.
        activity.findViewById<TextView>(R.id.skak).performClick()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.mverbt).setText("内容")
        activity.findViewById<EditText>(R.id.hjva).setText("12345678901")
        // The content is filled in now, so only the phone check can reject this tap.
        activity.findViewById<TextView>(R.id.skak).performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // Neither rejected tap closes the screen or reaches the server, as the unchanged feedback
        // count confirms.
        assertFalse(activity.isFinishing)
        assertEquals(before, StubServer.feedback().size)
    }

    @Test
    fun webPageLoadsTheLinkAndGetsTheLoginToken() {
        // The token must be stored before the activity is built, because the page reads it when
        // loading finishes.
        PrefStore.putValue("login_token", "u-abc")
        // Robolectric's WebView only records the URL it is given and never fetches it, so an
        // unreachable port is enough here.
        val url = "http://127.0.0.1:1/agreement/user.html"
        val activity = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent().putExtra("url", url).putExtra("title", "用户协议")).setup().get()
        val webView = activity.findViewById<WebView>(R.id.tcyy_pbwlb)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // Robolectric's WebView never finishes a load on its own, so the test calls onPageFinished
        // itself to trigger the token script.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertEquals("window.localStorage.setItem('token','u-abc');", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun deletionDialogAsksTwiceAndRevokeConfirms() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        var confirmed = 0
        // The second argument chooses the dialog's step: 0 shows the warning text, and 1 shows the
        // "确认注销" title checked further down.
        val first = AccountDeletionDialog(activity, 0)
        first.setConfirmListenerNonNull(object : AccountDeletionDialog.ConfirmListener { override fun onConfirm() { confirmed++ } })
        first.show()
        assertTrue(first.findViewById<TextView>(R.id.kave_djnvnqu).text.startsWith("注销账号是不可恢复的操作"))
        // This tap both dismisses the first dialog and fires its listener once. The count of 1 is
        // checked after the second dialog, which has no listener, has been shown.
        first.findViewById<TextView>(R.id.yjwdmxb).performClick()
        assertFalse(first.isShowing)
        val second = AccountDeletionDialog(activity, 1)
        second.show()
        assertEquals("确认注销", second.findViewById<TextView>(R.id.ygurtxz).text.toString())
        assertEquals(1, confirmed)

        val revoke = RevokeConsentDialog(activity)
        revoke.setSureListen(object : RevokeConsentDialog.OnClickListen { override fun onConfirm() { confirmed++ } })
        revoke.show()
        assertTrue(revoke.findViewById<TextView>(R.id.kave_djnvnqu).text.contains("电池管家隐私政策的同意"))
        // The revoke dialog's confirm tap runs its own listener, so the shared count goes from 1
        // to 2.
        revoke.findViewById<TextView>(R.id.yjwdmxb).performClick()
        assertEquals(2, confirmed)
    }
}
