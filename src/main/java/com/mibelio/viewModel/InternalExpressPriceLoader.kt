/*
 * Sends a synchronous POST for international price quotes on the IO dispatcher. It stores the
 * parsed InternalExpressResponseModel in the view model's internalExpressPriceData. The request is
 * built by hand and passed through the global interceptor before it goes out with OkHttp. The body
 * is then converted using InternalExpressResponseTypeToken. The suspending call returns only after
 * the value is assigned.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.repository.GsonAllDataConvert
import kotlin.reflect.typeOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.loadInternalExpressPrice(
    viewModel: UserViewModel,
    phone: String,
    uuid: String,
    model: InternalExpressRequestModel
) {
    // The value is assigned only after await returns. A failure inside async is rethrown by await,
    // so the field keeps its old value. The SupervisorJob makes the new coroutine a child of that
    // job instead of this scope's job.
    viewModel.internalExpressPriceData.value = async(Dispatchers.IO + SupervisorJob()) {
        if (!isActive) throw CancellationException()
        val request = BodyRequest()
        request.setPath("international/selectprice/new")
        request.method = Method.POST
        // The request group is the context's CoroutineExceptionHandler, or null if the context has
        // none.
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.setTag(null)
        request.setHeader("uuid", uuid)
        request.setHeader("phone", phone)
        request.converter = GsonAllDataConvert()
        request.json(GsonUtils.toJson(model))
        // The interceptor runs before the KType is set and the request is built, so its changes
        // are included.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        val converter = request.converter
        // use closes the response whether conversion succeeds or throws.
        response.use {
            try {
                converter.onConvert<InternalExpressResponseModel>(InternalExpressResponseTypeToken().type, it) as InternalExpressResponseModel
            } catch (e: NetException) {
                // Network exceptions are rethrown unchanged instead of being wrapped as
                // ConvertException.
                throw e
            } catch (e: Throwable) {
                // Wrap any non-network failure while parsing the body
                throw ConvertException(it, cause = e)
            }
        }
    }.await()
}
