package mainscreen

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.notify.PrefStore
import com.dh.battery.gnsdzs.R
import com.solritia.wsgdgf.about.ContentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentActivityTest {

    @Test
    fun showsLoginStateAndRefreshesOnLoginResult() {
        val activity = Robolectric.buildActivity(ContentActivity::class.java).setup().get()
        val account = activity.findViewById<TextView>(R.id.content_account)
        assertEquals("点击登录", account.text.toString())

        PrefStore.putValue("is_login", true)
        PrefStore.putValue("login_phone", "13800000000")
        val login = Intent(activity, Activity::class.java)
        activity.startActivityForResult(login, 100)
        shadowOf(activity).receiveResult(login, 200, null)
        assertEquals("13800000000", account.text.toString())
        assertEquals("退出登录", activity.findViewById<TextView>(R.id.content_logout).text.toString())
    }
}
