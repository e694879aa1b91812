/*
 * Tests the photo tab (index 2) of MainActivity. The report button opens FeedbackActivity with
 * jubao_type 11. The start button asks for all-files access through a PermissionTipDialog before
 * opening ChoosePicActivity. Access is switched on and off by setting the MANAGE_EXTERNAL_STORAGE
 * app op on the shadow AppOpsManager.
 */
package photo

import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.permission.dialog.PermissionTipDialog
import com.app.dialog.ui.activity.DisplayEffectFragment
import com.comic.camera.ui.ChoosePicActivity
import com.dh.battery.gnsdzs.R
import com.quararo.dialog.MainActivity
import com.solritia.wsgdgf.about.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/** The photo tab of MainActivity (Android 11+: all-files access). */
@RunWith(RobolectricTestRunner::class)
class EffectsTabTest {
    /**
     * JUnit makes a new test instance for each method, so this initializer builds a fresh activity
     * per test, opened on tab2.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()

    /**
     * Idling after the tap runs any work the click posted before the test makes its assertions.
     */
    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The mode is set for this app's own uid and package name.
     */
    private fun allFilesAccess(mode: Int) = shadowOf(activity.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), activity.packageName, mode)

    @Test
    fun reportOpensFeedbackWithItsType() {
        assertEquals("人像特效", activity.findViewById<TextView>(R.id.tyimnnr_jmerj).text.toString())
        click(R.id.nlnp_dmccyd)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, next.component!!.className)
        assertEquals(11, next.getIntExtra("jubao_type", 0))
    }

    @Test
    fun startAsksForAllFilesAccessThenOpensThePicker() {
        ShadowEnvironment.addExternalDir("shared") // the storage isExternalStorageManager() checks
        // MODE_ERRORED leaves access denied, so the start tap has to show the tip dialog.
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        click(R.id.lmqhyue)
        val tip = ShadowDialog.getLatestDialog() as PermissionTipDialog
        // The tip's button sends the user to the system all-files-access settings, started for a
        // result.
        tip.findViewById<View>(R.id.afdtjr).performClick()
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivityForResult.intent.action)

        val tab = activity.supportFragmentManager.findFragmentByTag("tab2") as DisplayEffectFragment
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        // The return from settings is simulated with access now allowed. The result code is 0, yet
        // the picker opens, so the tab checks access again instead of trusting the result code.
        tab.onActivityResult(1001, 0, null)
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(ChoosePicActivity::class.java.name, picker.component!!.className)
        // The picker is started with type 22 and with isCameraToGallery set to false.
        assertEquals(22, picker.getIntExtra("type", 0))
        assertFalse(picker.getBooleanExtra("isCameraToGallery", true))
    }
}
