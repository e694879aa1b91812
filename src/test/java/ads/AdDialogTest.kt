package ads

import android.app.Activity
import android.widget.TextView
import app.ui.dialog.StringUtil
import com.dh.battery.gnsdzs.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdDialogTest {

    @Test
    fun saveSuccessDialogCloseEndsTheScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = StringUtil(activity)
        dialog.show()
        dialog.findViewById<TextView>(R.id.hygz).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }
}
