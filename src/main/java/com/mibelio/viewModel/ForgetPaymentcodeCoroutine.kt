/*
 * Holds the inputs of one forgotten payment code request. It sends them as a POST on the caller's
 * scope and publishes the string reply to the view model.
 */
package com.mibelio.viewModel

import com.drake.net.Post
import kotlinx.coroutines.CoroutineScope

internal class ForgetPaymentcodeCoroutine(
    val model: UserViewModel, val phone: String,
    val uuid: String, val name: String, val number: String,
    val password: String, val uid: String
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        val data = model.userForgetPayPasswordData
        val function = ForgetPaymentcodeBodyConfig(this)
        // Post already runs the request asynchronously on the IO dispatcher
        val deferred = coroutineScope.Post<String>("account/user/invitpaymentcode", null, function)
        // If the request fails, await throws, so userForgetPayPasswordData is never assigned.
        data.value = deferred.await()
    }
}
