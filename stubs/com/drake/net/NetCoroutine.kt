/*
 * Stand-in for Net's coroutine requests (com.drake.net Get/Post): each runs on the IO dispatcher,
 * applies the caller's block and the global interceptor, executes through OkHttp and converts the
 * response with the request's converter. Errors other than NetException are wrapped in
 * ConvertException; await() rethrows them.
 */
package com.drake.net

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import java.lang.reflect.Type
import kotlin.reflect.typeOf

inline fun <reified M> CoroutineScope.Get(
    path: String, tag: Any? = null, noinline block: (UrlRequest.() -> Unit)? = null
): Deferred<M> = async(Dispatchers.IO + SupervisorJob()) {
    val request = UrlRequest()
    request.prepare(path, Method.GET, coroutineContext[CoroutineExceptionHandler], tag)
    block?.invoke(request)
    request.okHttpRequest.setKType(typeOf<M>())
    request.execute(typeTokenOf<M>())
}

inline fun <reified M> CoroutineScope.Post(
    path: String, tag: Any? = null, noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = async(Dispatchers.IO + SupervisorJob()) {
    val request = BodyRequest()
    request.prepare(path, Method.POST, coroutineContext[CoroutineExceptionHandler], tag)
    block?.invoke(request)
    request.okHttpRequest.setKType(typeOf<M>())
    request.execute(typeTokenOf<M>())
}

@PublishedApi
internal fun BaseRequest.prepare(path: String, method: Method, group: Any?, tag: Any?) {
    setPath(path)
    this.method = method
    setGroup(group)
    setTag(tag)
}

/** Runs the global interceptor, sends the request and converts the response to [type]. */
@PublishedApi
internal fun <M> BaseRequest.execute(type: Type): M {
    NetConfig.requestInterceptor?.interceptor(this)
    val response = okHttpClient.newCall(buildRequest()).execute()
    return response.use {
        try {
            @Suppress("UNCHECKED_CAST")
            converter.onConvert<M>(type, it) as M
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
