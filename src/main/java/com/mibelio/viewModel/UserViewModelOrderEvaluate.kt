/*
 * Submits an order evaluation as a POST with phone and uuid headers and a JSON body of the review
 * fields, awaits the response as a String through GsonAllDataConvert, and publishes it to
 * viewModel.orderEvaluateData.
 */
package com.mibelio.viewModel

import com.drake.net.Post
import com.zensatra.base.ext.showToast
import com.mibelio.repository.GsonAllDataConvert
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.userViewModelOrderEvaluate(
    viewModel: UserViewModel,
    uuid: String,
    phone: String,
    evaluateDetail: String,
    orderId: String,
    evaluateMark: String,
    takeMark: String,
    uid: String,
    state: String,
    picturesUrl: String
) {
    try {
        val data = viewModel.orderEvaluateData
        data.value = Post<String>("account/order/evaluate") {
            converter = GsonAllDataConvert()
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            json(
                "evaluateDetail" to evaluateDetail,
                "orderId" to orderId,
                "evaluateMark" to evaluateMark,
                "takeMark" to takeMark,
                "uid" to uid,
                "state" to state,
                "picturesUrl" to picturesUrl,
            )
        }.await()
    } catch (e: Exception) {
        // Any failure shows its message as a toast, where a null message prints as the text
        // "null", and clearing the data lets observers see the failure.
        e.message.toString().showToast()
        viewModel.orderEvaluateData.value = null
    }
}
