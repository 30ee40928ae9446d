/*
 * Submits a spell order to account/spell/order/present and stores the decoded OrderCommitModel in
 * the view model's spellOrderCommitData. The request runs in an IO-dispatched async under a
 * separate SupervisorJob, and the caller awaits it.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.mibelio.model.OrderCommitModel
import com.mibelio.model.OrderCommitRequestModel
import com.mibelio.repository.GsonAllDataConvert

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.spellOrderCommit(
    viewModel: UserViewModel,
    phone: String,
    uuid: String,
    model: OrderCommitRequestModel,
    uid: String
) {
    viewModel.spellOrderCommitData.value = async(Dispatchers.IO + SupervisorJob()) {
        post<OrderCommitModel>("account/spell/order/present", null) {
            converter = GsonAllDataConvert()
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            // The caller's model object itself gets userId set to uid before serialization, so the
            // JSON body carries it.
            model.userId = uid
            json(GsonUtils.toJson(model))
        }//转化结果
    }.await()
}
