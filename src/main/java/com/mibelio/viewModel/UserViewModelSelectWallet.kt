/*
 * Fetches a user's wallet and publishes it on the view model. selectWallet builds a GET request,
 * lets selectWalletRequest add the Gson converter and the phone and uuid headers, then passes it
 * through any global interceptor. It then executes the call blocking on the IO dispatcher and
 * converts the body to UserWalletModel before storing it in selectwalletData.
 */
package com.mibelio.viewModel

import com.mibelio.repository.GsonConvert
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.drake.net.reflect.TypeToken
import com.mibelio.model.UserWalletModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.selectWallet(
    viewModel: UserViewModel,
    uid: String,
    phone: String,
    uuid: String
) {
    // await rethrows any failure from the async body, so selectwalletData is assigned only when a
    // model was converted.
    viewModel.selectwalletData.value = async(Dispatchers.IO + SupervisorJob()) {
        // Stops before any network work if the job is already cancelled.
        if (!isActive) throw CancellationException()
        val request = UrlRequest().apply {
            setPath("account/create/selectwallet?uid=$uid")
            method = Method.GET
            setGroup(coroutineContext[CoroutineExceptionHandler])
            setTag(null)
            // Runs after path and method are set, so its converter replaces any earlier one.
            selectWalletRequest(phone, uuid).invoke(this)
        }
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<UserWalletModel>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        val converter = request.converter
        // The response is closed once the body has been converted
        response.use {
            try {
                converter.onConvert<UserWalletModel>(object : TypeToken<UserWalletModel>() {}.type, it) as UserWalletModel
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
    }.await()
}

private fun selectWalletRequest(phone: String, uuid: String): (UrlRequest) -> Unit = {
    it.converter = GsonConvert()
    it.setHeader("phone", phone)
    it.setHeader("uuid", uuid)
}
