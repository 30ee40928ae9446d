/*
 * Fetches one page of the user's invoice orders and stores it in invoiceOrderData. An async task
 * on the IO dispatcher builds a GET request from the path and header block, lets the global
 * interceptor adjust it, and executes it synchronously. It then converts the body into a list of
 * GetInvoiceModel. The caller suspends until the task ends, so the list is written only after a
 * successful conversion.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.GetInvoiceModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

internal suspend fun UserViewModel.loadInvoiceOrders(
    scope: CoroutineScope,
    page: String,
    uid: String, phone: String, uuid: String,
) {
    val data = invoiceOrderData
    // Page size is fixed at 20, so page "3" with uid "u1" gives
    // account/invoice/select/order/3/20?uid=u1.
    val path = "account/invoice/select/order/$page/20?uid=$uid"
    val block: UrlRequest.() -> Unit = {
        setHeader("phone", phone)
        setHeader("uuid", uuid)
    }
    // Runs the GET on the IO dispatcher under its own supervisor job
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
        // Stops before anything is built or sent if the task is already cancelled.
        if (!isActive) throw CancellationException()
        val request: BaseRequest = UrlRequest().apply {
            setPath(path)
            method = Method.GET
            setGroup(coroutineContext[CoroutineExceptionHandler])
            setTag(null)
            block(this)
        }
        // Runs before buildRequest so the interceptor's changes reach the sent request; it is
        // skipped when no interceptor is configured.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<List<GetInvoiceModel>>())
        val newRequest = request.buildRequest()
        val response = request.okHttpClient.newCall(newRequest).execute()
        val converter = request.converter
        response.use {
            try {
                val type = object : TypeToken<List<GetInvoiceModel>>() {}.type
                converter.onConvert<MutableList<GetInvoiceModel>>(type, it) as MutableList<GetInvoiceModel>
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                // Any other failure, including a failed cast, is rethrown as ConvertException
                // carrying the response.
                throw ConvertException(it, cause = e)
            }
        }
    }
    // An exception from the task is rethrown here, which leaves data.value unchanged.
    data.value = deferred.await()
}
