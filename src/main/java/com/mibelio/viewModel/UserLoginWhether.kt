/*
 * Fetches a LoginInfoModel from the login-whether endpoint on the IO dispatcher and stores it in
 * the view model's userInfoData. A GET request is built with phone and uuid headers and a uid
 * query parameter. It then passes through the global interceptor, runs synchronously and is
 * decoded by the request's default converter.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.LoginInfoModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.userLoginWhether(viewModel: UserViewModel,phone:String,uuid:String,uid:String) {
    // The assignment happens only after await returns, so a failed call leaves userInfoData
    // unchanged and its exception reaches the caller.
    viewModel.userInfoData.value = async(Dispatchers.IO + SupervisorJob()) {
        if (!isActive) throw CancellationException()
        val request = UrlRequest()
        request.setPath("account/user/login/whether")
        request.method = Method.GET
        // Groups the request under the caller's exception handler, which is null when the context
        // has none.
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.setTag(null)
        request.addHeader("phone",phone)
        request.addHeader("uuid",uuid)
        request.param("uid",uid)
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<LoginInfoModel>())
        request.okHttpClient.newCall(request.buildRequest()).execute().use {
            try {
                request.converter.onConvert<LoginInfoModel>(object : TypeToken<LoginInfoModel>() {}.type, it) as LoginInfoModel
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                // any other failure while converting the body is reported as a conversion error
                throw ConvertException(it, cause = e)
            }
        }
    }.await()
}
