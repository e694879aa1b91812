package net

import backend.StubServer
import com.app.viewmodel.AppContext
import org.robolectric.RuntimeEnvironment

/** Starts the back-end stand-in in-process on a free port and points the app's host setting at it. */
object StubBackend {
    fun start(): Int {
        AppContext.context = RuntimeEnvironment.getApplication()
        val port = StubServer.start(0)
        System.setProperty("app.host", "http://127.0.0.1:$port")
        return port
    }
}
