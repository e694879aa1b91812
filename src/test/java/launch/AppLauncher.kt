/*
 * Runs the whole app from the command line instead of as a normal test. main starts StubServer on
 * a free port, publishes its address as app.host, runs start through JUnitCore and exits with the
 * outcome. start loops in quarter-second steps, building each activity the app asks for and
 * keeping the latest as front. At the end it walks the views of front and of any showing dialogs.
 */
package launch

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.prefs.AppPrefs
import backend.StubServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * The app's start command (README): starts the back-end stand-in, then, under Robolectric, the
 * Application and the launcher activity from the manifest; runs the main looper with the clock
 * advancing, follows the activities the app starts, and prints the screen in front with its texts.
 * -Dreturning=true starts as a returning user (consent already given). -Dseconds=N sets the run time.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AppLauncher {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Must run before the first activity is built, so the launcher already sees consent as
        // given.
        if (System.getProperty("returning") == "true") AppPrefs.setAgreementStatus(true)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var front: Activity? = null
        // Defaults to 12 seconds; each second is four 250 ms steps, so 12 gives 48 loop passes.
        val seconds = (System.getProperty("seconds") ?: "12").toInt()
        for (step in 0 until seconds * 4) {
            if (intent != null) {
                // The intent's component class picks the activity, and the intent itself is passed
                // so its extras arrive. Each new start replaces front, whether or not the previous
                // activity has finished.
                front = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                println("started ${front.javaClass.name}")
            }
            // A real sleep gives background threads, such as calls to the stub server, time to
            // answer before the looper runs.
            Thread.sleep(100)
            // In paused looper mode this moves the main looper's clock 250 ms and runs what falls
            // due.
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS)
            // Starts made through the application are checked first, then those made by the front
            // activity; null means nothing is built on the next pass.
            intent = shadowOf(app).nextStartedActivity ?: front?.let { shadowOf(it).nextStartedActivity }
        }
        // If nothing was ever started, there is nothing to print or save.
        val activity = front ?: return
        println("In front: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        // ShadowDialog keeps every dialog shown so far, so only those still showing are taken.
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }
        texts(activity.window.decorView).forEach { println("  $it") }
        for (dialog in dialogs) {
            println("Dialog ${dialog.javaClass.name}:")
            texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        screenshot(activity, dialogs, File(System.getProperty("screen") ?: "target/screen.png"))
    }

    /**
     * A depth-first walk that collects non-blank TextView texts in child order and skips whole
     * subtrees that are not shown; buttons count too, since they extend TextView.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun screenshot(activity: Activity, dialogs: List<Dialog>, file: File) {
        val root = activity.window.decorView
        // coerceAtLeast(1) because createBitmap rejects a zero size, which a decor view that was
        // never laid out would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (dialog in dialogs) {
            // Each dialog first dims everything drawn so far with black at alpha 96 of 255, so
            // stacked dialogs darken the background further.
            canvas.drawColor(Color.argb(96, 0, 0, 0))
            val view = dialog.window!!.decorView
            canvas.save()
            // Centres the dialog over the activity: a 1080-wide root and an 800-wide dialog shift
            // it right by 140.
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        // Creates the output folder if it is missing.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${file.path}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Port 0 lets the system choose a free port; the real port is returned and handed to
            // the app through app.host.
            val port = StubServer.start(0)
            System.setProperty("app.host", "http://127.0.0.1:$port")
            println("Back-end stand-in on 127.0.0.1:$port")
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            StubServer.stop()
            // The exit code reports the run to the calling shell: 0 only when start passed.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
