/*
 * Performs the blocking call behind the airline loader. It builds a UrlRequest with GET defaults,
 * lets the caller's block and then the global interceptor adjust it, and executes it on the
 * current thread. It then passes the response, together with the generic type captured by
 * AirlinesListType, to the request's converter.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.AirportLineModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Builds a GET request, executes it synchronously and converts the body into the airline list.
internal suspend fun CoroutineScope.requestAirlines(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): MutableList<AirportLineModel> {
    // Bails out before any network work if the scope is already cancelled.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    // Runs after the defaults, so the caller can replace the converter or add query parameters.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<List<AirportLineModel>>())
    // execute blocks the calling thread, so callers run this on a background dispatcher.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return response.use {
        try {
            converter.onConvert<Any>(AirlinesListType().type, it) as MutableList<AirportLineModel>
        } catch (e: NetException) {
            // Library network errors pass through unchanged, and any other failure is wrapped in
            // ConvertException together with the response.
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
