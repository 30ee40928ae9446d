/*
 * Posts a CarrierApplyModel as JSON to carrier/apply with phone, uuid and uid headers, and stores
 * the raw response text. carrierApply launches in viewModelScope and runs the blocking
 * carrierApplyPost on Dispatchers.IO through async. It awaits the String and assigns it to
 * carrierApplyData. carrierApplyPost builds a BodyRequest, lets the caller's block and then the
 * global interceptor adjust it, executes it synchronously and converts the body.
 */
package com.mibelio.viewModel

import androidx.lifecycle.viewModelScope
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.google.gson.Gson
import com.mibelio.model.CarrierApplyModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

internal fun UserViewModel.carrierApply(phone: String, uuid: String, model: CarrierApplyModel, uid: String) = viewModelScope.launch {
    // await resumes back in viewModelScope's context, so only the network call runs on IO and the
    // assignment happens after it.
    carrierApplyData.value = async(Dispatchers.IO + SupervisorJob()) {
        carrierApplyPost("carrier/apply") {
            setHeader("phone", phone)
            setHeader("uuid", uuid)
            setHeader("uid", uid)
            json(Gson().toJson(model))
        }
    }.await()
}

/** Builds and executes a POST request synchronously and converts the body to a String. */
@OptIn(ExperimentalStdlibApi::class)
internal fun CoroutineScope.carrierApplyPost(path: String, tag: Any? = null, block: (BodyRequest.() -> Unit)? = null): String {
    // Fails fast if the scope is already cancelled, before any request is built or sent.
    if (!isActive) throw CancellationException()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    // This runs after the caller's block, so the global interceptor sees the headers and JSON body
    // that the block set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    // use closes the response whether conversion succeeds or throws.
    return response.use {
        try {
            val type = object : TypeToken<String>() {}.type
            converter.onConvert<String>(type, it) as String
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(it, cause = e)
        }
    }
}
