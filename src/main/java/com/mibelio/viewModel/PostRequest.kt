/*
 * Sends a POST request from a coroutine and returns the response body converted to a String.
 * Because it uses a BodyRequest, the caller's block can attach headers and a body such as JSON.
 * After the block, the global interceptor adjusts the request, which is then executed
 * synchronously and converted.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.reflect.typeOf

/**
 * 发送POST请求
 * @param path 请求路径
 * @param tag 请求标签
 * @param block 请求前对请求的配置
 * @return 请求结果
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.postRequest(
    path: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): String {
    // A cancelled scope throws here, before the request is built or sent.
    if (!isActive) throw CancellationException()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    // The interceptor sees the body that the caller's block has already set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    // This call blocks the thread, so callers run it off the main thread.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return response.use {
        try {
            converter.onConvert<String>(typeTokenOf<String>(), it) as String
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // A non-NetException error becomes a ConvertException that carries the response.
            throw ConvertException(it, cause = e)
        }
    }
}
