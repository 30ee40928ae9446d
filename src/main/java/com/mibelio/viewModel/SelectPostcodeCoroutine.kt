/*
 * Fetches postcode details on the IO dispatcher and stores the parsed PostCodeModel in
 * selectpostcodeData. Any exception, including a failed request or a failed conversion, sets the
 * value to null instead.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.PostCodeModel
import com.mibelio.repository.GsonConvert
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

suspend fun UserViewModel.selectpostcode(scope: CoroutineScope, postcode: String) {
    try {
        // The block runs on the IO dispatcher under a fresh SupervisorJob, so a failure here does
        // not cancel the scope's other children. The value is assigned only after await returns a
        // converted model.
        selectpostcodeData.value = scope.async(Dispatchers.IO + SupervisorJob()) {
            // Checks for cancellation before any network work, so a cancelled scope sends no
            // request.
            if (!isActive) throw CancellationException()
            val request = UrlRequest().apply {
                setPath("https://www.api-host.example/user/butler-channel/commontools/selectpostcode")
                method = Method.GET
                setGroup(coroutineContext[CoroutineExceptionHandler])
                setTag(null)
                converter = GsonConvert()
                param("postcode", postcode)
            }
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<PostCodeModel>())
            // execute blocks the thread until the response arrives, which is why the block runs on
            // Dispatchers.IO.
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            val converter = request.converter
            response.use {
                try {
                    // A NetException from the converter is rethrown unchanged. Any other throwable
                    // is wrapped in a ConvertException with the response attached.
                    converter.onConvert<PostCodeModel>(object : TypeToken<PostCodeModel>() {}.type, it) as PostCodeModel
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(it, cause = e)
                }
            }
        }.await()
    } catch (e: Exception) {
        // Exception also covers CancellationException, so cancelling the caller leaves the value
        // null as well.
        selectpostcodeData.value = null
    }
}
