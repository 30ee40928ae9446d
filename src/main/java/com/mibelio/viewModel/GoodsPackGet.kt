/*
 * Fetches one GoodsPackModel with a blocking GET on the calling thread. A UrlRequest is built from
 * the path, tag and optional builder, passed to the global interceptor, tagged with its expected
 * type, executed, and its body decoded by the request's converter.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.GoodsPackModel

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.getGoodsPack(
    path: String, tag: Any? = null, builder: (UrlRequest.() -> Unit)? = null
): GoodsPackModel {
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        builder?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<GoodsPackModel>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    /**
     * use closes the response on return or throw; a NetException passes through unchanged, and any
     * other error becomes a ConvertException carrying the response.
     */
    return response.use {
        try {
            converter.onConvert<GoodsPackModel>(GoodsPackTypeToken().type, it) as GoodsPackModel
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
