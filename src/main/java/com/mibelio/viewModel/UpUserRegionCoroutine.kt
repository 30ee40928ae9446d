/*
 * Sends a POST to the user region endpoint on the IO dispatcher, converts the response body to a
 * String, and stores it in the view model's upUserRegionData. UpUserRegionBodyBuilder receives
 * this object, so it can read harvestLocation, and it fills the body. The suspend call returns
 * only after the request has finished, so the assignment happens back in the caller's context.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

internal class UpUserRegionCoroutine(
    private val viewModel: UserViewModel,
    val harvestLocation: String
) {

    suspend operator fun invoke() {
        val data = viewModel.upUserRegionData
        val url = "user/new/upUserRegion"
        val params = UpUserRegionBlock(harvestLocation)
        // coroutineScope waits for the async block, so data.value is set only from a converted
        // result; any exception propagates to the caller and leaves the previous value in place.
        data.value = coroutineScope {
            async(Dispatchers.IO + SupervisorJob()) {
                // Stops before the blocking network call if the scope is already cancelled.
                if (!isActive) {
                    throw CancellationException()
                }
                val request = BodyRequest().apply {
                    setPath(url)
                    setMethod(Method.POST)
                    setGroup(coroutineContext[CoroutineExceptionHandler])
                    setTag(null)
                }.apply(params)
                // The global interceptor, when one is configured, runs on the fully configured
                // request, after params have been applied.
                NetConfig.requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<String>())
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                val converter = request.converter
                // use closes the response whether conversion succeeds or throws.
                response.use {
                    try {
                        converter.onConvert<String>(object : TypeToken<String>() {}.type, it) as String
                    } catch (e: NetException) {
                        throw e
                    } catch (e: Throwable) {
                        // Any other failure while converting is reported as a conversion error
                        throw ConvertException(it, cause = e)
                    }
                }
            }.await()
        }
    }

}
