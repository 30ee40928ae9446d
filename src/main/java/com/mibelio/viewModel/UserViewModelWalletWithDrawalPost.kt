/*
 * Same shape as the insert sender, but the result is a String. invoke rejects a cancelled scope
 * and fills a BodyRequest: path, POST, group, tag, the caller's block, then the global
 * interceptor. It tags the OkHttp request with the String KType and executes it blocking. The body
 * is converted by the request's converter, using the Type from
 * UserViewModelWalletWithDrawalPostToken.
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

class UserViewModelWalletWithDrawalPost(
    private val path: String,
    private val tag: Any?,
    private val block: ((BodyRequest) -> Unit)?
) {
    suspend fun invoke(__scope: CoroutineScope): String {
        if (__scope.isActive.not()) throw CancellationException()
        val request = BodyRequest().apply {
            setPath(this@UserViewModelWalletWithDrawalPost.path)
            this.method = Method.POST
            // The group is the scope's CoroutineExceptionHandler, or null when the context has
            // none.
            setGroup(__scope.coroutineContext.get(CoroutineExceptionHandler))
            setTag(this@UserViewModelWalletWithDrawalPost.tag)
            block?.let { it(this) }
            NetConfig.requestInterceptor?.interceptor(this)

            val kType = typeOf<String>()
            // Records String as the expected result type on the underlying OkHttp request.
            this.okHttpRequest.setKType(kType)
        }

        val call = request.okHttpClient.newCall(request.buildRequest())
        //同步阻塞okhttp请求,同时处理okhttp返回后的异常
        return call.execute().use {
            try {
                UserViewModelWalletWithDrawalPostToken().type.let { type ->
                    request.converter.onConvert<String>(type, it) as String
                }
            } catch (e: NetException) {
                // A NetException passes through untouched.
                throw e
            } catch (e: Throwable) {
                // Any other failure becomes a ConvertException holding the response.
                throw ConvertException(it, cause = e)
            }
        }
    }
}
