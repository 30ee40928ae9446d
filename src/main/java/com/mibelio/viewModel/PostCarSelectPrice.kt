/*
 * Performs a blocking POST and converts the response body to R, using whatever converter the
 * request holds after the caller's block and the global interceptor have run. R's full type,
 * including map type arguments, reaches the converter both as a KType tag on the request and as a
 * TypeToken.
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
suspend inline fun <reified R> CoroutineScope.postCarSelectPrice(
    path: String, tag: Any? = null, noinline block: (BodyRequest.() -> Unit)? = null
): R {
    // Throws at once if the scope is no longer active, before any request is built.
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
                // Conversion errors other than NetException are wrapped in a ConvertException that
                // carries the response.
                throw ConvertException(it, cause = e)
            }
        }
    }
}
