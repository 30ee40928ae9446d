/*
 * Loads the details of one invoice order by orderInvoiceId and stores them in
 * invoiceOrderDetailData. The request is built, intercepted, executed and converted inside an IO
 * async task. The result is a list of InvoiceOrderModel, and the caller awaits it before assigning
 * the value.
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
import com.mibelio.model.InvoiceOrderModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

internal suspend fun UserViewModel.loadInvoiceOrderDetail(
    scope: CoroutineScope,
    orderInvoiceId: String,
    uid: String, phone: String, uuid: String,
) {
    val data = invoiceOrderDetailData
    // Values are inserted as given, so orderInvoiceId "7" and uid "u1" give
    // account/invoice/select/order/detail?orderInvoiceId=7&uid=u1.
    val path = "account/invoice/select/order/detail?" +
            "orderInvoiceId=$orderInvoiceId&" +
            "uid=$uid"
    val block: UrlRequest.() -> Unit = {
        setHeader("phone", phone)
        setHeader("uuid", uuid)
    }
    // Runs the GET on the IO dispatcher under its own supervisor job
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
        if (!isActive) throw CancellationException()
        val request: BaseRequest = UrlRequest().apply {
            setPath(path)
            method = Method.GET
            // The group is this coroutine's CoroutineExceptionHandler, or null when its context
            // holds none.
            setGroup(coroutineContext[CoroutineExceptionHandler])
            setTag(null)
            // Runs after the path and method are set, and adds the phone and uuid headers.
            block(this)
        }
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<List<InvoiceOrderModel>>())
        val newRequest = request.buildRequest()
        // The call blocks the current IO thread until the response arrives.
        val response = request.okHttpClient.newCall(newRequest).execute()
        val converter = request.converter
        // use closes the response whether the conversion returns or throws.
        response.use {
            try {
                val type = object : TypeToken<List<InvoiceOrderModel>>() {}.type
                converter.onConvert<MutableList<InvoiceOrderModel>>(type, it) as MutableList<InvoiceOrderModel>
            } catch (e: NetException) {
                // Network errors keep their own type instead of being wrapped.
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
    }
    // Suspends until the task finishes, so a failure propagates before any assignment.
    data.value = deferred.await()
}
