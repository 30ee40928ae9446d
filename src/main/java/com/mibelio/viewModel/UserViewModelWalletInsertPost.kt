/*
 * Sends a synchronous POST through the Net library and turns the response body into a
 * PaySelectModel. invoke first checks the scope. It then configures a BodyRequest in a fixed
 * order: path, method, group, tag, the caller's block, then the global interceptor. Last, it
 * records the expected type on the OkHttp request. The call blocks its thread, so the shown caller
 * runs it on an IO dispatcher.
 */
package com.mibelio.viewModel

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.mibelio.model.PaySelectModel
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class UserViewModelWalletInsertPost(
    private val path: String,
    private val tag: Any?,
    private val block: ((BodyRequest) -> Unit)?
) {

    suspend fun invoke(__scope: CoroutineScope): PaySelectModel {

        // Stops before any network work if the scope is already cancelled.
        if (__scope.isActive.not()) throw CancellationException()

        val request = BodyRequest().apply {
            setPath(this@UserViewModelWalletInsertPost.path)
            this.method = Method.POST
            setGroup(__scope.coroutineContext.get(CoroutineExceptionHandler))
            setTag(this@UserViewModelWalletInsertPost.tag)
            // The block runs before the global interceptor, so the interceptor sees, and can
            // override, whatever the block set.
            block?.let { it(this) }
            NetConfig.requestInterceptor?.interceptor(this)
            val kType = typeOf<PaySelectModel>()
            this.okHttpRequest.setKType(kType)
        }
        val call = request.okHttpClient.newCall(request.buildRequest())
        // use closes the response whether conversion returns or throws.
        return call.execute().use {
            try {
                WalletInsertPaySelectType().type.let { type ->
                    request.converter.onConvert<PaySelectModel>(type, it) as PaySelectModel
                }
            } catch (e: NetException) {
                // A NetException is rethrown unchanged, so its own type reaches the caller.
                throw e
            } catch (e: Throwable) {
                // Any other conversion failure is wrapped in a ConvertException that carries the
                // response.
                throw ConvertException(it, cause = e)
            }
        }
    }

}
