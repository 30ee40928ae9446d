/*
 * Runs one blocking POST and returns the response converted to String. It builds a BodyRequest,
 * applies the caller's block and then the global request interceptor, executes the call through
 * the request's OkHttp client, and closes the response once conversion ends.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import okhttp3.Response
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

/** 在当前作用域发起 POST 请求，并将响应转换为 String。 */
internal suspend fun CoroutineScope.postAddressAppend(path: String, tag: Any?, block: ((BodyRequest) -> Unit)?): String {
    // Stops before any network work if the calling coroutine is already cancelled.
    if (!isActive) throw CancellationException()
    var request: BodyRequest = BodyRequest()
    request.path = path
    request.method = Method.POST
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag = tag
    block?.invoke(request)
    // This runs after the caller's block, so the global interceptor sees those headers and body
    // and may override them.
    NetConfig.requestInterceptor?.interceptor(request)
    var response: Response
    request.okHttpRequest.setKType(typeOf<String>())
    val call = request.okHttpClient.newCall(request.buildRequest())
    // execute blocks the current thread until the response arrives.
    response = call.execute()
    val converter = request.converter
    return response.use { response -> try {
        val type = AddressAddStringType().type
        converter.onConvert<String>(type, response) as String
    } catch (e: NetException) {
        throw e
    } catch (error: Throwable) {
        throw ConvertException(response, cause = error)
    } }
}
