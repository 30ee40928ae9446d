/*
 * Builds a GET request for the given path and lets the caller's block and then the global
 * interceptor adjust it. It then runs the request synchronously through OkHttp and converts the
 * body into a list of CarEvaluateModel. The current thread blocks until the response arrives.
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
import com.mibelio.model.CarEvaluateModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.reflect.typeOf

internal suspend inline fun CoroutineScope.getEvaluateList(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): List<CarEvaluateModel> {
    // Stops with a cancellation before any request is built if the scope is no longer active.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // 以当前协程的异常处理器作为请求分组
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)

    val finalRequest: BaseRequest = request
    // Runs after the caller's block, so the interceptor sees the caller's settings and can
    // override them.
    NetConfig.requestInterceptor?.interceptor(finalRequest)

    finalRequest.okHttpRequest.setKType(typeOf<List<CarEvaluateModel>>())
    val call = finalRequest.okHttpClient.newCall(finalRequest.buildRequest())
    // 同步执行请求
    val response = call.execute()
    val converter = finalRequest.converter
    // use closes the response whether conversion returns or throws.
    response.use {
        try {
            val type = object : TypeToken<List<CarEvaluateModel>>(){}.type
            return converter.onConvert<Any>(type, it) as MutableList<CarEvaluateModel>
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }

}
