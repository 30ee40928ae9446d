/*
 * Requests prices from fba/selectprice by posting an InternalExpressRequestModel as JSON, with
 * phone and uuid headers. The parsed InternalExpressResponseModel is stored in
 * internalExpressPriceData. The call runs synchronously on the IO dispatcher inside async, goes
 * through the optional global interceptor, and is parsed by GsonAllDataConvert. The caller
 * suspends until a result or an exception arrives.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.repository.GsonAllDataConvert
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

internal suspend fun UserViewModel.loadFbaPrice(scope: CoroutineScope, uuid: String, phone: String, data: InternalExpressRequestModel){
    // Assignment waits for await, so any exception from the call or the parsing propagates to the
    // caller and internalExpressPriceData keeps its old value.
    internalExpressPriceData.value = scope.async(Dispatchers.IO + SupervisorJob()) {
        // An already cancelled coroutine throws here instead of sending a request.
        if (!isActive) throw CancellationException()
        val request = BodyRequest()
        request.setPath("fba/selectprice")
        request.method = Method.POST
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.setTag(null)
        request.converter = GsonAllDataConvert()
        request.addHeader("phone", phone)
        request.addHeader("uuid", uuid)
        request.json(GsonUtils.toJson(data))
        // Invoked only when an interceptor is configured, after the headers and body are in place.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
        val call = request.okHttpClient.newCall(request.buildRequest())
        // Taken after the interceptor, which may have swapped the converter set above.
        val converter = request.converter
        // The response is closed by use whether parsing succeeds or fails.
        val response = call.execute().use {
            // conversion failures other than NetException are reported as ConvertException
            try {
                converter.onConvert<InternalExpressResponseModel>(object : TypeToken<InternalExpressResponseModel>() {}.type, it) as InternalExpressResponseModel
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
        return@async response
    }.await()
}
