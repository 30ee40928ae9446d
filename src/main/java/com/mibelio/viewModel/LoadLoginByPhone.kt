/*
 * Logs in by phone number: loadLoginByPhone runs executeGet on the IO dispatcher and writes the
 * decoded LoginInfoModel into loginInfoData. executeGet builds a UrlRequest from a path and an
 * optional configuration block, lets the global interceptor adjust it, makes a blocking OkHttp
 * call and converts the body with the request's converter.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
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

suspend fun CoroutineScope.loadLoginByPhone(viewModel: UserViewModel, userPhone: String) {
    val scope = this
    val data = viewModel.loginInfoData
    val request = { r: UrlRequest -> r.param("userPhone", userPhone) }
    // The fresh SupervisorJob replaces the scope's job as the parent of this async coroutine, and
    // Dispatchers.IO keeps the blocking execute off the caller's thread.
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
        executeGet<LoginInfoModel>("user/login/byphone", block = request)
    }
    // If the request or the conversion throws, await rethrows it here and loginInfoData keeps its
    // old value.
    data.value = deferred.await()
}

// Builds a GET request, runs it on the calling thread and converts the response body to M
inline fun <reified M> CoroutineScope.executeGet(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): M {
    if (!isActive) {
        throw CancellationException()
    }
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    // The caller's block runs first, so the global interceptor sees its parameters and may
    // override them.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<M>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    return response.use {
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
