/*
 * Fetches an invitation code with a synchronous GET on the IO dispatcher. It stores the parsed
 * ShareModel in the view model's invitationcodeData. The uid is sent as a parameter and uuid and
 * phone as headers. The global interceptor then runs, and the body is converted using
 * ShareModelTypeToken. The assignment happens only after await returns, so a failed request leaves
 * the field unchanged.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.ShareModel
import kotlin.reflect.typeOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.loadInvitationCode(
    viewModel: UserViewModel,
    uid: String,
    uuid: String,
    phone: String
) {
    viewModel.invitationcodeData.value = async(Dispatchers.IO + SupervisorJob()) {
        // Fails fast if the coroutine was already cancelled before the blocking call starts.
        if (!isActive) throw CancellationException()
        val request = UrlRequest()
        request.setPath("account/create/invitationcode")
        request.method = Method.GET
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.setTag(null)
        request.param("uid", uid)
        request.setHeader("uuid",uuid)
        request.setHeader("phone",phone)
        // The interceptor runs after params and headers are set, so it sees and may change them.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<ShareModel>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        val converter = request.converter
        // use closes the response even when conversion throws.
        response.use {
            try {
                converter.onConvert<ShareModel>(ShareModelTypeToken().type, it) as ShareModel
            } catch (e: NetException) {
                // Network exceptions pass through, while other failures are wrapped with the
                // response.
                throw e
            } catch (e: Throwable) {
                // Wrap any non-network failure while parsing the body
                throw ConvertException(it, cause = e)
            }
        }
    }.await()
}
