/*
 * Posts a car-order payment on an IO coroutine and stores the parsed PaySelectModel in
 * carOrderPayData once the request returns.
 */
package com.mibelio.viewModel

import com.mibelio.model.PaySelectModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun UserViewModel.carOrderPay(
    scope: CoroutineScope,
    phone: String,
    uuid: String,
    envelope: Int,
    orderId: String,
    password: String,
    type: String,
    uid: String
) {
    // With no catch here, any request or conversion failure is rethrown by await to the caller,
    // and carOrderPayData keeps its old value.
    carOrderPayData.value = scope.async(Dispatchers.IO + SupervisorJob()) {
        return@async postCarOrderPay<PaySelectModel>(
            "account/car/order/payment/zywl",
            block = CarOrderPayBlock(
                phone,
                uuid,
                envelope,
                orderId,
                password,
                type,
                uid
            )
        )
    }.await()
}
