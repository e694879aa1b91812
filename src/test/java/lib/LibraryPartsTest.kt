/*
 * Robolectric tests for library parts that need no screen. DownloadTaskManager fetches from a
 * local JDK HttpServer and keeps task records across instances. PluginClassLoader reads a class
 * from a jar built from lib.PluginImpl, with JarDexShadow standing in for dex loading. NoteStore
 * saves, replaces and removes notes, and NotificationChecker reports app and channel notification
 * state. Some tests set static fields directly, such as DownloadTaskManager.instance and
 * NotificationManager's sService.
 */
package lib

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.download.task.DownloadTask
import app.download.task.DownloadTaskManager
import app.download.task.TaskCallback
import app.download.task.TaskStatus
import app.notebook.storage.notes.NoteStore
import app.notebook.storage.notes.Note
import app.notify.NotificationChecker
import app.plugin.loader.PluginClassLoader
import com.app.viewmodel.AppContext
import com.qumeng.advlib.common.b
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Test
    fun downloadEndsDoneAndSurvivesNewInstance() {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app.apk") { ex ->
            ex.sendResponseHeaders(200, 5); ex.responseBody.use { it.write("hello".toByteArray()) }
        }
        server.start()
        // The callback runs off the main thread, so the test waits on this latch, which opens on
        // DONE or FAILED.
        val done = CountDownLatch(1)
        val states = mutableListOf<Int>()
        val callback = object : TaskCallback {
            override fun onPaused(task: DownloadTask) {}
            override fun onCancelled() {}
            override fun onQueued(task: DownloadTask) {}
            override fun onStarted(task: DownloadTask) {}
            override fun onSucceeded(task: DownloadTask) {}
            override fun onFailed(task: DownloadTask) {}
            override fun onStopped(task: DownloadTask) {}
            override fun onStateChanged(task: DownloadTask, state: Int) {
                states.add(state)
                if (state == TaskStatus.DONE || state == TaskStatus.FAILED) done.countDown()
            }
        }
        // Set to null so getInstance below cannot hand back a manager left from before.
        DownloadTaskManager.instance = null
        val dir = File(app.cacheDir, "dl").path
        val url = "http://127.0.0.1:${server.address.port}/app.apk"
        val loader = DownloadTaskManager.getInstance(app)
        // The test requires addTask to return null for this first add of id v2.
        assertNull(loader.addTask(DownloadTask("v2", url, dir, "app.apk"), callback))
        assertTrue(done.await(10, TimeUnit.SECONDS))
        server.stop(0)
        // Shuts down the manager's executor so its threads do not outlive the test.
        loader.executor.shutdown()
        // Exactly RUNNING then DONE was reported for the 5-byte body, with no other state in
        // between.
        assertEquals(listOf(TaskStatus.RUNNING, TaskStatus.DONE), states)
        assertEquals("hello", File(dir, "app.apk").readText())

        // A second reset gives a fresh manager that still reports v2 as DONE and lists it alone,
        // so task records outlive the instance.
        DownloadTaskManager.instance = null
        val again = DownloadTaskManager.getInstance(app)
        assertEquals(TaskStatus.DONE, again.findTask("v2").status)
        assertEquals(listOf("v2"), again.allTasks.map { it.id })
        again.removeTask("v2")
        assertNull(again.findTask("v2"))
    }

    @Test
    @Config(shadows = [JarDexShadow::class])
    fun pluginJarClassesLoadAndRegister() {
        // Packs the compiled PluginImpl from the test classpath under its package path, so the jar
        // holds one class.
        val jar = File(app.cacheDir, "plugin.jar")
        JarOutputStream(jar.outputStream()).use { out ->
            out.putNextEntry(JarEntry("lib/PluginImpl.class"))
            javaClass.getResourceAsStream("/lib/PluginImpl.class")!!.use { it.copyTo(out) }
        }
        // parent: the platform loader, which does not see the test classes
        val loader = PluginClassLoader(jar.path, app.cacheDir.path, null, ClassLoader.getPlatformClassLoader())
        // The key is the interface and the value is the class name to load from the jar.
        loader.loadClasses(mapOf<Class<*>, String>(Callable::class.java to "lib.PluginImpl"))
        assertTrue(loader.isLoaded)
        val registered = b.c().a(Callable::class.java)
        assertEquals("lib.PluginImpl", registered.name)
        // The name matches, but the Class object differs from the test's own PluginImpl, which
        // shows it came from the jar and not from the test classpath.
        assertNotSame(PluginImpl::class.java, registered)
        // Creating and calling an instance shows the loaded class actually runs.
        assertEquals("from plugin", (registered.getDeclaredConstructor().newInstance() as Callable<*>).call())
    }

    @Test
    fun notesRoundTrip() {
        // Set before any NoteStore call.
        AppContext.context = app
        NoteStore.put(Note(1, NoteStore.getCurrentDate(), "a", "first"))
        NoteStore.put(Note(2, null, "b", "second"))
        // After this put, load returns one entry per id, ids 2 then 1, and id 1 carries the new
        // content.
        NoteStore.put(Note(1, null, "a", "edited"))
        assertEquals(listOf(2, 1), NoteStore.load().map { it.id })
        assertEquals("edited", NoteStore.findById(1)!!.content)
        // Only the id is given; the other fields take their defaults, and the note is still
        // removed.
        NoteStore.remove(Note(2))
        assertNull(NoteStore.findById(2))
        NoteStore.clear()
        assertTrue(NoteStore.load().isEmpty())
    }

    @Test
    fun checkerAnswersGrantedAndBlocked() {
        val nm = app.getSystemService(NotificationManager::class.java)
        // Two channels, one at default importance and one at IMPORTANCE_NONE, which the checker
        // must report as off.
        nm.createNotificationChannel(NotificationChannel("on", "on", NotificationManager.IMPORTANCE_DEFAULT))
        nm.createNotificationChannel(NotificationChannel("off", "off", NotificationManager.IMPORTANCE_NONE))
        // Robolectric's hidden notification service answers false to everything: stand in for it
        val service = NotificationManager::class.java.getDeclaredField("sService").apply { isAccessible = true }
        // The proxy implements the hidden service interface, answers
        // areNotificationsEnabledForPackage from the shadow's flag and returns null for every
        // other call.
        service.set(null, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Class.forName("android.app.INotificationManager"))) { _, m, _ ->
            if (m.name == "areNotificationsEnabledForPackage") nm.areNotificationsEnabled() else null
        })
        assertTrue(NotificationChecker.isEnabled(app))
        assertTrue(NotificationChecker.isChannelEnabled(app, "on"))
        assertFalse(NotificationChecker.isChannelEnabled(app, "off"))
        // Changing the shadow's flag now reaches isEnabled through the proxy.
        shadowOf(nm).setNotificationsEnabled(false)
        assertFalse(NotificationChecker.isEnabled(app))
        // Clears the static field, so the proxy is not used after this test.
        service.set(null, null)
    }
}
