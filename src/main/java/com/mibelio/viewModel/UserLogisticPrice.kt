/*
 * Posts an InternalExpressRequestModel, serialized to JSON, to the logistics price endpoint and
 * stores the decoded InternalExpressResponseModel in the view model's internalExpressPriceData.
 * The work runs in an async block on the IO dispatcher, and the caller awaits it. Inside, the
 * request is built, passed through the global interceptor, executed synchronously and converted
 * with GsonAllDataConvert.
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

internal suspend fun CoroutineScope.userLogisticPrice(
    viewModel: UserViewModel, phone: String, uuid: String,
    model: InternalExpressRequestModel
) {
    viewModel.internalExpressPriceData.value =
        async(Dispatchers.IO + SupervisorJob()) {
            if (!isActive) throw CancellationException()
            val request = BodyRequest()
            request.setPath("logistics/selectprice")
            request.method = Method.POST
            request.setGroup(coroutineContext[CoroutineExceptionHandler])
            request.setTag(null)
            // Replaces the default converter; it must be set before the onConvert call below,
            // which reads request.converter.
            request.converter = GsonAllDataConvert()
            request.addHeader("phone", phone)
            request.addHeader("uuid", uuid)
            request.json(GsonUtils.toJson(model))
            // Runs only when a global interceptor is configured, and runs before buildRequest so
            // that its changes reach the built request.
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
            request.okHttpClient.newCall(request.buildRequest()).execute().use {
                try {
                    request.converter.onConvert<InternalExpressResponseModel>(
                        object : TypeToken<InternalExpressResponseModel>() {}.type, it
                    ) as InternalExpressResponseModel
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    // any other failure while converting the body is reported as a conversion error
                    throw ConvertException(it, cause = e)
                }
            }
        }.await()
}
