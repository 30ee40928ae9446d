/*
 * Searches railway stations by name on the IO dispatcher and stores the decoded list in
 * selectrailwaystationData. Nothing is caught here, so a request or conversion failure propagates
 * to the caller, and the previously stored value stays in place.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.RailwayModel
import com.mibelio.repository.GsonListConvert
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

suspend fun UserViewModel.selectrailwaystation(scope: CoroutineScope, railwayStation: String) {
    // The assignment happens only after await returns. A fresh SupervisorJob keeps a failure from
    // cancelling the scope's other children.
    selectrailwaystationData.value = scope.async(Dispatchers.IO + SupervisorJob()) {
        if (!isActive) throw CancellationException()
        val request = UrlRequest().apply {
            setPath("https://www.api-host.example/user/butler-channel/commontools/selectrailwaystation")
            method = Method.GET
            setGroup(coroutineContext[CoroutineExceptionHandler])
            setTag(null)
            converter = GsonListConvert()
            param("railwayStation", railwayStation)
        }
        // The global interceptor, if one is configured, sees the fully built request, with its
        // converter and param, before it is sent.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<List<RailwayModel>>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        val converter = request.converter
        response.use {
            try {
                // The response is decoded as a MutableList. A NetException passes through
                // unchanged, while any other error becomes a ConvertException carrying the
                // response, which use then closes.
                converter.onConvert<MutableList<RailwayModel>>(
                    object : TypeToken<MutableList<RailwayModel>>() {}.type, it
                ) as MutableList<RailwayModel>
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
    }.await()
}
