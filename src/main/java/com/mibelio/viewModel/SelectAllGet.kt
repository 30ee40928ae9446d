/*
 * Runs a blocking GET through the Net library and turns the response into the reified type T. The
 * request is set up in a fixed order: path, GET, the scope's exception handler as group, tag,
 * caller block, then the global interceptor. Because the interceptor runs last, it sees everything
 * the caller set.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

internal suspend inline fun <reified T : Any> CoroutineScope.selectAllGet(path: String, tag: Any?, noinline block: (UrlRequest.() -> Unit)?): T {
	if (!this.isActive) throw CancellationException()
	val request = UrlRequest()
	request.setPath(path)
	request.method = Method.GET
	request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
	request.setTag(tag)
	block?.invoke(request)
	NetConfig.requestInterceptor?.interceptor(request)
	// Stores T's full generic type on the OkHttp request before the request is built.
	request.okHttpRequest.setKType(typeOf<T>())
	val response = request.okHttpClient.newCall(request.buildRequest()).execute()
	val converter = request.converter
	// The response is always closed; conversion failures other than NetException are wrapped
	return response.use {
		try {
			converter.onConvert<T>(object : TypeToken<T>() {}.type, it) as T
		} catch (e: NetException) {
			throw e
		} catch (e: Throwable) {
			throw ConvertException(it, cause = e)
		}
	}
}
