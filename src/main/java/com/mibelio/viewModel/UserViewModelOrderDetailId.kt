/*
 * Fetches one order's details by id, with phone and uuid sent as headers, and stores the parsed
 * OrderDetailModel in orderDetailIdData.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.OrderDetailModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.orderDetailId(
    viewModel: UserViewModel,
    phone: String,
    uuid: String,
    orderId: String
) {
    viewModel.orderDetailIdData.value = Get<OrderDetailModel>("account/order/selectoid") {
        setHeader("phone", phone)
        setHeader("uuid", uuid)
        param("orderId", orderId)
    }.await()
}
