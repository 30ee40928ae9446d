/*
 * Runs a synchronous GET through the Net library inside a coroutine and returns the body converted
 * to a String. The request gets its path, GET method and tag, then the caller's block may override
 * any field. The global interceptor sees it next, and OkHttp executes it on the calling thread.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import okhttp3.Response

suspend fun CoroutineScope.registerPasswordValideGet(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): String {
    // Fails fast if the scope is already cancelled, before any request is built.
    if (!isActive) throw CancellationException()
    val request: BaseRequest = UrlRequest().apply {
        this.path = path
        this.method = Method.GET
        this.group = this@registerPasswordValideGet.coroutineContext[CoroutineExceptionHandler]
        this.tag = tag
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    val response: Response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return response.use {
        try {
            request.converter.onConvert<String>(RegisterPasswordValideTypeToken().type, it) as String
        } catch (e: NetException) {
            // A NetException passes through unchanged, while any other failure becomes a
            // ConvertException carrying the response.
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, null, e)
        }
    }
}
