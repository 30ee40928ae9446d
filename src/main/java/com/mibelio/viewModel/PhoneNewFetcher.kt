/*
 * Loads login info from the new phone endpoint and puts the decoded LoginInfoModel into the view
 * model. The request is built by hand on the IO dispatcher. Path, method, group and token are set,
 * and the global interceptor may adjust the request. OkHttp then runs it synchronously and the
 * request's converter decodes the body.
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
import com.mibelio.model.LoginInfoModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

class PhoneNewFetcher(private val model: UserViewModel, private val YMtoken: String?) {

    suspend fun fetch(scope: CoroutineScope) {
        // A fresh SupervisorJob replaces the scope's job, so cancelling the scope does not reach
        // this work and its failure surfaces only through await.
        model.loginInfoData.value = scope.async(Dispatchers.IO + SupervisorJob()) {
            if (!isActive) throw CancellationException()
            val request = UrlRequest()
            request.setPath("friend/getPhone/new")
            request.method = Method.GET
            request.setGroup(coroutineContext[CoroutineExceptionHandler])
            request.setTag(null)
            request.param("YMtoken", YMtoken)
            val baseRequest: BaseRequest = request
            // The interceptor runs before the KType is set and the request is built, so it can
            // still change params or headers.
            NetConfig.requestInterceptor?.interceptor(baseRequest)
            baseRequest.okHttpRequest.setKType(typeOf<LoginInfoModel>())
            val okHttpRequest = baseRequest.buildRequest()
            val response = baseRequest.okHttpClient.newCall(okHttpRequest).execute()
            val converter = baseRequest.converter
            // Convert the body and always close the response
            response.use {
                try {
                    converter.onConvert<LoginInfoModel>(object : TypeToken<LoginInfoModel>() {}.type, it) as LoginInfoModel
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(it, cause = e)
                }
            }
        }.await()
    }
}
