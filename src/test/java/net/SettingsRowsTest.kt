/*
 * Taps the rows of ContentActivity and checks where each one leads. These cover the update check
 * against StubServer's version config, the logout row (clears the login, or opens LoginActivity
 * when logged out), and the agreement rows (open AgreementActivity with the key as the url extra).
 * They also cover the about and feedback rows. The update test follows the dialog from download to
 * the install intent, whose data is a FileProvider URI.
 */
package net

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.notify.PrefStore
import backend.StubServer
import com.dh.battery.gnsdzs.R
import com.solritia.dialog.erytug.LoginActivity
import app.dialog.update.UpdateDialog
import com.solritia.wsgdgf.about.AboutUsActivity
import com.solritia.wsgdgf.about.ContentActivity
import com.solritia.wsgdgf.about.FeedbackActivity
import com.solritia.wsgdgf.web.AgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import java.io.File
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsRowsTest {
    /**
     * A new ContentActivity is built for each test in setUp.
     */
    private lateinit var activity: ContentActivity

    @Before
    fun setUp() {
        StubBackend.start()
        activity = Robolectric.buildActivity(ContentActivity::class.java).setup().get()
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun updateCheckWithNoNewerVersionSaysSo() {
        // The configured version 1.0.0 matches the V1.0.0 the about screen shows, so the check
        // reports that no update is needed.
        StubServer.putConfig("version_message_info", 1, "{\"versionId\":\"1.0.0\",\"versionBody\":\"-\",\"downloadUrl\":\"-\",\"mustUpdate\":false}")
        click(R.id.content_update)
        StubBackend.waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        // No UpdateDialog is built when there is no newer version.
        assertNull(activity.updateDialog)
    }

    @Test
    fun logoutRowClearsTheLoginOrOpensLogin() {
        PrefStore.putValue("is_login", true)
        PrefStore.putValue("login_token", "u-1")
        PrefStore.putValue("login_phone", "13800000000")
        // While logged in, the row logs out: is_login becomes false, the token becomes an empty
        // string, and the account row goes back to its login prompt.
        click(R.id.content_logout)
        assertFalse(PrefStore.getBoolean("is_login"))
        assertEquals("", PrefStore.getString("login_token"))
        assertEquals("点击登录", activity.findViewById<TextView>(R.id.content_account).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttle
        // Now logged out, the same row opens LoginActivity for a result with request code 100.
        click(R.id.content_logout)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component!!.className)
        assertEquals(100, started.requestCode)
    }

    @Test
    fun agreementRowsOpenTheirPages() {
        // Each row should pass its PrefStore key, not a URL, as the url extra.
        val rows = mapOf(R.id.content_user_agreement to "user_agreement", R.id.content_privacy to "privacy_agreement",
            R.id.content_sdk_list to "sdk_list_agreement", R.id.content_detailed_list to "detailed_list_agreement")
        for ((id, key) in rows) {
            click(id)
            // nextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the intent started by its own click.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(AgreementActivity::class.java.name, intent.component!!.className)
            assertEquals(key, intent.getStringExtra("url"))
        }
    }

    @Test
    fun updateDialogDownloadsThePackageThenHandsItToTheInstaller() {
        // This relies on StubServer offering version 1.1.0 here, which the downloaded file name
        // below reflects.
        click(R.id.content_update)
        StubBackend.waitFor { activity.updateDialog != null }
        val button = activity.updateDialog!!.findViewById<TextView>(R.id.update_now)
        // A non-mandatory update keeps its "later" button visible.
        assertEquals(View.VISIBLE, activity.updateDialog!!.findViewById<View>(R.id.update_later).visibility)
        button.performClick()
        // The button's text changes only once the download has finished, and the next tap installs
        // instead of downloading.
        StubBackend.waitFor { button.text == "下载完成，请安装" }
        // The package is looked for in the external files dir, or in filesDir when there is none.
        val file = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "gnsdzs-1.1.0.apk")
        assertTrue(file.readText().startsWith("gnsdzs 1.1.0"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttle
        // The second tap hands the downloaded file to the installer.
        button.performClick()
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.dh.battery.gnsdzs.fileprovider", install.data!!.authority)
        assertEquals(file.name, install.data!!.lastPathSegment)

        // The last argument marks the update as mandatory, which hides the "later" button.
        val must = UpdateDialog(activity, "2.0.0", "必须更新", "http://127.0.0.1:1/x.apk", true)
        must.show()
        assertEquals(View.GONE, must.findViewById<View>(R.id.update_later).visibility)
    }

    @Test
    fun aboutAndFeedbackRowsOpenTheirScreens() {
        click(R.id.content_about)
        assertEquals(AboutUsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        click(R.id.content_feedback)
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
