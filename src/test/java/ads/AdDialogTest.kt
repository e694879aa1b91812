/*
 * Robolectric tests of two dialogs shown on a plain Activity. Closing the save-success dialog
 * dismisses it and finishes the host screen. A locked unlock dialog without the try button shows
 * the reward-video prompt and hides its secondary text. Its primary click goes through the
 * callback into AdManager.showThen, which must run the follow-up exactly once and leave the dialog
 * dismissed.
 */
package ads

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.AdManager
import app.ui.dialog.UnlockDialog
import app.ui.dialog.SaveSuccessDialog
import com.dh.battery.gnsdzs.R
import org.junit.Assert.assertEquals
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
        val dialog = SaveSuccessDialog(activity)
        dialog.show()
        dialog.findViewById<TextView>(R.id.hygz).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lockedUnlockDialogRunsTheRewardGateThroughItsPrimaryCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Locked and without the try button, only the primary control should lead anywhere.
        val dialog = UnlockDialog(activity, 3, isUnlocked = false, showTryButton = false)
        var unlocked = 0
        dialog.bindClickCallback(object : UnlockDialog.ClickCallback {
            // No looper is idled before the count is checked, so showThen must run the block
            // before it returns.
            override fun onPrimaryClick() = AdManager.showThen(activity) { unlocked++ }
            // Throwing here makes any secondary click fail the test.
            override fun onSecondaryClick() = throw AssertionError("not clicked")
        })
        dialog.show()
        assertEquals("观看激励视频后解锁", dialog.findViewById<TextView>(R.id.kqwq).text)
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.wdhzf_ltxrcqs).visibility)
        dialog.findViewById<LinearLayout>(R.id.bxkc_pbdeok).performClick()
        assertEquals(1, unlocked)
        assertFalse(dialog.isShowing)
    }
}
