/*
 * Runs the evaluate-list POST on the IO dispatcher and stores its result in the view model's
 * evaluateListData, suspending the caller until the request finishes.
 */
package com.mibelio.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.evaluateList(
    viewModel: UserViewModel,
    uid: String,
    phone: String,
    uuid: String,
) {
    // If the request fails, await() rethrows and the assignment never happens, so the previous
    // value stays.
    viewModel.evaluateListData.value = async(
        Dispatchers.IO + SupervisorJob()
    ) {
        getEvaluateList(
            path = "account/car/order/evaluate/list/?&uuid=" + uid, tag = null, block = EvaluateListHeaders(
                phone = phone,
                uuid = uuid
            )
        )
    }.await()

}
