/*
 * Sends a POST through the Net library inside a coroutine and returns the body converted to a
 * String. The request gets its path, method and tag, and the caller's block adds headers and body.
 * The global interceptor sees it next, and OkHttp executes it synchronously on the current thread.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import okhttp3.Response

suspend fun CoroutineScope.selcetpricePost(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): String {
    if (!isActive) throw CancellationException()
    val request: BaseRequest = BodyRequest().apply {
        this.path = path
        this.method = Method.POST
        this.group = this@selcetpricePost.coroutineContext[CoroutineExceptionHandler]
        this.tag = tag
        block?.invoke(this)
    }
    // The interceptor runs after the block, so it sees the headers and body the caller set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    val response: Response = request.okHttpClient.newCall(request.buildRequest()).execute()
    // use closes the response even when conversion throws.
    return response.use {
        try {
            request.converter.onConvert<String>(SelcetpriceTypeToken().type, it) as String
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, null, e)
        }
    }
}
