/*
 * Sends a POST to the given path, letting an optional block configure the request before the
 * global interceptor runs. It then blocks the calling thread on the OkHttp call and converts the
 * response body to a String.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

internal suspend inline fun CoroutineScope.carEvaluatePost(
    path: String,
    tag: Any? = null,
    noinline block: ((BodyRequest) -> Unit)? = null,
): String {
    // An already cancelled scope throws here, before any request is built or sent.
    if (!isActive) throw CancellationException()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        setGroup(this@carEvaluatePost.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    // The interceptor runs after the caller's block, so it sees and can change the fully
    // configured request.
    val netRequest = request.apply { NetConfig.requestInterceptor?.interceptor(this) }
    netRequest.okHttpRequest.setKType(typeOf<String>())
    val response = netRequest.okHttpClient.newCall(netRequest.buildRequest()).execute()
    val converter = netRequest.converter
    return response.use {
        try {
            converter.onConvert<String>(object : TypeToken<String>() {}.type, it) as String
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Conversion failures other than NetException are wrapped in ConvertException with the
            // response attached; use closes the response either way.
            throw ConvertException(it, null, e)
        }
    }
}
