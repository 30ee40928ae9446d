/*
 * Provides the blocking request behind the airport code loader. Defaults are set first, then the
 * caller's block and the shared interceptor may modify the request. The call executes
 * synchronously, and the response body is decoded by whichever converter the request ends up with,
 * using AirportCodeListType's generic type.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.AirportCodeModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Builds a GET request, executes it synchronously and converts the body into the airport code list.
internal suspend fun CoroutineScope.requestAirportCode(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): MutableList<AirportCodeModel> {
    // Checks for cancellation once, before the request is built.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    // The caller's block is applied after the defaults and can override them, for example by
    // setting the converter.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<List<AirportCodeModel>>())
    // This call is synchronous and holds the thread until the server responds.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    // use closes the response after conversion, even when conversion throws.
    return response.use {
        try {
            converter.onConvert<Any>(AirportCodeListType().type, it) as MutableList<AirportCodeModel>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
