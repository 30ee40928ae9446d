/*
 * Runs the same synchronous POST pipeline as the express-order post, but decodes the reply into an
 * InternalExpressResponseModel using the type held by FbaHousePriceTypeToken.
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
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.io.use

internal suspend inline fun CoroutineScope.postInternalExpress(
    path: String,
    tag: Any?,
    noinline block: ((BodyRequest) -> Unit)?
): InternalExpressResponseModel {
    // A cancelled coroutine throws here before any request is built.
    if (!isActive) throw CancellationException()
    val model = BodyRequest()
    model.path = path
    model.method = Method.POST
    model.group = coroutineContext[CoroutineExceptionHandler]
    model.tag = tag
    // The block runs first so the global interceptor sees the converter, headers and body it set,
    // such as those from FbaHousePriceBlock.
    block?.invoke(model)
    val request: BaseRequest = model
    NetConfig.requestInterceptor?.interceptor(request)
    // Tags the OkHttp request with the Kotlin return type, while the conversion below uses the
    // Java type from the token.
    request.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    // use closes the response whether conversion returns or throws.
    response.use {
        try {
            val type = FbaHousePriceTypeToken().type
            return converter.onConvert<InternalExpressResponseModel>(
                type,
                it
            ) as InternalExpressResponseModel
        } catch (e: NetException) {
            // NetException passes through unchanged, and any other error becomes a
            // ConvertException carrying the response.
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
