/*
 * Posts an order evaluation and stores the returned String in the view model's carEvaluateData. If
 * anything fails, the exception message is passed to showToast and that value is set to null.
 */
package com.mibelio.viewModel

import com.zensatra.base.ext.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.carEvaluateCoroutine(
    model: UserViewModel,
    uuid: String,
    phone: String,
    evaluateDetail: String,
    orderId: String,
    evaluateMark: String,
    takeMark: String,
    userId: String,
    state: String,
    picturesUrl: String,
) {
    try {
        // The call runs on Dispatchers.IO because carEvaluatePost blocks on execute(). The await
        // resumes here, so the assignment happens in the caller's context.
        model.carEvaluateData.value = async(Dispatchers.IO + SupervisorJob()) {
            carEvaluatePost(
                "account/car/order/evaluate",
                block = CarEvaluateBlock(
                    model,
                    uuid,
                    phone,
                    evaluateDetail,
                    orderId,
                    evaluateMark,
                    takeMark,
                    userId,
                    state,
                    picturesUrl
                )
            )
        }.await()
    } catch (e: Exception) {
        showToast(e.message.toString())
        model.carEvaluateData.value = null
    }
}
