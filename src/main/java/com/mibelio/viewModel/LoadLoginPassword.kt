/*
 * Logs in with phone, password and user role: loadLoginPassword posts these through executePost on
 * the IO dispatcher and stores the resulting LoginInfoModel in loginInfoData. executePost follows
 * the same steps as executeGet, except that it builds a BodyRequest and sends it with POST.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.mibelio.model.LoginInfoModel
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.loadLoginPassword(
    viewModel: UserViewModel,
    phone: String,
    password: String,
    userRole: String
) {
    val scope = this
    val data = viewModel.loginInfoData
    // The three fields are sent as a JSON body, not as query parameters.
    val request = { r: BodyRequest ->
        r.json(
            "phone" to phone,
            "password" to password,
            "userRole" to userRole
        )
    }
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
        executePost<LoginInfoModel>("user/login/password", block = request)
    }
    data.value = deferred.await()
}

// Builds a POST request, runs it on the calling thread and converts the response body to M
inline fun <reified M> CoroutineScope.executePost(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): M {
    // Fails fast when the surrounding coroutine is already cancelled, before any request is built
    // or sent.
    if (!isActive) {
        throw CancellationException()
    }
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // setKType stores typeOf<M>() on the request builder before buildRequest, so the built request
    // carries M's full Kotlin type.
    request.okHttpRequest.setKType(typeOf<M>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    // use closes the response whether the conversion returns or throws.
    return response.use {
        // A NetException passes through unchanged. Any other failure, including a failed cast to
        // M, is wrapped in a ConvertException together with the response.
        try {
            val type: Type = object : TypeToken<M>() {}.type
            converter.onConvert<M>(type, it) as M
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
