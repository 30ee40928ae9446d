/*
 * Sends one password request to the user/passwordgeneral path on the IO dispatcher and stores the
 * converted String result in the view model's passwordgeneralData. The request is built by hand,
 * passed through the global interceptor, executed synchronously with OkHttp, and its body is
 * handed to the request's converter. Conversion errors other than NetException are wrapped as
 * ConvertException.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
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

internal class PasswordModifyTask(
    private val viewModel: UserViewModel,
    private val password: String,
    private val phone: String
) {
    /**
     * Suspends until the response is converted; any thrown exception propagates to the caller, and
     * passwordgeneralData is then left unassigned.
     */
    suspend fun execute(scope: CoroutineScope) {
        viewModel.passwordgeneralData.value =
            scope.async(Dispatchers.IO + SupervisorJob()) {
                // Stops before building anything if the coroutine was already cancelled.
                if (!isActive) throw CancellationException()
                val request = UrlRequest()
                request.setPath("user/passwordgeneral")
                request.method = Method.GET
                request.setGroup(coroutineContext[CoroutineExceptionHandler])
                request.setTag(null)
                request.apply {
                    param("category", "3")
                    param("password", password)
                    param("os", "0")
                    param("phone", phone)
                }
                // The interceptor runs after the params are set, so it can read or change them
                // before the call is built.
                NetConfig.requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<String>())
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                val converter = request.converter
                response.use {
                    try {
                        converter.onConvert<String>(object : TypeToken<String>() {}.type, it) as String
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
