/*
 * Loads one page of a user's wallet detail records and publishes them in selectwalletdetailData.
 * It builds a GET request with a list converter and phone and uuid headers, then passes it through
 * any global interceptor. It then executes the call blocking on the IO dispatcher and converts the
 * body to a list of QueryLogModel, wrapping non-network failures as ConvertException.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.drake.net.reflect.TypeToken
import com.mibelio.model.QueryLogModel
import com.mibelio.repository.GsonListConvert
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.selectWalletDetail(
    viewModel: UserViewModel,
    page: String,
    uid: String,
    phone: String,
    uuid: String
) {
    viewModel.selectwalletdetailData.value = async(Dispatchers.IO + SupervisorJob()) {
        if (!isActive) throw CancellationException()
        val request = UrlRequest().apply {
            // page fills a path segment, e.g. page "2" requests
            // account/wallet/selectdetail/2/20?type=0&uid=<uid>.
            setPath("account/wallet/selectdetail/$page/20?type=0&uid=$uid")
            method = Method.GET
            setGroup(coroutineContext[CoroutineExceptionHandler])
            setTag(null)
            converter = GsonListConvert()
            setHeader("phone", phone)
            setHeader("uuid", uuid)
        }
        NetConfig.requestInterceptor?.interceptor(request)
        // Records the expected list type on the OkHttp request before it is built.
        request.okHttpRequest.setKType(typeOf<List<QueryLogModel>>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        val converter = request.converter
        // The response is closed once the body has been converted
        response.use {
            try {
                // A result that is not a list fails this cast and is rethrown below as
                // ConvertException.
                converter.onConvert<List<QueryLogModel>>(object : TypeToken<List<QueryLogModel>>() {}.type, it) as MutableList<QueryLogModel>
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(it, cause = e)
            }
        }
    }.await()
}
