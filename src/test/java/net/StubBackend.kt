package net

import android.os.Looper
import backend.StubServer
import com.app.viewmodel.AppContext
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the back-end stand-in in-process on a free port and points the app's host setting at it. */
object StubBackend {
    fun start(): Int {
        // AppContext has to be set before any app code builds a request.
        AppContext.context = RuntimeEnvironment.getApplication()
        // Port 0 lets the OS pick a free port, so runs do not collide.
        val port = StubServer.start(0)
        System.setProperty("app.host", "http://127.0.0.1:$port")
        return port
    }

    /** Runs the main looper until cond holds (network replies arrive on other threads). */
    fun waitFor(cond: () -> Boolean) {
        // Capped at 10 s; the final assert reports a timeout instead of letting the test hang.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", cond())
    }
}
