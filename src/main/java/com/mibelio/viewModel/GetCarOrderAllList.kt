/*
 * Retrieves a list of CarOrderModel with a GET request built on the Net library's UrlRequest and
 * executed synchronously through its OkHttp client. Setup runs in order: the base settings, then
 * the optional caller block, then the global interceptor if one is configured. The body goes to
 * whatever converter the request holds, which the block may replace.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.CarOrderModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Runs a blocking GET request and converts the body into a list of CarOrderModel.
suspend fun CoroutineScope.getCarOrderAllList(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): MutableList<CarOrderModel> {
    // No work starts once the scope is inactive.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<List<CarOrderModel>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return response.use {
        try {
            // An anonymous TypeToken subclass keeps the generic type, a List of CarOrderModel,
            // available at runtime.
            val type = object : TypeToken<List<CarOrderModel>>() {}.type
            converter.onConvert<Any>(type, it) as MutableList<CarOrderModel>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
