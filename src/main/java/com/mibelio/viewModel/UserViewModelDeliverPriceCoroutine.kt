/*
 * Posts the request model as JSON to the delivery-price endpoint and stores the converted response
 * in the view model's internalExpressPriceData. The request is built by hand and passed through
 * the global request interceptor. It is then executed synchronously on the IO dispatcher and
 * converted with a TypeToken for the response model.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.repository.GsonAllDataConvert
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

/**
 * 查询派送价格
 */
suspend fun CoroutineScope.userViewModelDeliverPriceCoroutine(userViewModel: UserViewModel, phone: String, uuid: String, requestModel: InternalExpressRequestModel) {
    // The new SupervisorJob replaces the caller's job, so a failure in the block is not propagated
    // to the calling scope but is rethrown from await, and the LiveData is set only on success.
    userViewModel.internalExpressPriceData.value = async(Dispatchers.IO + SupervisorJob()) {
        if (!isActive) {
            throw CancellationException()
        }
        val request = BodyRequest()
        request.setPath("importDelivery/queryPrice")
        request.method = Method.POST
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.setTag(null)
        request.converter = GsonAllDataConvert()
        request.addHeader("phone", phone)
        request.addHeader("uuid", uuid)
        request.json(GsonUtils.toJson(requestModel))
        val baseRequest: BaseRequest = request
        NetConfig.requestInterceptor?.interceptor(baseRequest)
        baseRequest.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
        val okHttpRequest = baseRequest.buildRequest()
        // execute blocks the thread, which is why the block runs on Dispatchers.IO.
        val response = baseRequest.okHttpClient.newCall(okHttpRequest).execute()
        val converter = baseRequest.converter
        response.use {
            try {
                converter.onConvert<InternalExpressResponseModel>(DeliverPriceResponseType().type, it) as InternalExpressResponseModel
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
    }.await()
}
