package net

import app.net.service.ApiHosts
import backend.StubServer
import com.dhfhh.fhhgf.ServiceFactory
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.pellenex.njjbv.FeedbackRequest
import com.pellenex.njjbv.UpdateRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
    fun touristTokenIsKeptPerDevice() = runBlocking {
        val api = ServiceFactory(2).createService()
        val first = api.registerOrGetTourist(mutableMapOf("appSource" to "gnsdzs", "reqimei" to "dev-a"), "dev-a")
        val again = api.registerOrGetTourist(mutableMapOf("appSource" to "gnsdzs", "reqimei" to "dev-a"), "dev-a")
        val other = api.registerOrGetTourist(mutableMapOf("appSource" to "gnsdzs", "reqimei" to "dev-b"), "dev-b")
        assertEquals(200, first.code)
        assertEquals(first.data!!.token, again.data!!.token)
        assertNotEquals(first.data!!.token, other.data!!.token)
    }

    @Test
    fun agreementsConfigFeedbackAndWeather() = runBlocking {
        val api = ServiceFactory(2).createService()
        val list = api.getConfig().data!!
        assertEquals(listOf(1, 2, 7, 8), list.map { it.protocolType })
        assertEquals("http://127.0.0.1:$port/agreement/privacy.html", list[0].protocolUrl)

        val update = api.listConfigInfo(UpdateRequest().apply { configKey = "version_message_info" })
        assertEquals(1, update.data!!.status)
        assertTrue(update.data!!.configValue!!.contains("http://127.0.0.1:$port/download/"))

        val feedback = FeedbackRequest().apply { content = "很好用"; contactInformation = "13800138000" }
        assertEquals(200, api.addFeedback(feedback).code)
        assertEquals("很好用", StubServer.feedback().last().get("content").asString)
        assertEquals(400, api.addFeedback(FeedbackRequest()).code)

        val weather = api.getWeather(mutableMapOf("city" to "北京市"), mutableMapOf("Content-Type" to "application/x-www-form-urlencoded"))
        assertEquals("大风蓝色预警：阵风可达7级", weather.data!!.mojiData!!.alert!![0].content)
        assertEquals(404, api.getWeather(mutableMapOf("city" to "火星"), mutableMapOf()).code)
    }

    @Test
    fun keyServerAnswersKeyInfro() {
        assertEquals("http://127.0.0.1:$port/account/acc/as", ApiHosts.resolve("https://api.examplecorp.example/account/acc/as"))
        val done = CountDownLatch(2)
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
