/*
 * Runs a synchronous POST request with a body within a coroutine and converts the response into
 * the reified type R. Steps run in a fixed order: path, method, group, tag, caller block, global
 * interceptor, type tag, execution and conversion.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend inline fun <reified R> CoroutineScope.setPayPwdPost(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)?
): R {
    if (!isActive) throw CancellationException()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    // the scope's exception handler serves as the request group
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    // The caller's block fills the headers and the body before the interceptor runs, so the
    // interceptor sees them.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<R>())
    // execute blocks the current thread until the response arrives.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return response.use {
        try {
            converter.onConvert<R>(object : TypeToken<R>() {}.type, it) as R
        } catch (e: NetException) {
            // Net exceptions keep their original type.
            throw e
        } catch (e: Throwable) {
            // any other conversion failure is reported as a ConvertException
            throw ConvertException(it, cause = e)
        }
    }
}
