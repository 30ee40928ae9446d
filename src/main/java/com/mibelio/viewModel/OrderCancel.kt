/*
 * Cancels an order by id with a GET request and stores the raw string reply in orderCancelData
 * after await.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope

internal suspend fun UserViewModel.orderCancel(
    coroutineScope: CoroutineScope,
    phone: String,
    uuid: String,
    orderId: String
) {
    // Get runs on Dispatchers.IO with a SupervisorJob
    orderCancelData.value = coroutineScope.Get<String>("account/order/cancal") {
        // setHeader replaces any existing value for the name, whereas addHeader appends one.
        setHeader("phone", phone)
        setHeader("uuid", uuid)
        param("orderId", orderId)
    }.await()
}
