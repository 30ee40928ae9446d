/*
 * Posts an InternalExpressRequestModel as JSON to fba/warehouse/selectprice, with phone and uuid
 * headers, and stores the parsed InternalExpressResponseModel in internalExpressHousePrice. The
 * request is built by hand and passed through the optional global interceptor. It is then executed
 * synchronously on the IO dispatcher, and its body is parsed by GsonAllDataConvert.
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

internal suspend fun UserViewModel.loadFbaHousePrice(scope: CoroutineScope, uuid: String, phone: String, data: InternalExpressRequestModel){
    // The value is assigned only after await returns. A failed call or conversion throws out of
    // this function and leaves internalExpressHousePrice unchanged.
    internalExpressHousePrice.value = scope.async(Dispatchers.IO + SupervisorJob()) {
        // Stops with a cancellation before any request is built if the coroutine is already
        // inactive when it starts.
        if (!isActive) throw CancellationException()
        val request = BodyRequest()
        request.setPath("fba/warehouse/selectprice")
        request.method = Method.POST
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.setTag(null)
        request.converter = GsonAllDataConvert()
        request.addHeader("phone", phone)
        request.addHeader("uuid", uuid)
        request.json(GsonUtils.toJson(data))
        // Runs after the headers and JSON body are set, so a global interceptor sees the complete
        // request and can change it.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
        val call = request.okHttpClient.newCall(request.buildRequest())
        // Read after the interceptor runs, so a converter the interceptor installs replaces
        // GsonAllDataConvert.
        val converter = request.converter
        // use closes the response once conversion finishes or throws.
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
