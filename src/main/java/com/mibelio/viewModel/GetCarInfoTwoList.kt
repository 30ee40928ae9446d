/*
 * Requests a list of CarInfoTwoModel by GET, built as a UrlRequest with the Net library and sent
 * with OkHttp. The caller's block runs before NetConfig's interceptor, so both can edit the
 * request and the interceptor has the last word. execute() then blocks the thread until the
 * response arrives.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.CarInfoTwoModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Runs a blocking GET request and converts the body into a list of CarInfoTwoModel.
suspend fun CoroutineScope.getCarInfoTwoList(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): MutableList<CarInfoTwoModel> {
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // The KType is stored on the OkHttp request, apart from the Java type that is given to the
    // converter below.
    request.okHttpRequest.setKType(typeOf<List<CarInfoTwoModel>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    // use closes the response even when conversion throws.
    return response.use {
        try {
            val type = object : TypeToken<List<CarInfoTwoModel>>() {}.type
            converter.onConvert<Any>(type, it) as MutableList<CarInfoTwoModel>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
