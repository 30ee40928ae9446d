/*
 * Looks up shipping companies filtered by the shipCompany parameter and stores the parsed list in
 * selectshipcompanyData. The block switches the converter to GsonListConvert and adds the
 * parameter. An async job on the IO dispatcher then builds the request, lets the global
 * interceptor adjust it, executes the OkHttp call synchronously and converts the body into a list
 * of ShippingCompanyModel. The function suspends on await, so the list is assigned only when
 * complete, and errors reach the caller.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.ShippingCompanyModel
import com.mibelio.repository.GsonListConvert
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

internal suspend fun UserViewModel.selectshipcompany(shipCompany: String) {
    coroutineScope {
        val block:(UrlRequest)->Unit = { request ->
            request.converter = GsonListConvert()
            request.param("shipCompany", shipCompany)
        }
        selectshipcompanyData.value = async(Dispatchers.IO + SupervisorJob()) {
            if (!isActive) throw CancellationException()
            val request = UrlRequest()
            // A full URL here, unlike the relative path used for refund orders.
            request.path = "https://www.shipping-app.example/user/butler-channel/commontools/selectshipcompany"
            request.method = Method.GET
            request.group = coroutineContext[CoroutineExceptionHandler]
            request.tag = null
            block.invoke(request)
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<List<ShippingCompanyModel>>())
            val okHttpRequest = request.buildRequest()
            val okHttpResponse = request.okHttpClient.newCall(okHttpRequest).execute()
            val converter = request.converter
            okHttpResponse.use {
                try {
                    val processedDataType = object : TypeToken<List<ShippingCompanyModel>>() {}.type
                    // The cast to MutableList relies on the converter returning a mutable list for
                    // this type token.
                    converter.onConvert<MutableList<ShippingCompanyModel>>(processedDataType, it) as MutableList<ShippingCompanyModel>
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(it, cause = e)
                }
            }
        }.await()

    }
}
