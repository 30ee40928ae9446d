/*
 * Performs a blocking GET on the caller's thread and decodes the body into a list of BannerModel.
 * The caller supplies the path, the tag and an optional block, for example one that replaces the
 * converter. Defaults are set first, then the block, then the global interceptor, and the call
 * executes only after the KType is attached.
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
import com.mibelio.model.BannerModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

class BannerListRequest(
    private val path: String,
    private val tag: Any?,
    private val block: (UrlRequest.() -> Unit)?
) {

    suspend fun fetch(scope: CoroutineScope): List<BannerModel> {
        // Cancellation is checked only here, before the request is built.
        if (!scope.isActive) throw CancellationException()
        val request = UrlRequest()
        request.setPath(path)
        request.method = Method.GET
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.setTag(tag)
        // Runs after the defaults, so the block can override path, method, tag or converter.
        block?.invoke(request)
        val baseRequest: BaseRequest = request
        NetConfig.requestInterceptor?.interceptor(baseRequest)
        baseRequest.okHttpRequest.setKType(typeOf<List<BannerModel>>())
        val okHttpRequest = baseRequest.buildRequest()
        val response = baseRequest.okHttpClient.newCall(okHttpRequest).execute()
        val converter = baseRequest.converter
        // Convert the body and always close the response
        return response.use {
            try {
                // The full generic list type is passed so that elements decode as BannerModel, not
                // as untyped maps.
                converter.onConvert<List<BannerModel>>(object : TypeToken<List<BannerModel>>() {}.type, it) as List<BannerModel>
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
    }
}
