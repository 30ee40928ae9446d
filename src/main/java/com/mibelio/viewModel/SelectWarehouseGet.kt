/*
 * Runs a synchronous GET request within a coroutine and converts the response into the reified
 * type R. The caller's block configures the request first, then the global interceptor sees it,
 * and the response is closed by use after conversion.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend inline fun <reified R> CoroutineScope.selectWarehouseGet(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)?
): R {
    // Checks cancellation only once, before any network work starts.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // the scope's exception handler serves as the request group
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<R>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return response.use {
        try {
            // Because the function is inline with reified R, this anonymous TypeToken keeps
            // generic arguments such as MutableList<WareHouseModel> for the converter.
            converter.onConvert<R>(object : TypeToken<R>() {}.type, it) as R
        } catch (e: NetException) {
            // Net exceptions are rethrown unwrapped.
            throw e
        } catch (e: Throwable) {
            // any other conversion failure is reported as a ConvertException
            throw ConvertException(it, cause = e)
        }
    }
}
