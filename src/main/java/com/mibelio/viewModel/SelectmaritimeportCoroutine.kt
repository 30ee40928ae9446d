/*
 * Looks up maritime ports matching a query string and stores the resulting list in the view
 * model's selectmaritimeportData. The request follows the same build, intercept, execute and
 * convert sequence as SelectforanoviceCoroutine. It differs in targeting an absolute URL and
 * swapping in GsonListConvert, so the body is read as a mutable list of SeaPortModel. The call
 * runs synchronously on the IO dispatcher, and any failure escapes invoke without updating the
 * stored list.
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
import com.mibelio.model.SeaPortModel
import com.mibelio.repository.GsonListConvert
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class SelectmaritimeportCoroutine(
    private val model: UserViewModel,
    private val maritimePort: String,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        model.selectmaritimeportData.value = scope.async(Dispatchers.IO + SupervisorJob()) {
            if (!isActive) throw CancellationException()
            val request = UrlRequest()
            request.setPath("https://www.shipping-service.example/user/butler-channel/commontools/selectmaritimeport")
            request.method = Method.GET
            request.setGroup(coroutineContext[CoroutineExceptionHandler])
            request.setTag(null)
            // The converter is set before interception, so an interceptor may still replace it.
            // onConvert below uses whichever converter the request holds afterwards.
            request.setConverter(GsonListConvert())
            request.param("maritimePort", maritimePort)
            val baseRequest: BaseRequest = request
            NetConfig.requestInterceptor?.interceptor(baseRequest)
            // The KType attached here and the TypeToken passed to onConvert both describe
            // MutableList<SeaPortModel>, so they must be changed together.
            baseRequest.okHttpRequest.setKType(typeOf<MutableList<SeaPortModel>>())
            val okHttpRequest = baseRequest.buildRequest()
            val response = baseRequest.okHttpClient.newCall(okHttpRequest).execute()
            val converter = baseRequest.converter
            // The response is closed once the body has been converted
            response.use {
                try {
                    converter.onConvert<MutableList<SeaPortModel>>(
                        object : TypeToken<MutableList<SeaPortModel>>() {}.type, it
                    ) as MutableList<SeaPortModel>
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(it, cause = e)
                }
            }
        }.await()
    }
}
