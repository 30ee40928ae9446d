/*
 * Executes a single synchronous POST and converts the body to String. The caller's block
 * configures the request first, then NetConfig's interceptor gets the last word. The OkHttp
 * response is closed by use whether conversion succeeds or fails.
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
internal suspend fun CoroutineScope.postAddressModify(path: String, tag: Any?, block: ((BodyRequest) -> Unit)?): String {
    // Throws CancellationException up front when the scope is no longer active.
    if (!isActive) throw CancellationException()
    var request: BodyRequest = BodyRequest()
    request.path = path
    request.method = Method.POST
    // This is null when the coroutine context holds no CoroutineExceptionHandler.
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag = tag
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    var response: Response
    request.okHttpRequest.setKType(typeOf<String>())
    val call = request.okHttpClient.newCall(request.buildRequest())
    // This call holds the thread until the server replies, so it belongs on a blocking-friendly
    // dispatcher such as the IO one used by AddressDeleteCoroutine.
    response = call.execute()
    val converter = request.converter
    return response.use { response -> try {
        val type = AddressDeleteStringType().type
        converter.onConvert<String>(type, response) as String
    } catch (e: NetException) {
        throw e
    } catch (error: Throwable) {
        throw ConvertException(response, cause = error)
    } }
}
