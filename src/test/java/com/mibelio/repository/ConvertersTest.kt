/*
 * Checks how the four converters in this package turn canned HTTP responses into values,
 * exceptions, "login" bus events or toasts, under Robolectric. Each test builds an OkHttp Response
 * with the response helper and passes it to a converter's onConvert with a Class or type token. It
 * then asserts either the result or the message of the thrown ResponseException. Toasts and bus
 * events are only checked after the main looper is idled, so queued main-thread work has run.
 * loginEvents must be called before the conversion, or the event would not be recorded.
 */
package com.mibelio.repository

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.reflect.typeTokenOf
import com.mibelio.model.ExpressSearchModel
import com.mibelio.model.PostCodeModel
import com.mibelio.model.home.response.FileUploadResponseModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The server envelopes of each converter in repository/: data, error message and relogin code. */
@RunWith(RobolectricTestRunner::class)
class ConvertersTest {

    /**
     * OkHttp's Response.Builder needs a request, protocol, code and message before build, so dummy
     * values fill them. Only the status (default 200) and the JSON body matter to the converters.
     */
    private fun response(body: String, status: Int = 200): Response = Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/").build())
        .protocol(Protocol.HTTP_1_1).code(status).message("")
        .body(body.toResponseBody("application/json".toMediaType()))
        .build()

    /** Collects what the "login" channel receives while the test runs. */
    private fun loginEvents(): MutableList<Any?> {
        // The lifecycle is already RESUMED, so the lifecycle-bound observer is active from the
        // moment it is registered.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        // The list is returned live, so events posted after this call keep appending to it.
        val events = mutableListOf<Any?>()
        ElegantBus.getDefault("login").observe(owner, object : ObserverWrapper<Any?>() {
            override fun onChanged(value: Any?) {
                events.add(value)
            }
        })
        return events
    }

    @Test
    fun dataEnvelopeGivesDataOrTheServerMessage() {
        val convert = GsonConvert()
        val upload = convert.onConvert<FileUploadResponseModel>(
            FileUploadResponseModel::class.java,
            response("""{"code":200,"message":"ok","data":{"fileUrl":"http://127.0.0.1/f/1.png"}}""")
        )
        // The data object is parsed into the model. A numeric code of 200 counts as success, as
        // does the string "200" in the next check.
        assertEquals("http://127.0.0.1/f/1.png", upload!!.fileUrl)
        // A String request gets the data field's own text.
        assertEquals("ORD-7", convert.onConvert<String>(String::class.java, response("""{"code":"200","data":"ORD-7"}""")))

        // fail() sits inside the try, so the test fails if onConvert returns instead of throwing.
        try {
            convert.onConvert<String>(String::class.java, response("""{"code":"500","message":"余额不足"}"""))
            fail()
        } catch (e: ResponseException) {
            assertEquals("余额不足", e.message)
        }
    }

    @Test
    fun reloginCodePostsLoginEventAndFails() {
        val events = loginEvents()
        try {
            // Code 205 must both throw with the server message and post that message to the
            // "login" channel.
            GsonConvert().onConvert<String>(String::class.java, response("""{"code":"205","message":"登录已过期"}"""))
            fail()
        } catch (e: ResponseException) {
            assertEquals("登录已过期", e.message)
        }
        // Idling lets the bus delivery run; the channel must then hold exactly one value, the
        // message.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("登录已过期"), events)
    }

    @Test
    fun httpErrorStatusesRaiseTheirExceptions() {
        val convert = GsonListConvert()
        val type = typeTokenOf<List<ExpressSearchModel>>()
        try {
            // The HTTP status is checked before the body is read. 404 must raise
            // RequestParamsException and 502 ServerResponseException; the empty catches check only
            // the exception type.
            convert.onConvert<Any>(type, response("", 404))
            fail()
        } catch (e: RequestParamsException) {
        }
        try {
            convert.onConvert<Any>(type, response("", 502))
            fail()
        } catch (e: ServerResponseException) {
        }
    }

    @Test
    fun listEnvelopeGivesItsListOrTheServerMessage() {
        val convert = GsonListConvert()
        val type = typeTokenOf<List<ExpressSearchModel>>()
        val list = convert.onConvert<List<ExpressSearchModel>>(
            type, response("""{"code":"200","list":[{"code":"SF","name":"顺丰速运","number":"SF1001"}]}""")
        )
        // The comparison relies on ExpressSearchModel's value equality, read from the "list" field
        // rather than "data".
        assertEquals(listOf(ExpressSearchModel("SF", "顺丰速运", "SF1001")), list)
        try {
            convert.onConvert<Any>(type, response("""{"code":"300","message":"单号不存在"}"""))
            fail()
        } catch (e: ResponseException) {
            assertEquals("单号不存在", e.message)
        }
    }

    @Test
    fun successFlagEnvelopeGivesResultOrToastsAndGivesNull() {
        val convert = GsonPostCodeListConvert()
        val result = convert.onConvert<PostCodeModel>(
            PostCodeModel::class.java,
            response("""{"success":1,"msg":"ok","result":{"count":"1","lists":[{"areacode":"0573","areaid":"1","areanm":"嘉兴","postcode":"314000","simcall":"嘉兴"}]}}""")
        )
        assertEquals("314000", result!!.lists[0].postcode)

        // With success 0 this converter returns null instead of throwing, and it shows msg as a
        // toast.
        assertNull(convert.onConvert<PostCodeModel>(PostCodeModel::class.java, response("""{"success":0,"code":"1","msg":"查询失败"}""")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wholeBodyEnvelopeToastsTheMessageAndStillParses() {
        // Code 400 is not treated as failure here: the whole body is still parsed into the model,
        // and message is only toasted.
        val model = GsonAllDataConvert().onConvert<FileUploadResponseModel>(
            FileUploadResponseModel::class.java,
            response("""{"code":"400","message":"文件过大","fileUrl":""}""")
        )
        assertEquals("", model!!.fileUrl)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("文件过大", ShadowToast.getTextOfLatestToast())
        // Exactly one toast must be shown, so the message is not toasted twice.
        assertTrue(ShadowToast.shownToastCount() == 1)
    }
}
