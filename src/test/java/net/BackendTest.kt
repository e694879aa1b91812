/*
 * Checks that ApiHosts.resolve rewrites a production URL onto the local host set in app.host, and
 * that KeyInfro.getAcccount delivers both keys from StubServer through its AccountCallBack.
 */
package net

import app.net.service.ApiHosts
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private var port = 0

    @Before
    fun setUp() {
        port = StubBackend.start()
    }

    @Test
    fun keyServerAnswersKeyInfro() {
        assertEquals("http://127.0.0.1:$port/account/acc/as", ApiHosts.resolve("https://api.examplecorp.example/account/acc/as"))
        // The latch starts at 2 because each of the two callbacks counts down once. The await
        // succeeds only if both callbacks fire.
        val done = CountDownLatch(2)
        // These are written on callback threads and read after await, and the latch's await makes
        // those writes visible to the test thread.
        var appKey: String? = null
        var ak: String? = null
        KeyInfro.getAcccount("gnsdzs", false, callBack = object : AccountCallBack() {
            override fun callshowInfro(appKey2: String?) { appKey = appKey2; done.countDown() }
            override fun zijieInfro(ak2: String, sk: String) { ak = ak2; done.countDown() }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("stub-callshow-key", appKey)
        assertEquals("stub-ak-visual", ak)
    }
}
