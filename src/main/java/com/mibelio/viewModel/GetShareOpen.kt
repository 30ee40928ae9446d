/*
 * Runs a GET for a path and returns the response body converted to a String. The request picks up
 * the scope's CoroutineExceptionHandler and the given tag, then the optional block, then the
 * global interceptor. shareOpenBlock fits the block parameter, and ShareOpenStringToken supplies
 * the String target type.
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

// Builds and runs a GET request synchronously and converts the response body to a String
internal suspend inline fun CoroutineScope.getShareOpen(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): String {
    // Stops before any network work if the scope is no longer active.
    if (!isActive) throw CancellationException()
    val request: BaseRequest = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(this@getShareOpen.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        // The block runs last, so it can override the path or tag set above.
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    val okRequest = request.buildRequest()
    // execute blocks the calling thread until the server responds.
    val response = request.okHttpClient.newCall(okRequest).execute()
    val converter = request.converter
    return response.use {
        try {
            // A fresh token instance is created on each call to supply the String type.
            converter.onConvert<String>(ShareOpenStringToken().type, it) as String
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Network errors pass through unchanged, and anything else becomes a ConvertException.
            throw ConvertException(it, cause = e)
        }
    }
}
