/*
 * Runs the app's two HTTP stacks end to end under Robolectric, against a JDK HttpServer on a free
 * loopback port. The server logs each request into calls and replies from answers, which is keyed
 * by path. Each test first stores a reply for a path, then calls a view-model method. It then
 * polls that view model's LiveData while draining the main looper, and checks both the delivered
 * value and the recorded request. The server is started once for the whole class, before any test
 * runs.
 */
package com.mibelio.viewModel

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.mibelio.app.App
import com.mibelio.model.home.request.WarehouseCommitRequestModel
import com.mibelio.viewModel.request.HomeViewModel
import com.sun.net.httpserver.HttpServer
import com.zensatra.base.state.VmState
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/** Both HTTP stacks, through the app's view models, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class NetworkStacksTest {

    /**
     * One recorded request; token and oaid are null when the header is absent, and empty when it
     * is sent blank.
     */
    class Call(val method: String, val uri: String, val token: String?, val oaid: String?, val body: String)

    companion object {
        private lateinit var server: HttpServer
        /**
         * Keyed by the path without its query string, so "/user/butler-user/front/banner" also
         * matches "?type=1&port=1". It is written on the test thread and read on the server
         * thread. Entries are never removed, so a reply set in one test stays for later tests.
         */
        private val answers = ConcurrentHashMap<String, Pair<Int, String>>()
        /**
         * Never cleared, and guarded by synchronized(calls) on both threads; lastCall gives the
         * newest request of the whole run, so each test must check it right after its own request.
         */
        private val calls = mutableListOf<Call>()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the OS choose a free port.
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            // The "/" context receives every path.
            server.createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                synchronized(calls) {
                    calls.add(Call(exchange.requestMethod, exchange.requestURI.toString(),
                        exchange.requestHeaders.getFirst("token"), exchange.requestHeaders.getFirst("oaid"), body))
                }
                // A path with no stored reply gets 404 and an empty body.
                val (status, answer) = answers[exchange.requestURI.path] ?: (404 to "")
                val bytes = answer.toByteArray()
                // A length of 0, as for an empty reply, makes HttpServer send a chunked body;
                // closing the stream ends it.
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            server.start()
            // App reads it in onCreate, which Robolectric runs before each test.
            System.setProperty("mibelio.server", "http://127.0.0.1:${server.address.port}/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop(0)
            // Cleared so later test classes do not pick up this port.
            System.clearProperty("mibelio.server")
        }
    }

    private fun lastCall() = synchronized(calls) { calls.last() }

    /** Runs the main looper until the value is there. */
    private fun <T> awaitValue(data: LiveData<T>, done: (T?) -> Boolean): T {
        // Polls for at most 10 seconds before failing.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Robolectric's main looper only runs its queued tasks when told to, so work posted to
            // the main thread is processed here.
            shadowOf(Looper.getMainLooper()).idle()
            val value = data.value
            // The !! is reached only after done accepted the value; both callers' predicates
            // reject null.
            if (done(value)) return value!!
            Thread.sleep(10)
        }
        fail("no value")
        // fail returns Unit in Kotlin's view, so this throw is what gives the function its T
        // result.
        throw AssertionError()
    }

    /**
     * Waits past Loading and returns the first Success or Error.
     */
    private fun <T> awaitState(data: LiveData<VmState<T>>) = awaitValue(data) { it != null && it !is VmState.Loading }

    @Test
    fun netStackPostsFormWithTokenToTheServerAndDeliversData() {
        // The token is set before the request so that its header can be compared afterwards.
        App.token = "t-1"
        // The code's absolute URL for this lookup is redirected to the server, its path kept.
        answers["/user/butler-channel/commontools/selectairportcode"] = 200 to """{"code":"200","message":"ok","data":
            [{"city":"北京","cityE":"Beijing","code":"PEK","codeFour":"ZBAA","countries":"中国","countriesE":"China","key":"P","name":"首都"}]}"""
        val vm = UserViewModel()
        vm.selectairportcode("PEK")
        assertEquals("ZBAA", awaitValue(vm.airportCodeModelData) { it != null }[0].codeFour)
        val call = lastCall()
        assertEquals("POST", call.method)
        // The airport is sent as a urlencoded form field, not as JSON.
        assertEquals("airport=PEK", call.body)
        assertEquals("t-1", call.token)
    }

    @Test
    fun rxHttpGetWithQueryAndHeadersGivesSuccess() {
        App.token = "t-2"
        answers["/user/butler-user/front/banner"] = 200 to
            """{"code":"200","msg":"ok","data":[{"id":"1","isValid":"1","title":"入驻","type":"1","url":"u"}]}"""
        val vm = HomeViewModel()
        vm.homeBanner("1")
        val state = awaitState(vm.homeBannerData)
        assertEquals("入驻", (state as VmState.Success).data[0].title)
        val call = lastCall()
        // The test passes only "1", yet the query also carries port=1, which the SMS test expects
        // in its JSON body too.
        assertEquals("/user/butler-user/front/banner?type=1&port=1", call.uri)
        assertEquals("t-2", call.token)
        // The oaid header is sent but is empty, not missing.
        assertEquals("", call.oaid)
    }

    @Test
    fun errorEnvelopeGivesErrorAndReloginCodePostsLoginEvent() {
        val owner = object : LifecycleOwner {
            // The owner is held RESUMED before observing, so the bus observer is registered
            // against an active lifecycle.
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        val events = mutableListOf<String>()
        ElegantBus.getDefault("login").observe(owner, object : ObserverWrapper<String>() {
            override fun onChanged(value: String) {
                events.add(value)
            }
        })
        val vm = HomeViewModel()
        // The HTTP status is 200, but envelope code "500" must still give an Error carrying msg,
        // and no login event.
        answers["/user/butler-user/front/msg"] = 200 to """{"code":"500","msg":"服务繁忙"}"""
        vm.homeMessage()
        assertEquals("服务繁忙", (awaitState(vm.homeMessageData) as VmState.Error).error.errorMsg)
        assertTrue(events.isEmpty())

        // Code "403" on the same endpoint must post the message to the "login" channel.
        answers["/user/butler-user/front/msg"] = 200 to """{"code":"403","msg":"账号在其他设备登录"}"""
        vm.homeMessage()
        awaitState(vm.homeMessageData)
        // One more drain runs any bus delivery still queued after the state arrived.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("账号在其他设备登录"), events)
    }

    @Test
    fun smsSendPostsJsonAndAFailedRequestBecomesError() {
        answers["/user/butler-facilitator/sms/send"] = 200 to """{"code":"200","msg":"ok","data":true}"""
        val vm = HomeViewModel()
        vm.commonSendSms("2", "13800000000")
        assertEquals(true, (awaitState(vm.commonSendSmsData) as VmState.Success).data)
        // An exact string match, so key order, the added port field and the lack of spaces all
        // matter.
        assertEquals("""{"serverType":"2","userPhone":"13800000000","port":"1"}""", lastCall().body)

        // tryAwait gives null for an HTTP failure; the repository turns it into an error.
        answers["/user/butler-facilitator/sms/send"] = 500 to ""
        // An HTTP 500 with an empty body, unlike the error envelopes above.
        vm.commonSendSms("2", "13800000000")
        assertTrue(awaitState(vm.commonSendSmsData) is VmState.Error)
    }

    @Test
    fun orderCommitPostsTheWholeModelAsJson() {
        answers["/user/butler-order/order/submit/v1"] = 200 to """{"code":"200","msg":"ok","data":{"orderId":"W1"}}"""
        val vm = HomeViewModel()
        // Only some fields are set; the rest keep the model's defaults.
        vm.warehouseCommit(WarehouseCommitRequestModel(orderType = "6", channelNo = "C9", weight = "12", deliveryType = 2))
        assertEquals("W1", (awaitState(vm.warehouseCommitData) as VmState.Success).data.orderId)
        // Parsed as JSON so the checks do not depend on key order or on the fields left unset.
        val body = JSONObject(lastCall().body)
        assertEquals("6", body.getString("orderType"))
        assertEquals("C9", body.getString("channelNo"))
        // getInt checks that deliveryType is sent as a number.
        assertEquals(2, body.getInt("deliveryType"))
    }

    @Test
    fun uploadSendsTheFileAsMultipartAndGivesItsUrl() {
        // Known content, so the raw bytes can be found in the multipart body.
        val file = File.createTempFile("photo", ".jpg").apply { writeText("JPEGDATA"); deleteOnExit() }
        answers["/user/butler-advertisement/file/upload"] = 200 to
            """{"code":"200","msg":"ok","data":{"fileUrl":"http://127.0.0.1/f/1.jpg"}}"""
        val vm = HomeViewModel()
        vm.fileUpload(file)
        assertEquals("http://127.0.0.1/f/1.jpg", (awaitState(vm.fileUploadData) as VmState.Success).data.fileUrl)
        val body = lastCall().body
        // The part must be named "file" and carry the temp file's generated name.
        assertTrue(body.contains("name=\"file\"; filename=\"${file.name}\""))
        assertTrue(body.contains("JPEGDATA"))
    }
}
