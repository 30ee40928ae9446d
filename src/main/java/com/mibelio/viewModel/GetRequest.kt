/*
 * Sends a GET request from a coroutine and returns the response body converted to a String. A
 * UrlRequest is built, then adjusted by the caller's block and the global interceptor, typed as
 * String, and executed synchronously. The response goes through the request's converter.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.reflect.typeOf

/**
 * GET请求
 * @param path 请求路径
 * @param tag 请求标签
 * @param block 请求前对请求的配置
 * @return 请求结果
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.getRequest(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): String {
    // Stops before any network work if the scope is already cancelled.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    // This runs after the caller's block, so the interceptor can override what the block set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    // The OkHttp execute call blocks the current thread until the response arrives.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    // The use block closes the response whether conversion returns or throws.
    return response.use {
        try {
            converter.onConvert<String>(typeTokenOf<String>(), it) as String
        } catch (e: NetException) {
            // NetException errors pass through unchanged, and any other error is wrapped with the
            // response.
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
