/*
 * Performs a blocking GET on the caller's current thread and converts the response into a mutable
 * list of maps from strings to string lists. It builds the request, applies the optional block,
 * runs the global interceptor and records the Kotlin result type. The converter receives the Java
 * type from ShipperCodeTypeToken.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * shipperCodeGet GET 网络请求
 *
 * @param path 网络请求地址
 * @param tag 请求 Tag
 * @param block 网络请求配置
 *
 * @return 转换后的响应数据
 */
internal suspend inline fun CoroutineScope.shipperCodeGet(
  path: String,
  tag: Any? = null,
  noinline block: ((UrlRequest) -> Unit)? = null
): MutableList<MutableMap<String, MutableList<String>>> {
  // Throws CancellationException before any request is built if the scope is already cancelled.
  if (!isActive) throw CancellationException()
  val request = UrlRequest()
  request.setPath(path)
  request.method = Method.GET
  request.setGroup(coroutineContext[CoroutineExceptionHandler])
  request.setTag(tag)
  // The caller's block runs before the interceptor, so the interceptor sees its settings and can
  // override them.
  block?.invoke(request)
  NetConfig.requestInterceptor?.interceptor(request)
  request.okHttpRequest.setKType(typeOf<MutableList<MutableMap<String, MutableList<String>>>>())
  // execute() blocks the current thread until the response arrives. This function never switches
  // dispatcher.
  val response = request.okHttpClient.newCall(request.buildRequest()).execute()
  val converter = request.converter
  // use closes the response whether conversion returns or throws.
  return response.use {
    try {
      converter.onConvert<MutableList<MutableMap<String, MutableList<String>>>>(ShipperCodeTypeToken().type, it)
        as MutableList<MutableMap<String, MutableList<String>>>
    } catch (e: NetException) {
      throw e
    } catch (e: Throwable) {
      throw ConvertException(it, cause = e)
    }
  }
}
