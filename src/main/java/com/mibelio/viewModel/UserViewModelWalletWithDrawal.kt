/*
 * Sends a withdrawal request on an IO dispatcher and writes the String result to
 * walletWithDrawalData. Unlike the insert flow, nothing is caught here, so any failure propagates
 * to whoever calls run.
 */
package com.mibelio.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class UserViewModelWalletWithDrawal(
    private val model: UserViewModel,
    val phone: String,
    val uuid: String,
    val name: String,
    val money: String,
    val account: String,
    val uid: String,
    val payPassWord: String
) {
    suspend fun run(scope: CoroutineScope){
        val data = model.walletWithDrawalData
        val job = scope.async(Dispatchers.IO + SupervisorJob()) {
            UserViewModelWalletWithDrawalPost(
                "account/wallet/insertwithdrawal/check/pwd",
                null,
                UserViewModelWalletWithDrawalBlock(this@UserViewModelWalletWithDrawal)
            ).invoke(this)
        }
        // await suspends until conversion finishes, and the assignment then runs in the caller's
        // context rather than on the IO dispatcher.
        data.value = job.await()
    }
}
