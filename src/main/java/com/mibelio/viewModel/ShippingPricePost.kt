/*
 * Performs a blocking POST on the current thread and converts the response into
 * InternalExpressResponseModel. It builds a BodyRequest, applies the optional block, runs the
 * global interceptor, records the Kotlin result type, executes the call and converts the body
 * inside response.use. A block such as ShippingPriceRequestBlock can supply the converter, the
 * headers and the JSON body.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.mibelio.model.InternalExpressResponseModel

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * shippingPricePost POST 网络请求
 *
 * @param path 网络请求地址
 * @param tag 请求 Tag
 * @param block 网络请求配置
 *
 * @return 转换后的响应数据
 */
internal suspend inline fun CoroutineScope.shippingPricePost(
  path: String,
  tag: Any? = null,
  noinline block: ((BodyRequest) -> Unit)? = null
): InternalExpressResponseModel {
  if (!isActive) throw CancellationException()
  val request = BodyRequest()
  request.setPath(path)
  request.method = Method.POST
  request.setGroup(coroutineContext[CoroutineExceptionHandler])
  request.setTag(tag)
  // With no block, no body is set here and the converter stays whatever BodyRequest starts with.
  block?.invoke(request)
  NetConfig.requestInterceptor?.interceptor(request)
  request.okHttpRequest.setKType(typeOf<InternalExpressResponseModel>())
  val response = request.okHttpClient.newCall(request.buildRequest()).execute()
  // The converter is read after the block and the interceptor have run, so a replacement such as
  // GsonAllDataConvert is the one used.
  val converter = request.converter
  return response.use {
    // Failures other than NetException are wrapped in a ConvertException with the response
    // attached.
    try {
      converter.onConvert<InternalExpressResponseModel>(ShippingPriceTypeToken().type, it) as InternalExpressResponseModel
    } catch (e: NetException) {
      throw e
    } catch (e: Throwable) {
      throw ConvertException(it, cause = e)
    }
  }
}
