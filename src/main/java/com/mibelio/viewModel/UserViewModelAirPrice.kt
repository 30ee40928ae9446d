/*
 * Posts an air parcel price query as a JSON body and stores the parsed
 * InternalExpressResponseModel in internalExpressPriceData. It follows the same steps as the
 * address query: build a BodyRequest, apply the global interceptor, tag the expected type, execute
 * synchronously on the IO dispatcher inside async, convert, then assign the awaited result in the
 * caller's context.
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

suspend fun UserViewModel.airPrice(
    scope: CoroutineScope,
    phone: String,
    uuid: String, requestModel: InternalExpressRequestModel
) {

    val tempLiveData = internalExpressPriceData
    // The SupervisorJob parent keeps this call's failure from cancelling the scope; the error
    // reaches the caller through await.
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
        if (!isActive) throw CancellationException()
        val request = BodyRequest().apply {
            setPath("airparcel/selectprice")
            method = Method.POST
            setGroup(coroutineContext[CoroutineExceptionHandler])
            setTag(null)
            // The converter is set explicitly here, so the later request.converter read returns
            // GsonAllDataConvert unless the interceptor replaces it.
            converter = GsonAllDataConvert()
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            // requestModel is serialised by Gson into the JSON body.
            json(GsonUtils.toJson(requestModel))
        }
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
        // The call executes synchronously, which is why the block runs on Dispatchers.IO.
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        val converter = request.converter
        // the response is closed once it has been converted
        response.use {
            try {
                val type = object : TypeToken<InternalExpressResponseModel>() {}.type
                // If the converter returns another type, the cast fails and the error is rethrown
                // as a ConvertException.
                converter.onConvert<Any>(type, it) as InternalExpressResponseModel
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
    }
    // When the call fails, await throws before this assignment, so the previous price data stays
    // in place.
    tempLiveData.value = deferred.await()
}
