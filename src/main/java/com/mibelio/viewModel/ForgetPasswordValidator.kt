/*
 * Checks a phone number and verification code with a GET to user/validation and stores the
 * converted String reply in forgetPasswordValideData. The query carries category, code and phone.
 * The call runs synchronously on the IO dispatcher, and the caller suspends until it finishes.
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

internal suspend fun UserViewModel.validateForgetPassword(scope: CoroutineScope, phone: String, code: String){
    // The field is set only after await succeeds. Network, conversion or cancellation exceptions
    // reach the caller instead.
    forgetPasswordValideData.value = scope.async(Dispatchers.IO + SupervisorJob()) {
        // Skips all work if the coroutine was cancelled before it began.
        if (!isActive) throw CancellationException()
        val request = UrlRequest()
        request.setPath("user/validation")
        request.method = Method.GET
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.setTag(null)
        request.param("category", "3")
        request.param("code", code)
        request.param("phone", phone)
        // Runs after all three query parameters are added, so an interceptor can inspect or alter
        // them.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<String>())
        val call = request.okHttpClient.newCall(request.buildRequest())
        // No converter is assigned in this function. The request's own converter, or one set by
        // the interceptor, turns the body into a String.
        val converter = request.converter
        // use closes the response after the body is converted or an exception is thrown.
        val response = call.execute().use {
            // conversion failures other than NetException are reported as ConvertException
            try {
                converter.onConvert<String>(object : TypeToken<String>() {}.type, it) as String
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
        return@async response
    }.await()
}
