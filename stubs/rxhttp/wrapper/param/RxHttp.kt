/*
 * Stand-in for rxhttp.wrapper.param.RxHttp, the class that RxHttp 2.x's annotation processor
 * generates (RxHttp is not served here): one HTTP request being assembled. get puts params in the
 * query; postForm sends a form body, multipart once a file is added; postJson a JSON object;
 * postJsonArray a JSON array. A relative URL is resolved against the default domain. Before each
 * request the hook set with setOnParamAssembly runs; the request goes through the OkHttp client
 * given to init, on the IO dispatcher, and the parser turns the response into the result.
 */
package rxhttp.wrapper.param

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.wrapper.parse.AbstractParser
import java.io.File
import java.net.URLConnection

class RxHttp private constructor(private val url: String, private val body: Body) {
    private enum class Body { QUERY, FORM, JSON, JSON_ARRAY }

    private val params = mutableListOf<Pair<String, Any?>>()
    private val elements = mutableListOf<Any?>()
    private val files = mutableListOf<Pair<String, File>>()
    private val headers = Headers.Builder()

    /** A query parameter, form field or JSON member, by the kind of request. */
    fun add(key: String, value: Any?): RxHttp = apply {
        if (body == Body.JSON_ARRAY) elements.add(mapOf(key to value)) else params.add(key to value)
    }

    /** The members of a JSON object (postJson) or the elements of a JSON array (postJsonArray). */
    fun addAll(json: String): RxHttp = apply {
        val element = JsonParser.parseString(json)
        if (element.isJsonArray) element.asJsonArray.forEach { elements.add(it) }
        else element.asJsonObject.entrySet().forEach { params.add(it.key to it.value) }
    }

    fun addFile(key: String, file: File): RxHttp = apply { files.add(key to file) }

    fun addHeader(key: String, value: String): RxHttp = apply { headers.add(key, value) }

    private fun buildRequest(): Request {
        val absolute = if (url.startsWith("http")) url else defaultDomain + url
        val httpUrl = absolute.toHttpUrl().newBuilder()
        if (body == Body.QUERY) params.forEach { httpUrl.addQueryParameter(it.first, it.second?.toString()) }
        val requestBody: RequestBody? = when {
            body == Body.QUERY -> null
            body == Body.JSON -> gson.toJson(LinkedHashMap<String, Any?>().apply { params.forEach { put(it.first, it.second) } })
                .toRequestBody(JSON)
            body == Body.JSON_ARRAY -> gson.toJson(elements).toRequestBody(JSON)
            files.isEmpty() -> FormBody.Builder().apply { params.forEach { add(it.first, it.second?.toString() ?: "") } }.build()
            else -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                params.forEach { addFormDataPart(it.first, it.second?.toString() ?: "") }
                files.forEach { (key, file) ->
                    val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
                    addFormDataPart(key, file.name, file.asRequestBody(type.toMediaTypeOrNull()))
                }
            }.build()
        }
        return Request.Builder().url(httpUrl.build()).headers(headers.build())
            .method(if (requestBody == null) "GET" else "POST", requestBody).build()
    }

    /** Sends the request and parses the response; failures are thrown. */
    internal suspend fun <T> execute(parser: AbstractParser<T>): T = withContext(Dispatchers.IO) {
        val request = (onParamAssembly?.invoke(this@RxHttp) ?: this@RxHttp).buildRequest()
        client.newCall(request).execute().use { response ->
            if (debug) Log.d("RxHttp", "${request.method} ${request.url} -> ${response.code}")
            parser.onParse(response)
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val gson = Gson()
        private var client = OkHttpClient()
        private var debug = false
        private var onParamAssembly: ((RxHttp) -> RxHttp)? = null

        /**
         * The default domain, which the processor takes from the app's @DefaultDomain constant.
         * The app's code has none; its paths sit under the same <host>/user/ as Net's base URL in
         * App.
         */
        private const val defaultDomain = "https://www.app-server.example/user/"

        @JvmStatic
        fun init(okHttpClient: OkHttpClient) {
            client = okHttpClient
        }

        @JvmStatic
        fun setDebug(debug: Boolean, segmentPrint: Boolean) {
            this.debug = debug
        }

        /** A hook run on every request before it is built, e.g. to add common headers. */
        @JvmStatic
        fun setOnParamAssembly(onParamAssembly: (RxHttp) -> RxHttp) {
            this.onParamAssembly = onParamAssembly
        }

        @JvmStatic
        fun get(url: String) = RxHttp(url, Body.QUERY)

        @JvmStatic
        fun postForm(url: String) = RxHttp(url, Body.FORM)

        @JvmStatic
        fun postJson(url: String) = RxHttp(url, Body.JSON)

        @JvmStatic
        fun postJsonArray(url: String) = RxHttp(url, Body.JSON_ARRAY)
    }
}
