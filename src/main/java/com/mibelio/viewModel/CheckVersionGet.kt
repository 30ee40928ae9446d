/*
 * Runs a blocking GET on the given path and decodes the body into a CheckVersionModel with the
 * request's converter. The steps run in a fixed order: cancellation check, request setup, caller
 * block, global interceptor, synchronous execute, then conversion inside use.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.CheckVersionModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

@Suppress("RedundantVisibilityModifier")
@OptIn(ExperimentalStdlibApi::class)
public fun CoroutineScope.checkVersionGet(path: String, tag: Any? = null, block: (UrlRequest.() -> Unit)? = null): CheckVersionModel {
    // Throws if the calling scope is already cancelled, so no call is made.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Records CheckVersionModel as the expected result type on the OkHttp request before it is
    // built.
    request.okHttpRequest.setKType(typeOf<CheckVersionModel>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return response.use {
        try {
            val type = object : TypeToken<CheckVersionModel>() {}.type
            converter.onConvert<CheckVersionModel>(type, it) as CheckVersionModel
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
