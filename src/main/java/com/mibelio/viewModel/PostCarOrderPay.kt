/*
 * Sends one POST request and converts its body to R on the calling thread. The caller's block and
 * then the global interceptor may change the request before it is built and executed, so any
 * headers, body or converter set there all apply.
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

/**
 * Builds a POST request for [path], runs it synchronously and converts the response body to [R].
 */
suspend inline fun <reified R> CoroutineScope.postCarOrderPay(
    path: String, tag: Any? = null, noinline block: (BodyRequest.() -> Unit)? = null
): R {
    if (!isActive) throw CancellationException()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
    }
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<R>())
    val response =
        request.okHttpClient.newCall(request.buildRequest()).execute()
    with(request.converter) {
        return response.use {
            try {
                onConvert<R>(object : TypeToken<R>() {}.type, it) as R
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                // A NetException passes through untouched; any other conversion failure is wrapped
                // with the response in a ConvertException, and use still closes the body.
                throw ConvertException(it, cause = e)
            }
        }
    }
}
