/*
 * Builds, sends and converts a POST whose response is an InternalExpressResponseModel, and returns
 * that model to the caller. The caller's block configures the request before the global
 * interceptor sees it.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.mibelio.model.InternalExpressResponseModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

suspend fun CoroutineScope.eBusinessSmallBagHousePricePost(
    urlPath: String,
    tag: Any? = null,
    configBlock: ((BodyRequest) -> Unit)? = null
): InternalExpressResponseModel {
    if (!isActive) {
        throw CancellationException()
    }
    val request = BodyRequest()
    request.setPath(urlPath)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    // This runs before the interceptor, so any headers or body it sets are visible to the
    // interceptor.
    configBlock?.invoke(request)
    val baseRequest: BaseRequest = request
    NetConfig.requestInterceptor?.interceptor(baseRequest)
    baseRequest.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
    val okHttpRequest = baseRequest.buildRequest()
    // execute blocks the current thread and no dispatcher is switched here, so callers must run
    // this off the main thread.
    val response = baseRequest.okHttpClient.newCall(okHttpRequest).execute()
    val converter = baseRequest.converter
    return response.use {
        try {
            // A NetException passes through unchanged, and other conversion failures become a
            // ConvertException holding the response, which use closes afterwards.
            converter.onConvert<InternalExpressResponseModel>(EBusinessSmallBagHousePriceResponseType().type, it) as InternalExpressResponseModel
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
