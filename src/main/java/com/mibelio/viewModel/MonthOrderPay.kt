/*
 * Posts a monthly-plan payment request and stores the parsed PaySelectModel in orderPayData once
 * await returns, so the caller's coroutine suspends until the reply arrives.
 */
package com.mibelio.viewModel

import com.drake.net.Post
import com.mibelio.model.PaySelectModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun UserViewModel.monthOrderPay(
    coroutineScope: CoroutineScope,
    phone: String,
    uuid: String,
    monthlyId: String,
    type: String,
    uid: String
) {
    // Post runs on Dispatchers.IO with a SupervisorJob
    orderPayData.value = coroutineScope.Post<PaySelectModel>("account/monthly/order/payment/zywl") {
        addHeader("phone", phone)
        addHeader("uuid", uuid)
        param("monthlyId", monthlyId)
        param("type", type)
        // The caller's uid is sent under the userId parameter name.
        param("userId", uid)
    }.await()
}
