/*
 * Posts an order to order/placeOrder on the IO dispatcher and stores the parsed
 * InternalExpressResponseModel in the view model's orderPlaceOrderData.
 * UserViewModelOrderPlaceOrderBlock fills the body from phone, uuid and model, then the global
 * interceptor runs, OkHttp executes the call synchronously, and the request's converter parses the
 * body.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

internal class PlaceOrderTask(
    private val viewModel: UserViewModel,
    val phone: String,
    val uuid: String,
    val model: InternalExpressRequestModel
) {
    suspend fun execute(scope: CoroutineScope) {
        // The fresh SupervisorJob replaces the scope's job as parent, so cancelling scope does not
        // cancel this call and its failure does not cancel the scope's other children; await still
        // rethrows the failure here.
        viewModel.orderPlaceOrderData.value =
            scope.async(Dispatchers.IO + SupervisorJob()) {
                if (!isActive) throw CancellationException()
                val request = BodyRequest()
                request.setPath("order/placeOrder")
                request.method = Method.POST
                request.setGroup(coroutineContext[CoroutineExceptionHandler])
                request.setTag(null)
                UserViewModelOrderPlaceOrderBlock(phone, uuid, model)(request)
                NetConfig.requestInterceptor?.interceptor(request)
                // Records the expected result type on the OkHttp request before the call is built
                // from it.
                request.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                val converter = request.converter
                // use closes the response whether conversion succeeds or throws.
                response.use {
                    try {
                        converter.onConvert<InternalExpressResponseModel>(
                            object : TypeToken<InternalExpressResponseModel>() {}.type,
                            it
                        ) as InternalExpressResponseModel
                    } catch (e: NetException) {
                        throw e
                    } catch (e: Throwable) {
                        // Any other conversion failure is reported as a ConvertException
                        throw ConvertException(it, cause = e)
                    }
                }
            }.await()

    }
}
