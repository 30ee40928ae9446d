/*
 * Sends a GET to the "share" path with carOrderId as a query parameter, converts the body into
 * ShareMoneyModel and stores it in the view model's shareMoneyData. The request runs on
 * Dispatchers.IO, and the caller suspends until the value is assigned.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.mibelio.model.ShareMoneyModel

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

/**
 * 请求 "share" 并把结果写入 shareMoneyData
 */
suspend fun UserViewModel.shareMoney(carOrderId: String) = coroutineScope {
  // Awaiting suspends the caller until the IO work finishes. Any exception thrown inside comes out
  // of await, so shareMoneyData is left unassigned.
  shareMoneyData.value = async(Dispatchers.IO + SupervisorJob()) {
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath("share")
    request.method = Method.GET
    // Uses the context's CoroutineExceptionHandler as the request group, or null when the context
    // has none.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(null)
    /** 请求参数 */
    request.param("carOrderId", carOrderId)
    // The global interceptor runs after the parameter is added, so it sees the finished request.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ShareMoneyModel>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    /** 结果转换 */
    response.use {
      // A NetException from the converter is rethrown unchanged. Any other failure is wrapped in a
      // ConvertException that carries the response.
      try {
        converter.onConvert<ShareMoneyModel>(object : TypeToken<ShareMoneyModel>() {}.type, it) as ShareMoneyModel
      } catch (e: NetException) {
        throw e
      } catch (e: Throwable) {
        throw ConvertException(it, cause = e)
      }
    }
  }.await()
}
