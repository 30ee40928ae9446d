/*
 * Sends a blocking GET and converts the response into a CertificationStatusModel. The steps follow
 * a fixed order: the caller's block edits the request, then the global interceptor runs, and then
 * the KType is set. All three happen before the OkHttp request is built, so the converter receives
 * the final target type.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.CertificationStatusModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.personCertificationGet(path: String?, tag: Any?, block: ((UrlRequest) -> Unit)?): CertificationStatusModel {
	// Stops before any network work if the caller's scope is already cancelled.
	if (!isActive) throw CancellationException()
	val urlRequest = UrlRequest()
	urlRequest.setPath(path)
	urlRequest.method = Method.GET
	urlRequest.setGroup(coroutineContext[CoroutineExceptionHandler])
	urlRequest.setTag(tag)
	block?.invoke(urlRequest)
	NetConfig.requestInterceptor?.interceptor(urlRequest)
	urlRequest.okHttpRequest.setKType(typeOf<CertificationStatusModel>())
	val response = urlRequest.okHttpClient.newCall(urlRequest.buildRequest()).execute()
	val converter = urlRequest.converter
	return response.use {
		try {
			converter.onConvert<CertificationStatusModel>(PersonCertificationModelType().type, it) as CertificationStatusModel
		} catch (e: NetException) {
			throw e
		} catch (e: Throwable) {
			throw ConvertException(it, cause = e)
		}
	}
}
