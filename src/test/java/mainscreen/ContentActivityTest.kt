/*
 * Robolectric tests for ContentActivity: account row text driven by PrefStore login state, login
 * opened for result, a push switch saved in AppSettings, two-step account deletion, and consent
 * revocation followed by a delayed close. The tests write the PrefStore keys is_login, login_phone
 * and login_token directly to set up a logged-in user. Each test builds its own activity through
 * the field initialiser.
 */
package mainscreen

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.notify.PrefStore
import app.prefs.AppPrefs
import app.prefs.settings.AppSettings
import com.solritia.dialog.erytug.LoginActivity
import com.dh.battery.gnsdzs.R
import com.melvanex.jkmkn.AccountDeletionDialog
import com.melvanex.jkmkn.RevokeConsentDialog
import com.solritia.wsgdgf.about.ContentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContentActivityTest {

    /**
     * Created per test, before any PrefStore values the test writes, so its first texts show the
     * logged-out state.
     */
    private val activity = Robolectric.buildActivity(ContentActivity::class.java).setup().get()
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsLoginStateAndRefreshesOnLoginResult() {
        assertEquals("点击登录", text(R.id.content_account))
        PrefStore.putValue("is_login", true)
        PrefStore.putValue("login_phone", "13800000000")
        // Any activity class serves as login here; result code 200 for request 100 makes the
        // screen reread PrefStore.
        val login = Intent(activity, Activity::class.java)
        activity.startActivityForResult(login, 100)
        shadowOf(activity).receiveResult(login, 200, null)
        assertEquals("13800000000", text(R.id.content_account))
        assertEquals("退出登录", text(R.id.content_logout))
    }

    @Test
    fun accountRowOpensLoginForResult100() {
        activity.findViewById<View>(R.id.content_account).performClick()
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // 100 is the same request code whose result the first test feeds back.
        assertEquals(100, login.requestCode)
    }

    @Test
    fun pushSwitchRowTogglesTheSettingAndShowsItOnReopen() {
        // nrrnk_gzjmn starts unselected; one click selects it and sets isPersonPush, and a new
        // ContentActivity shows it selected from the stored setting.
        val switch = activity.findViewById<View>(R.id.nrrnk_gzjmn)
        assertFalse(switch.isSelected)
        switch.performClick()
        assertTrue(switch.isSelected)
        assertTrue(AppSettings.getInstance().isPersonPush)
        val reopened = Robolectric.buildActivity(ContentActivity::class.java).setup().get()
        assertTrue(reopened.findViewById<View>(R.id.nrrnk_gzjmn).isSelected)
    }

    @Test
    fun cancelAccountRowAsksTwiceThenLogsOut() {
        PrefStore.putValue("is_login", true)
        PrefStore.putValue("login_phone", "13800000000")
        activity.findViewById<View>(R.id.content_cancel_account).performClick()
        (ShadowDialog.getLatestDialog() as AccountDeletionDialog).findViewById<View>(R.id.yjwdmxb).performClick()
        // Confirming the first dialog opens a second AccountDeletionDialog with its own title;
        // only that second confirm clears is_login and resets the account row.
        val last = ShadowDialog.getLatestDialog() as AccountDeletionDialog
        assertEquals("确认注销", last.findViewById<TextView>(R.id.ygurtxz).text.toString())
        last.findViewById<View>(R.id.yjwdmxb).performClick()
        assertFalse(PrefStore.getBoolean("is_login"))
        assertEquals("点击登录", text(R.id.content_account))
    }

    @Test
    fun revokeRowConfirmsThenClosesTheAppAfter3sWithoutConsentOrLogin() {
        AppPrefs.setAgreementStatus(true)
        PrefStore.putValue("is_login", true)
        PrefStore.putValue("login_token", "u-1")
        activity.findViewById<View>(R.id.content_revoke).performClick()
        (ShadowDialog.getLatestDialog() as RevokeConsentDialog).findViewById<View>(R.id.yjwdmxb).performClick()
        // The toast appears at once, but the activity is not yet finishing.
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // In paused looper mode, idleFor moves the clock 3 s and runs the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(activity.isFinishing)
        // Consent, the login flag and the token are all cleared together with the close.
        assertFalse(AppPrefs.getAgreementStatus())
        assertFalse(PrefStore.getBoolean("is_login"))
        assertEquals("", PrefStore.getString("login_token"))
    }
}
