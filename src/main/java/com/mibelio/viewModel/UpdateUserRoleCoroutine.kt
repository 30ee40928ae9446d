/*
 * Posts a role change for a user on the IO dispatcher and stores the converted String response in
 * the view model's updateUserRoleData. The user id and role go both in the query string and in the
 * JSON body, and phone and uuid are sent as headers. The request is built, passed through the
 * global interceptor, executed synchronously and converted, all inside one awaited async block.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

internal class UpdateUserRoleCoroutine(
    private val viewModel: UserViewModel,
    private val uid: String,
    private val userRole: String,
    private val phone: String,
    private val uuid: String
) {

    suspend operator fun invoke() {
        val data = viewModel.updateUserRoleData
        // Values are inserted without encoding, so uid "7" and role "2" give
        // user/new/updateUserRole?userId=7&userRole=2.
        val url = "user/new/updateUserRole?userId=${uid}&userRole=$userRole"
        val params: BodyRequest.() -> Unit = {
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            json("userRole" to userRole, "userId" to uid)
        }
        // The caller suspends until the block completes, and on failure data.value keeps its
        // previous value.
        data.value = coroutineScope {
            async(Dispatchers.IO + SupervisorJob()) {
                if (!isActive) {
                    throw CancellationException()
                }
                val request = BodyRequest().apply {
                    setPath(url)
                    setMethod(Method.POST)
                    setGroup(coroutineContext[CoroutineExceptionHandler])
                    setTag(null)
                }.apply(params)
                NetConfig.requestInterceptor?.interceptor(request)
                // Records String as the expected result type on the request before it runs.
                request.okHttpRequest.setKType(typeOf<String>())
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                val converter = request.converter
                response.use {
                    try {
                        // UpdateUserRoleTypeToken supplies the String Type that the converter
                        // targets.
                        converter.onConvert<String>(UpdateUserRoleTypeToken().type, it) as String
                    } catch (e: NetException) {
                        // Network-layer errors keep their own type and are not wrapped.
                        throw e
                    } catch (e: Throwable) {
                        // Any other failure while converting is reported as a conversion error
                        throw ConvertException(it, cause = e)
                    }
                }
            }.await()
        }
    }
}
