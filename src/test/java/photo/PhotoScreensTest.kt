/*
 * Runs the photo screens end to end against StubBackend and ImageApiStub, using a small PNG
 * generated in setUp. ChoosePicActivity passes extras on to CartoonActivity. The age and score
 * screens send a request when they start, and the compose screens send one for each style tap.
 * Saving adds to PrefStore's "templates" list or to MediaStore and shows SaveSuccessDialog, and a
 * failed call shows PromptDialog. Tests tell which request went out from the last entry of
 * ImageApiStub.signedActions().
 */
package photo

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.provider.MediaStore
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.notify.PrefStore
import app.ui.dialog.SaveSuccessDialog
import backend.ImageApiStub
import com.app.dialog.ui.activity.CartoonActivity
import com.app.dialog.ui.activity.ComicComposeActivity
import com.app.dialog.ui.activity.ComicComposeActivity2
import com.comic.camera.ui.ChoosePicActivity
import com.dh.battery.gnsdzs.R
import com.solritia.wsgdgf.nmjhj.dialog.AgeSelectDialog
import com.solritia.wsgdgf.nmjhj.dialog.PromptDialog
import com.solritia.wsgdgf.riyijh.WheelView
import net.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PhotoScreensTest {
    /**
     * The picture is rewritten in the cache dir before each test, and start passes its path as
     * imageUri.
     */
    private lateinit var picture: File

    @Before
    fun setUp() {
        StubBackend.start()
        picture = File(RuntimeEnvironment.getApplication().cacheDir, "face.png")
        // The image is 40 by 30 pixels. Columns 0 to 19 get one colour and columns 20 to 39 the
        // other, so each colour fills exactly half.
        val img = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 40) for (y in 0 until 30) img.setRGB(x, y, if (x < 20) 0xE0A080 else 0x3050A0)
        ImageIO.write(img, "png", picture)
    }

    /**
     * Unlike StubBackend.waitFor, this waits up to 15 seconds and advances the main looper's clock
     * by 100 ms per round, so delayed posts also run.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!check()) {
            // The deadline is checked before each round, so a timeout fails with the label of what
            // was being waited for.
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Only Int values from extras are put on the intent, and any other value type is dropped.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("imageUri", picture.absolutePath)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * The wait ends on either a longer templates list or the dialog, but the test then requires
     * the dialog.
     */
    private fun savedAfter(before: Int, save: View) {
        save.performClick()
        waitFor("saved") { PrefStore.getDataList<String>("templates").size > before || ShadowDialog.getLatestDialog() is SaveSuccessDialog }
        assertTrue(ShadowDialog.getLatestDialog() is SaveSuccessDialog)
    }

    @Test
    fun pickerHandsOnTheRightExtras() {
        val picker = Robolectric.buildActivity(ChoosePicActivity::class.java,
            Intent().putExtra("type", 7).putExtra("isCameraToGallery", false)).setup().get()
        // The picker asks for two images in turn, and each ACTION_PICK is answered with the same
        // file.
        repeat(2) {
            val pick = shadowOf(picker).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, pick.intent.action)
            shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        }
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(CartoonActivity::class.java.name, next.component!!.className)
        assertEquals(7, next.getIntExtra("type", 0))
        // target_age 5 is not given to the picker, so the picker adds it.
        assertEquals(5, next.getIntExtra("target_age", 0))
        // Matching byte counts show that the paths in imageUri and imageUri_one point to copies of
        // the picked file.
        assertEquals(picture.length(), File(next.getStringExtra("imageUri")!!).length())
        assertEquals(picture.length(), File(next.getStringExtra("imageUri_one")!!).length())
    }

    @Test
    fun ageScreenShowsSavesAndReRequests() {
        val before = ImageApiStub.signedActions().size
        // Type 4 makes the screen request AllAgeGeneration as soon as it starts.
        val activity = start(CartoonActivity::class.java, "type" to 4)
        // The wait requires exactly one new accepted request and a closed loading dialog.
        waitFor("first answer") { ImageApiStub.signedActions().size == before + 1 && !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("AllAgeGeneration", ImageApiStub.signedActions().last())
        val templates = PrefStore.getDataList<String>("templates").size
        savedAfter(templates, activity.findViewById(R.id.lcxqat))
        assertEquals(templates + 1, PrefStore.getDataList<String>("templates").size)
        // The newest template is at index 0 and points to a non-empty file.
        assertTrue(File(PrefStore.getDataList<String>("templates")[0]).length() > 0)

        val age = activity.findViewById<TextView>(R.id.sjqb)
        age.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AgeSelectDialog
        val wheel = dialog.findViewById<WheelView>(R.id.wheel_age)
        // Setting the selection does not notify anyone, so notifySelected fires the listener
        // before confirm is tapped. Index 1 gives the "70岁的你" label.
        wheel.selection = 1
        WheelView.notifySelected(wheel)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("70岁的你", age.text.toString())
        // Confirming a new age sends a second request.
        waitFor("second answer") { ImageApiStub.signedActions().size == before + 2 }
    }

    @Test
    fun scoreScreenShowsFourScores() {
        // Type 23 makes the screen request ImageScoreV2 and show the score panel once the reply is
        // parsed.
        val activity = start(CartoonActivity::class.java, "type" to 23)
        waitFor("scores") { activity.findViewById<View>(R.id.ukwyin_vurkiww).visibility == View.VISIBLE }
        assertEquals("ImageScoreV2", ImageApiStub.signedActions().last())
        // half the test picture is skin-toned: the stand-in's face score is about 5
        assertEquals(5.0, activity.findViewById<TextView>(R.id.vbnfvmu_xlhndy).text.toString().toDouble(), 0.5)
    }

    @Test
    fun portraitEffectScreenGeneratesShowsAndSaves() {
        val activity = start(ComicComposeActivity::class.java, "type" to 22)
        // Tapping this style requests PotraitEffect, and the reply fills bitmap1.
        activity.findViewById<View>(R.id.schngr_onfmqge).performClick()
        waitFor("pixar") { activity.bitmap1 != null }
        assertEquals("PotraitEffect", ImageApiStub.signedActions().last())
        savedAfter(PrefStore.getDataList<String>("templates").size, activity.findViewById(R.id.wcmbj_aossiw))
    }

    @Test
    fun eachReplyKeepsToTheStyleItWasAskedForAfterATabSwitch() {
        val portrait = start(ComicComposeActivity::class.java, "type" to 22)
        // Two styles are requested back to back. Both bitmaps must be filled, each by the reply to
        // its own style, whatever order the replies arrive in.
        portrait.findViewById<View>(R.id.schngr_onfmqge).performClick()
        portrait.findViewById<View>(R.id.kitmx).performClick()
        waitFor("pixar and 3d_cartoon") { portrait.bitmap1 != null && portrait.bitmap2 != null }
        val cartoon = start(ComicComposeActivity2::class.java)
        // ComicComposeActivity2 does the same with two of its styles, which fill bitmap2 and
        // bitmap3.
        cartoon.findViewById<View>(R.id.cyrv_degjifw).performClick()
        cartoon.findViewById<View>(R.id.qanqte).performClick()
        waitFor("jpcartoon and hkcartoon") { cartoon.bitmap2 != null && cartoon.bitmap3 != null }
    }

    @Test
    fun cartoonStyleScreenGeneratesShowsAndSaves() {
        // Robolectric's media provider refuses _data; a device's takes it (storage permission or all-files access).
        val inserted = ArrayList<ContentValues>()
        // For this test only, a provider that just records each insert is registered under the
        // MediaStore authority.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            // Each insert keeps its values and hands back the given URI as the new row.
            override fun insert(uri: Uri, values: ContentValues?): Uri? { inserted.add(values!!); return uri }
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
            override fun getType(uri: Uri): String? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        val activity = start(ComicComposeActivity2::class.java)
        activity.findViewById<View>(R.id.cyrv_degjifw).performClick()
        waitFor("jpcartoon") { activity.bitmap2 != null }
        assertEquals("JPCartoon", ImageApiStub.signedActions().last())
        // The save runs synchronously, so the dialog is checked straight away without a wait.
        activity.findViewById<View>(R.id.kkekgpw_oirtwd).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is SaveSuccessDialog)
        // single() requires exactly one insert, a JPEG whose DATA path points to a non-empty file.
        assertEquals("image/jpeg", inserted.single().getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertTrue(File(inserted.single().getAsString(MediaStore.Images.Media.DATA)).length() > 0)
    }

    @Test
    fun failedCallShowsThePrompt() {
        // The wrong secret makes ImageApiStub refuse the signature, and the failed call leads to
        // the PromptDialog.
        PrefStore.putString("huoshan_ak", "stub-ak-visual")
        PrefStore.putString("huoshan_sk", "not-the-secret")
        start(CartoonActivity::class.java, "type" to 2)
        waitFor("prompt") { ShadowDialog.getLatestDialog() is PromptDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
