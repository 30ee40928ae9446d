/*
 * Sends a user's phone, uuid and uid as a JSON POST body to the password-state endpoint and stores
 * the raw response text in isSetPwdData. loadIsSetPwd runs the request on the IO dispatcher and
 * waits for it. postIsSetPwd builds the body request, lets the global interceptor adjust it,
 * executes it while blocking its thread, and converts the body with the request's converter. Any
 * failure is rethrown through await, so isSetPwdData is left unchanged.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

internal suspend fun UserViewModel.loadIsSetPwd(
    scope: CoroutineScope,
    phone: String,
    uuid: String,
    uid: String
) {
    // The new SupervisorJob replaces scope's job as the parent of this async, so a failure here
    // does not cancel other children of scope. await suspends until the blocking call finishes.
    isSetPwdData.value = scope.async(Dispatchers.IO + SupervisorJob()) {
        postIsSetPwd("account/user/pwd/state", null) {
            json(
                "uuid" to uuid,
                "phone" to phone,
                "uid" to uid
            )
        }
    }.await()
}

// Builds and runs a POST request synchronously and converts the response body to a String
private suspend inline fun CoroutineScope.postIsSetPwd(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): String {
    // Skips building and sending the request if the scope was already cancelled.
    if (!isActive) throw CancellationException()
    val request: BaseRequest = BodyRequest().apply {
        setPath(path)
        method = Method.POST
        setGroup(this@postIsSetPwd.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    // Runs after the caller's block, so the interceptor sees the final JSON body.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    val okRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okRequest).execute()
    val converter = request.converter
    // use closes the response whether conversion succeeds or throws.
    return response.use {
        try {
            val type = object : TypeToken<String>() {}.type
            converter.onConvert<String>(type, it) as String
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Other converter errors are wrapped together with the response that failed.
            throw ConvertException(it, cause = e)
        }
    }
}
