/*
 * Posts an order and stores the parsed OrderCommitModel response in orderCommitData of the view
 * model.
 */
package com.mibelio.viewModel

import com.drake.net.Post
import com.mibelio.model.OrderCommitModel
import com.mibelio.model.OrderCommitRequestModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.orderCommit(
    viewModel: UserViewModel,
    phone: String,
    uuid: String,
    model: OrderCommitRequestModel,
    uid: String
) {

    // If the request fails, await throws and orderCommitData keeps its previous value.
    viewModel.orderCommitData.value = Post<OrderCommitModel>("account/order/present") {
        setHeader("phone", phone)
        setHeader("uuid", uuid)
        json("uid" to uid, "model" to model)
    }.await()
}
