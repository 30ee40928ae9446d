/*
 * Fetches the goods-type list with a blocking GET. It follows the same build, intercept, execute
 * and convert steps as the goods-pack fetch, but decodes into a MutableList through
 * GoodsTypeListTypeToken.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.GoodsTypeModel

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.getGoodsTypes(
    path: String, tag: Any? = null, builder: (UrlRequest.() -> Unit)? = null
): MutableList<GoodsTypeModel> {
    // Throws before any request is built if the scope's job is no longer active.
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        // Runs after the defaults, so it can override the path, method or tag; the interceptor
        // then sees the final request.
        builder?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<List<GoodsTypeModel>>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return response.use {
        try {
            converter.onConvert<MutableList<GoodsTypeModel>>(GoodsTypeListTypeToken().type, it) as MutableList<GoodsTypeModel>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
