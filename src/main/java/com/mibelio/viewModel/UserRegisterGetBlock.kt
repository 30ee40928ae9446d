/*
 * Builds a POST request for the given path and lets the optional block fill in its parameters. It
 * then runs the configured interceptor last and executes the call synchronously on the current
 * thread. The response body is converted to a String.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class UserRegisterGetBlock(
  private val path: String,
  private val tag: Any?,
  private val block: (BodyRequest.() -> Unit)?
) {

  suspend fun execute(scope: CoroutineScope): String {
    if (!scope.isActive) throw CancellationException()
    val request = BodyRequest()
    request.path = path
    request.method = Method.POST
    // The request group is the scope's CoroutineExceptionHandler, or null when the context has
    // none.
    request.group = scope.coroutineContext[CoroutineExceptionHandler]
    request.tag = tag
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    // Records String as the expected result type on the OkHttp request before it is built.
    request.okHttpRequest.setKType(typeOf<String>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    return response.use {
      // Network errors pass through unchanged; any other failure is reported as a conversion error
      try {
        // If the converter returns something other than a String, the cast fails and the catch
        // below reports it as ConvertException.
        converter.onConvert<Any>(UserRegisterStringType().type, it) as String
      } catch (e: NetException) {
        throw e
      } catch (e: Throwable) {
        throw ConvertException(it, cause = e)
      }
    }
  }

}
