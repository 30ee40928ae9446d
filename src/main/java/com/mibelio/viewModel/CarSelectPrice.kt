/*
 * Queries car prices on an IO coroutine and publishes the resulting map in carSelectPriceData.
 */
package com.mibelio.viewModel

import com.zensatra.base.ext.showToast
import com.mibelio.model.CarSelectPriceRequestModel
import com.mibelio.model.CarSelectPriceResponseModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun UserViewModel.carSelectPrice(
    scope: CoroutineScope,
    model: CarSelectPriceRequestModel
) {
    try {
        carSelectPriceData.value = scope.async(Dispatchers.IO + SupervisorJob()) {
            return@async postCarSelectPrice<MutableMap<String, CarSelectPriceResponseModel>>(
                "car/selectprice", block = CarSelectPriceBlock(model)
            )
        }.await()
    } catch (e: Exception) {
        // On any failure the message is shown as a toast and the data is reset to null, so
        // observers see the failed query.
        e.message.toString().showToast()
        carSelectPriceData.value = null
        e.printStackTrace()
    }
}
