/*
 * Runs a blocking GET and decodes the body into a mutable list of MyOrderModel.
 * CheckallRequestBlock matches the block type, so it can be passed as block to set a list
 * converter and the phone and uuid headers.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.MyOrderModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal fun CoroutineScope.CheckallGet(path: String, tag: Any? = null, block: (UrlRequest.() -> Unit)? = null): MutableList<MyOrderModel> {
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // The group is the scope's CoroutineExceptionHandler, or null when the context holds none.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<List<MyOrderModel>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    // The converter is read after the block and interceptor have run, so a converter they set,
    // such as GsonListConvert, is the one used.
    val converter = request.converter
    return response.use {
        try {
            val type = object : TypeToken<MutableList<MyOrderModel>>() {}.type
            converter.onConvert<MutableList<MyOrderModel>>(type, it) as MutableList<MyOrderModel>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
