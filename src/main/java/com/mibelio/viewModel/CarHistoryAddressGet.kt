/*
 * Sends a GET to the given path, letting an optional block configure the UrlRequest, then blocks
 * on the OkHttp call. The body is converted into a mutable list of CarHistoryAddressModel using
 * the shared list token. The interceptor runs after the block, and the response is closed after
 * conversion.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.CarHistoryAddressModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

internal suspend inline fun CoroutineScope.carHistoryAddressGet(
    path: String,
    tag: Any? = null,
    noinline block: ((UrlRequest) -> Unit)? = null,
): MutableList<CarHistoryAddressModel> {
    // An already cancelled scope throws before any request is built.
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(this@carHistoryAddressGet.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    val netRequest = request.apply { NetConfig.requestInterceptor?.interceptor(this) }
    // Tags the OkHttp request with the expected List type before the call is built.
    netRequest.okHttpRequest.setKType(typeOf<List<CarHistoryAddressModel>>())
    val response = netRequest.okHttpClient.newCall(netRequest.buildRequest()).execute()
    val converter = netRequest.converter
    return response.use {
        try {
            converter.onConvert<MutableList<CarHistoryAddressModel>>(
                carHistoryAddressListToken.type,
                it
            ) as MutableList<CarHistoryAddressModel>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Other errors, such as a body that does not parse as the list, become a
            // ConvertException holding the response.
            throw ConvertException(it, null, e)
        }
    }
}
