/*
 * Places a domestic express order by sending the model as JSON with phone and uuid headers on the
 * IO dispatcher, then stores the decoded reply in expressCreateOrderData.
 */
package com.mibelio.viewModel

import com.mibelio.model.DomesticExpressModel
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.expressCreateOrder(
    viewModel: UserViewModel,
    phone: String,
    uuid: String,
    model: DomesticExpressModel,
) {
    // The value is set only after await() returns, so a failure leaves the old one.
    viewModel.expressCreateOrderData.value = async(Dispatchers.IO + SupervisorJob()) {
        postExpressCreateOrder(
            path = "account/express/createorder", tag = null,
        ) {
            it.addHeader("phone", phone)
            it.addHeader("uuid", uuid)
            it.json(GsonUtils.toJson(model))
        }
    }.await()
}
