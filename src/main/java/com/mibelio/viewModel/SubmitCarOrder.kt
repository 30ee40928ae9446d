/*
 * Submits a car order: the public extension launches a coroutine in viewModelScope, and the
 * private helper posts the phone and uuid headers with a five-field JSON body. The awaited, parsed
 * response is then stored in carSubmitOrderData.
 */
package com.mibelio.viewModel

import androidx.lifecycle.viewModelScope
import com.drake.net.Post
import com.mibelio.model.CarSubmitOrderModel
import com.mibelio.model.FindCarAllDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun UserViewModel.carSubmitOrder(
    phone: String,
    uuid: String,
    model: CarSubmitOrderModel
) {
    viewModelScope.launch {
        // The value is assigned only after the request completes; if it throws, carSubmitOrderData
        // keeps its previous value.
        carSubmitOrderData.value =
            async(model, phone, uuid)
    }
}

/**
 * Posts the order on the IO dispatcher and waits for the parsed response.
 */
private suspend fun CoroutineScope.async(
    model: CarSubmitOrderModel,
    phone: String,
    uuid: String
): FindCarAllDataModel =
    Post<FindCarAllDataModel>("account/car/order/submitorder") {
        // The caller's identity travels in these headers, not in the JSON body.
        addHeader("phone", phone)
        addHeader("uuid", uuid)
        json(
            "publicDate" to model.publicDate,
            "publicTime" to model.publicTime,
            "limitedTime" to model.limitedTime,
            "factoryAddress" to model.factoryAddress,
            "otherRequirements" to model.otherRequirements
        )
    }.await()
