/*
 * Sends the delete request on Dispatchers.IO through postAddressModify and writes the resulting
 * String to viewModel.addressDeleteData once it completes.
 */
package com.mibelio.viewModel

import com.mibelio.model.EditAddressModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/** [UserViewModel.addressDelete] 的协程体：在 IO 线程提交删除请求，并把结果写入 [UserViewModel.addressDeleteData]。 */
internal class AddressDeleteCoroutine(
    private val viewModel: UserViewModel,
    private val phone: String,
    private val uuid: String,
    private val model: EditAddressModel,
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        val data = viewModel.addressDeleteData
        val block = AddressDeleteRequestBlock(phone, uuid, model)
        // Passing a fresh SupervisorJob detaches this async from coroutineScope's job, so a
        // failure here is not propagated to that scope's job.
        val async = coroutineScope.async(Dispatchers.IO + SupervisorJob()) {
            val path = "account/user/address/modify"
            val block = block
            return@async postAddressModify(path, null, block)
        }
        // A failed request surfaces here as an exception from await, and addressDeleteData keeps
        // its previous value.
        data.value = async.await()
    }
}
