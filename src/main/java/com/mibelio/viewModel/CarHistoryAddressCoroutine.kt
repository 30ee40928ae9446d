/*
 * Fetches a user's car address history on the IO dispatcher and stores the list in
 * carHistoryAddressData. Any failure propagates to the caller uncaught.
 */
package com.mibelio.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.carHistoryAddressCoroutine(model: UserViewModel, userId: String) {
    model.carHistoryAddressData.value = async(Dispatchers.IO + SupervisorJob()) {
        carHistoryAddressGet(
            "user/car/address",
            block = CarHistoryAddressBlock(userId)
        )
    }.await()
}
