/*
 * Fetches a string for the given uid on the IO dispatcher and stores it in the view model's
 * selectforanoviceData. invoke builds a GET request with uid as a query parameter and uuid and
 * phone as headers. It lets the global request interceptor adjust the request, runs the call
 * synchronously and converts the body to String. Any failure propagates out of invoke and leaves
 * the stored value unchanged.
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
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class SelectforanoviceCoroutine(
    private val model: UserViewModel,
    private val uid: String,
    private val uuid: String,
    private val phone: String
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // The value is assigned only after await returns. The SupervisorJob replaces the scope's
        // Job as the parent of this deferred.
        model.selectforanoviceData.value = scope.async(Dispatchers.IO + SupervisorJob()) {
            if (!isActive) throw CancellationException()
            val request = UrlRequest()
            request.setPath("account/create/selectforanovice")
            request.method = Method.GET
            request.setGroup(coroutineContext[CoroutineExceptionHandler])
            request.setTag(null)
            request.param("uid", uid)
            request.setHeader("uuid", uuid)
            request.setHeader("phone", phone)
            val baseRequest: BaseRequest = request
            // The interceptor runs before buildRequest, so its changes reach the OkHttp request.
            NetConfig.requestInterceptor?.interceptor(baseRequest)
            baseRequest.okHttpRequest.setKType(typeOf<String>())
            val okHttpRequest = baseRequest.buildRequest()
            val response = baseRequest.okHttpClient.newCall(okHttpRequest).execute()
            val converter = baseRequest.converter
            // The response is closed once the body has been converted
            response.use {
                try {
                    converter.onConvert<String>(object : TypeToken<String>() {}.type, it) as String
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(it, cause = e)
                }
            }
        }.await()
    }
}
