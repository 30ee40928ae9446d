/*
 * Runs a GET for a path and returns the response body converted to a String, in the same steps as
 * getShareOpen. shareOpenNewBlock fits the block parameter and adds the "type" parameter, and
 * ShareOpenNewStringToken supplies the String target type. The request is executed synchronously,
 * so callers should run it off the main thread.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Builds and runs a GET request synchronously and converts the response body to a String
internal suspend inline fun CoroutineScope.getShareOpenNew(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): String {
    // Stops before any network work if the scope is no longer active.
    if (!isActive) throw CancellationException()
    val request: BaseRequest = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(this@getShareOpenNew.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        // Parameters added here, such as "type", are in place before the interceptor runs.
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    val okRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okRequest).execute()
    val converter = request.converter
    // use closes the response after conversion, even when it throws.
    return response.use {
        try {
            converter.onConvert<String>(ShareOpenNewStringToken().type, it) as String
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // NetException passes through, and other errors are wrapped with the response.
            throw ConvertException(it, cause = e)
        }
    }
}
