/*
 * Fetches a list of CarInfoThreeModel from a GET endpoint through the Net library on OkHttp. The
 * path, method, group and tag are set first, then the caller's block, then the global interceptor,
 * so the interceptor sees the block's changes. The synchronous call's body then goes to the
 * request's converter.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.CarInfoThreeModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Runs a blocking GET request and converts the body into a list of CarInfoThreeModel.
suspend fun CoroutineScope.getCarInfoThreeList(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): MutableList<CarInfoThreeModel> {
    // A cancelled scope stops here, before any request is built or sent.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<List<CarInfoThreeModel>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return response.use {
        try {
            val type = object : TypeToken<List<CarInfoThreeModel>>() {}.type
            converter.onConvert<Any>(type, it) as MutableList<CarInfoThreeModel>
        } catch (e: NetException) {
            // NetException passes through unchanged; any other failure becomes a ConvertException
            // that holds the response.
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
