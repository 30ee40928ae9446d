/*
 * Loads one page of a user's refund orders and stores them in selectrefundorderData. A lambda adds
 * the uid and type parameters and the uuid and phone headers. An async job on the IO dispatcher
 * then builds the UrlRequest, runs the global interceptor, executes the OkHttp call synchronously
 * and converts the body into a list of RefundModel. Because the function suspends on await, the
 * value is assigned only once the list is complete, and network or conversion errors reach the
 * caller.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.RefundModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

internal suspend fun UserViewModel.selectrefundorder(
    page: String,
    type: String,
    uid: String,
    phone: String,
    uuid: String
) {
    coroutineScope {
        val block: (UrlRequest) -> Unit = { request ->
            request.param("uid", uid)
            request.setHeader("uuid", uuid)
            request.setHeader("phone", phone)
            request.param("type", type)
        }
        selectrefundorderData.value = async(Dispatchers.IO + SupervisorJob()) {
            if (!isActive) throw CancellationException()
            val request = UrlRequest()
            // Page size is fixed at 20, so page "2" requests selectrefundorder/2/20.
            request.path = "account/price/selectrefundorder/${page}/20"
            request.method = Method.GET
            request.group = coroutineContext[CoroutineExceptionHandler]
            request.tag = null
            block.invoke(request)
            // Runs after the block, so the interceptor sees the added parameters and headers.
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<List<RefundModel>>())// 运行时T类型实例化
            val okHttpRequest = request.buildRequest()
            val okHttpResponse = request.okHttpClient.newCall(okHttpRequest).execute()
            val converter = request.converter
            okHttpResponse.use {
                try {
                    val processedDataType = object : TypeToken<List<RefundModel>>() {}.type
                    converter.onConvert<MutableList<RefundModel>>(processedDataType, it) as MutableList<RefundModel>
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(it, cause = e)
                }
            }
        }.await()

    }
}
