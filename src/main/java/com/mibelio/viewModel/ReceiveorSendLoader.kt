/*
 * Fetches the receive-or-send address list with a blocking GET on the IO dispatcher, converts the
 * body into a list of ReceiveSendModel and publishes it to the view model's receiveorSendData. The
 * constructor's three strings become query parameters. invoke builds the request, runs the
 * optional global interceptor, executes the call and converts the response, then assigns the
 * result back on the caller's coroutine.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.ReceiveSendModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

internal class ReceiveorSendLoader(private val viewModel: UserViewModel,
                                   private val key: String,
                                   private val addressType: String,
                                   private val sendReceive: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val data = viewModel.receiveorSendData
        // Passing a SupervisorJob makes it the parent of this call in place of the scope's job. A
        // failure here therefore does not cancel the scope and surfaces only from await below.
        val uRe = scope.async(Dispatchers.IO + SupervisorJob()) {
            if (!isActive) throw CancellationException()
            UrlRequest().apply {
                setPath("user/address/query/receiveorsend")
                method = Method.GET
                setGroup(coroutineContext[CoroutineExceptionHandler])
                setTag(null)
                param("key", key)
                param("addressType", addressType)
                param("sendReceive", sendReceive)

            }.apply {
                NetConfig.requestInterceptor?.interceptor(this)
                okHttpRequest.setKType(typeOf<List<ReceiveSendModel>>())
            }.let { request ->
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                val converter = request.converter
                // use closes the response after conversion, whether conversion succeeds or throws.
                response.use {
                    // Conversion failures other than NetException are wrapped in a ConvertException
                    try {
                        converter.onConvert<List<ReceiveSendModel>>(
                            object : TypeToken<List<ReceiveSendModel>>() {}.type, it
                        ) as MutableList<ReceiveSendModel>
                    } catch (e: NetException) {
                        throw e
                    } catch (e: Throwable) {
                        // Any other failure, including a failed cast to MutableList, is wrapped
                        // together with the response in a ConvertException.
                        throw ConvertException(it, cause = e)
                    }
                }
            }
        }
        data.value = uRe.await()
    }
}
