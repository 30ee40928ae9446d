/*
 * Sends an order payment with phone and uuid headers, parses the reply as PaySelectModel and
 * stores it in viewModel.orderPayData.
 */
package com.mibelio.viewModel

import com.drake.net.Post
import com.mibelio.model.PaySelectModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.userViewModelOrderPay(
    viewModel: UserViewModel,
    phone: String,
    uuid: String,
    envelope: Int,
    orderId: String,
    password: String,
    type: String,
    uid: String
) {
    // Nothing is caught here, so request or parse failures reach the caller and leave orderPayData
    // unchanged.
    val data = viewModel.orderPayData
    data.value = Post<PaySelectModel>("account/order/payment/zywl") {
        addHeader("phone", phone)
        addHeader("uuid", uuid)
        json(
            "envelope" to envelope,
            "orderId" to orderId,
            "password" to password,
            "type" to type,
            "uid" to uid
        )
    }.await()
}
