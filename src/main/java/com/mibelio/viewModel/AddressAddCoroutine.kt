/*
 * Submits the new address on an IO thread through postAddressAppend and stores the returned String
 * in viewModel.addressAddData. run suspends until the request finishes.
 */
package com.mibelio.viewModel

import com.mibelio.model.AddressAddModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/** [UserViewModel.addressAdd] 的协程体：在 IO 线程提交新地址，并把结果写入 [UserViewModel.addressAddData]。 */
internal class AddressAddCoroutine(
    private val viewModel: UserViewModel,
    private val phone: String,
    private val uuid: String,
    private val model: AddressAddModel,
    private val uid: String,
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        val data = viewModel.addressAddData
        val block = AddressAddRequestBlock(phone, uuid, model, uid)
        // The new SupervisorJob becomes this async's parent in place of coroutineScope's job, so a
        // failed request does not cancel that scope.
        val async = coroutineScope.async(Dispatchers.IO + SupervisorJob()) {
            val path = "account/user/address/append"
            val block = block
            return@async postAddressAppend(path, null, block)
        }
        // If the request threw, await rethrows it here and addressAddData is not assigned.
        data.value = async.await()
    }
}
