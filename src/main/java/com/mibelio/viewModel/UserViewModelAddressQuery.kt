/*
 * Fetches one page of user addresses with an HTTP GET and stores the parsed list in
 * addressQueryData. The request is built inside an async block on the IO dispatcher, passed
 * through the global NetConfig interceptor, and tagged with its expected type. It is then executed
 * synchronously and converted by the request's converter. Awaiting the result means the assignment
 * runs back in the caller's coroutine context.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.AddressQueryModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

suspend fun UserViewModel.addressQuery(
    scope: CoroutineScope,
    page: String,
    addressType: String,
    sendReceive: String,
    uid: String,
    phone: String,
    uuid: String
) {
    val tepLiveData = addressQueryData
    // The page number fills a path segment and the three filters become query parameters; for
    // example, page "1" gives "account/user/address/query/1/20?addressType=…".
    val path =
        "account/user/address/query/$page/20?addressType=$addressType&sendReceive=$sendReceive&uid=$uid"
    val block: UrlRequest.() -> Unit = {
        addHeader("phone", phone)
        addHeader("uuid", uuid)
    }
    // A fresh SupervisorJob becomes the parent, so a failure here is rethrown by await instead of
    // cancelling the scope's job.
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
        if (!isActive) throw CancellationException()
        val request = UrlRequest().apply {
            setPath(path)
            method = Method.GET
            // The group is the coroutine's exception handler, or null if the context has none.
            setGroup(coroutineContext[CoroutineExceptionHandler])
            setTag(null)
            block(this)
        }
        // The interceptor runs before the type is attached and the call is built, so any changes
        // it makes reach the executed request.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<List<AddressQueryModel>>())
        // execute blocks the thread, which is why the work runs on Dispatchers.IO.
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        val converter = request.converter
        // the response is closed once it has been converted
        response.use {
            try {
                // The anonymous subclass keeps the generic argument List<AddressQueryModel> at
                // runtime.
                val type = object : TypeToken<List<AddressQueryModel>>() {}.type
                converter.onConvert<Any>(type, it) as MutableList<AddressQueryModel>
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
    }

    // await rethrows any failure, and in that case the stored value is left unchanged.
    tepLiveData.value = deferred.await()
}
