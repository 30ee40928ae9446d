/*
 * Builds a POST BodyRequest in a coroutine, runs it on OkHttp and converts the reply to the
 * reified type R. post fills the path, method, tag and the scope's exception handler as group,
 * then applies the caller's block. execute runs the global interceptor, records R's KType, and
 * closes the response after conversion.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend inline fun <reified R : Any> CoroutineScope.post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)?,
): R {
    // Fails before any network work if the scope is already cancelled.
    if (!isActive) throw CancellationException()
    return BodyRequest().apply {
        this.path = path
        this.method = Method.POST
        this.group = coroutineContext[CoroutineExceptionHandler]
        this.tag = tag
        block?.invoke(this)
    }.execute()
}

@PublishedApi
internal suspend inline fun <reified R> BaseRequest.execute(): R {
    NetConfig.requestInterceptor?.interceptor(this)
    okHttpRequest.setKType(typeOf<R>())
    val request = buildRequest()
    // This call blocks the thread, which is why the shown callers dispatch to IO.
    val response = okHttpClient.newCall(request).execute()
    val converter = converter
    response.use {
        try {
            return converter.onConvert<R>(
                object : TypeToken<R>() {}.type,
                it
            ) as R
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
