/*
 * Loads an international warehouse price into the view model. loadInternalExpressHousePrice sends
 * the request model as JSON, with phone and uuid headers, through postInternalExpressPrice. It
 * then stores the decoded InternalExpressResponseModel in internalExpressHousePrice.
 * postInternalExpressPrice builds a POST BodyRequest, lets the global interceptor adjust it,
 * executes it synchronously and converts the body.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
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
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

internal suspend fun UserViewModel.loadInternalExpressHousePrice(
    phone: String,
    uuid: String,
    requestModel: InternalExpressRequestModel
) {
    coroutineScope {
        val data = internalExpressHousePrice
        // The SupervisorJob replaces the parent job, so this call is not cancelled along with the
        // caller's scope. await still rethrows any failure, and in that case data.value is left
        // unchanged.
        val deferred = async(Dispatchers.IO + SupervisorJob()) {
            postInternalExpressPrice(
                "international/warehouse/selectprice",
                null,
                InternalExpressPriceRequestBlock(phone, uuid, requestModel),
            )
        }
        data.value = deferred.await()
    }
}

internal suspend fun CoroutineScope.postInternalExpressPrice(
    path: String, tag: Any? = null, builder: (BodyRequest.() -> Unit)? = null
): InternalExpressResponseModel {
    if (!isActive) throw CancellationException()
    val request = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        builder?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
    // execute blocks the thread, which is why the loader runs this on Dispatchers.IO.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return response.use {
        try {
            converter.onConvert<InternalExpressResponseModel>(InternalExpressResponseTypeToken().type, it) as InternalExpressResponseModel
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
