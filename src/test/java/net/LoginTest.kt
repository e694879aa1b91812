/*
 * Drives LoginActivity's SMS-code login against StubServer. Tests type a phone number, request a
 * code, read the code StubServer recorded as sent, and submit it. They then check the activity
 * result, the login_token, is_login and login_phone values in PrefStore, and the toasts shown for
 * rejected input.
 */
package net

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.notify.PrefStore
import backend.StubServer
import com.dh.battery.gnsdzs.R
import com.solritia.dialog.erytug.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * A fresh activity is built in setUp for each test, after StubBackend.start, so its requests
     * reach the local port.
     */
    private lateinit var activity: LoginActivity

    @Before
    fun setUp() {
        StubBackend.start()
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun text(id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)
    private fun click(id: Int) = activity.findViewById<TextView>(id).performClick()

    /** Asks for a code, reads what the stand-in "sent", types it (or another) and taps login. */
    private fun loginWith(phone: String, code: (String) -> String) {
        text(R.id.hjva, phone)
        click(R.id.ncqd)
        // The success toast appears only after the server has answered the send request, so the
        // code exists by the time the wait ends.
        StubBackend.waitFor { ShadowToast.getTextOfLatestToast() == "短信发送成功" }
        // The resend label shows 59 seconds right after the send, before the looper moves the
        // countdown on.
        assertEquals("重新获取（59s）", activity.findViewById<TextView>(R.id.ncqd).text.toString())
        // The code lambda lets a test pass the code through unchanged or replace it with a wrong
        // one.
        text(R.id.rdcbpk_yomofn, code(StubServer.sentCode(phone)))
        activity.findViewById<ImageView>(R.id.otzjlt).performClick()
        click(R.id.zlkg)
    }

    @Test
    fun phoneLoginGetsATouristTokenFirstAndStoresTheLogin() {
        // With no token stored, the activity has to obtain a tourist token before it can log in.
        PrefStore.putValue("login_token", null)
        loginWith("13800138001") { it }
        StubBackend.waitFor { activity.isFinishing }
        // On success the activity finishes with result code 200.
        assertEquals(200, shadowOf(activity).resultCode)
        assertTrue(PrefStore.getString("login_token")!!.startsWith("u-"))
        assertTrue(PrefStore.getBoolean("is_login"))
        assertEquals("13800138001", PrefStore.getString("login_phone"))
    }

    @Test
    fun expiredTokenIsRenewedAndTheLoginGoesThrough() {
        // The server refuses this token, so the login only succeeds if the activity renews the
        // token and retries.
        PrefStore.putValue("login_token", "t-expired")
        loginWith("13800138002") { it }
        StubBackend.waitFor { activity.isFinishing }
        assertTrue(PrefStore.getString("login_token")!!.startsWith("u-"))
    }

    @Test
    fun wrongCodeShowsTheServersMessage() {
        // The lambda always types the code that was not sent: if "1111" was sent it types "2222",
        // and otherwise it types "1111".
        loginWith("13800138003") { if (it == "1111") "2222" else "1111" }
        StubBackend.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(activity.isFinishing)
        assertFalse(PrefStore.getBoolean("is_login"))
    }

    @Test
    fun invalidPhoneSendsNoCodeAndCannotLogIn() {
        text(R.id.hjva, "12345678901")
        click(R.id.ncqd)
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // The phone check fails on the device side, so StubServer never records a code for this
        // number.
        assertNull(StubServer.sentCode("12345678901"))
        text(R.id.rdcbpk_yomofn, "1234")
        activity.findViewById<ImageView>(R.id.otzjlt).performClick()
        // Even with a code typed in, login is refused with the same phone toast and the screen
        // stays open.
        click(R.id.zlkg)
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
