/*
 * Requests share-money data for one order and stores the parsed ShareMoneyModel in the view
 * model's shareMoneyData.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.ShareMoneyModel
import kotlinx.coroutines.coroutineScope

class LogisticsShareTask(
    private val model: UserViewModel,
    private val orderId: String
) {

    suspend fun run() {
        coroutineScope {
            // If await throws, the exception propagates and shareMoneyData keeps its old value.
            model.shareMoneyData.value = Get<ShareMoneyModel>("logistics/share") {
                param("orderId", orderId)
            }.await()
        }
    }
}
