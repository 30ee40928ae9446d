/*
 * Posts a wallet insert on an IO dispatcher and stores the PaySelectModel in the view model's
 * walletInsertData. On any exception it shows the message as a toast and resets that value to
 * null.
 */
package com.mibelio.viewModel

import com.zensatra.base.ext.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class UserViewModelWalletInsert(
    private val model: UserViewModel,
    val uuid: String,
    val phone: String,
    val money: String,
    val type: String,
    val uid: String
) {
    suspend fun run(scope: CoroutineScope){
        val data = model.walletInsertData
        try {
            // Passing a new SupervisorJob makes it the parent of this async, replacing the scope's
            // Job, so a failure reaches this code only through await.
            val job = scope.async(Dispatchers.IO + SupervisorJob()) {
                UserViewModelWalletInsertPost(
                    "account/wallet/insertdetail/zywl",
                    null,
                    WalletInsertBlock(this@UserViewModelWalletInsert)
                ).invoke(this)
            }
            data.value = job.await()
        }catch (e: Exception){
            showToast(e.message.toString())
            model.walletInsertData.value = null
        }
    }
}
