/*
 * Sends a POST through the Net library's pipeline and decodes the reply into an
 * ExpressCreateOrderModel. The caller's block fills in headers and body before the global
 * interceptor runs. The call then executes on the current thread, and the converter reads the
 * response inside a use block that closes it.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.mibelio.model.ExpressCreateOrderModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.io.use

/**
 * 国内快递下单
 */
internal suspend inline fun CoroutineScope.postExpressCreateOrder(
    path: String,
    tag: Any?,
    noinline block: ((BodyRequest) -> Unit)?
): ExpressCreateOrderModel {
    // Stops before any network work if the coroutine is already cancelled.
    if (!isActive) throw CancellationException()
    val model = BodyRequest()
    model.path = path
    model.method = Method.POST
    model.group = coroutineContext[CoroutineExceptionHandler]
    model.tag = tag
    block?.invoke(model)
    val request: BaseRequest = model
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ExpressCreateOrderModel>())
    val okHttpRequest = request.buildRequest()
    // execute() blocks the thread, so the callers shown run this on Dispatchers.IO.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    response.use {
        try {
            val type = ExpressCreateOrderTypeToken().type
            return converter.onConvert<ExpressCreateOrderModel>(
                type,
                it
            )
                    as ExpressCreateOrderModel
        } catch (e: NetException) {
            // Net errors keep their own type, while any other failure is wrapped with the response
            // in a ConvertException.
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
