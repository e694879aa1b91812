/*
 * Checks ImageApiClient against ImageApiStub. With no keys stored, the client fetches keys, signs
 * the request and gets the picture back. A wrong secret already in PrefStore gets the request
 * refused. ImageApiStub.signedActions() records each action whose signature was accepted, so the
 * tests compare its size before and after a call.
 */
package photo

import app.notify.PrefStore
import app.visual.signing.request.ImageApiClient
import app.visual.signing.request.ImageApiCallback
import backend.ImageApiStub
import net.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ImageApiTest {
    @Before
    fun setUp() {
        StubBackend.start()
    }

    private fun call(): String? {
        val done = CountDownLatch(1)
        // The starting value differs from both callback outcomes, so the result always shows which
        // callback ran.
        var result: String? = "no answer"
        // One configure call sets up and sends the request. The reply arrives on one of the two
        // callbacks, which releases the latch.
        ImageApiClient().configure(1, "aGVsbG8+Pz8/", "", "jpcartoon", -1, "", object : ImageApiCallback {
            override fun onSuccess(body: String?) { result = body; done.countDown() }
            override fun error() { result = null; done.countDown() }
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun fetchesKeysSignsAndGetsThePictureBack() {
        val before = ImageApiStub.signedActions().size
        // A successful call returns the same image string that was sent.
        assertEquals("aGVsbG8+Pz8/", call())
        // Fetched keys are cached in PrefStore, and badlySignedRequestIsRefused relies on that to
        // skip the fetch.
        assertEquals("stub-ak-visual", PrefStore.getString("huoshan_ak"))
        // drop(before).single() requires exactly one new accepted action, recorded as JPCartoon
        // for the lowercase jpcartoon requested.
        assertEquals("JPCartoon", ImageApiStub.signedActions().drop(before).single())
    }

    @Test
    fun badlySignedRequestIsRefused() {
        // Both keys are preset, so no fetch happens, and the signature made with the wrong secret
        // is rejected. The error callback returns null, and nothing new is recorded.
        PrefStore.putString("huoshan_ak", "stub-ak-visual")
        PrefStore.putString("huoshan_sk", "not-the-secret")
        val before = ImageApiStub.signedActions().size
        assertEquals(null, call())
        assertEquals(before, ImageApiStub.signedActions().size)
    }
}
