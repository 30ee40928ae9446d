/*
 * Queries the receive-or-send address endpoint with the given key, address type and sendReceive
 * value, and stores the converted ReceiveSendModel list in the view model's
 * receiveorSendReceiveData. invoke runs the blocking OkHttp execute on Dispatchers.IO inside
 * async. It lets a configured NetConfig interceptor adjust the request first, then awaits the
 * result so the assignment happens on the caller's coroutine rather than on the IO thread.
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

internal class ReceiveorSendReceiveLoader(private val viewModel: UserViewModel,
                                   private val key: String,
                                   private val addressType: String,
                                   private val sendReceive: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val data = viewModel.receiveorSendReceiveData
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
                // The interceptor runs after the parameters are set, so it sees the full query and
                // may change it.
                NetConfig.requestInterceptor?.interceptor(this)
                okHttpRequest.setKType(typeOf<List<ReceiveSendModel>>())
            }.let { request ->
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                val converter = request.converter
                response.use {
                    // Conversion failures other than NetException are wrapped in a ConvertException
                    try {
                        converter.onConvert<List<ReceiveSendModel>>(
                            object : TypeToken<List<ReceiveSendModel>>() {}.type, it
                        ) as MutableList<ReceiveSendModel>
                    } catch (e: NetException) {
                        // Network errors thrown by the converter pass through unwrapped.
                        throw e
                    } catch (e: Throwable) {
                        throw ConvertException(it, cause = e)
                    }
                }
            }
        }
        // await rethrows any NetException, ConvertException or cancellation from the IO block, and
        // in that case data.value is left unchanged.
        data.value = uRe.await()
    }
}
