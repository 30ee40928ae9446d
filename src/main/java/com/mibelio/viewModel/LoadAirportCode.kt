/*
 * Looks up airport codes for the airport parameter on the IO dispatcher, suspends until the list
 * arrives and stores it in the view model's airport code state.
 */
package com.mibelio.viewModel

import com.mibelio.repository.GsonListConvert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadAirportCode(model: UserViewModel,airport:String) {
    val state = model.airportCodeModelData;
    val businesss = async(Dispatchers.IO + SupervisorJob()) {
        requestAirportCode(path = "https://www.app.example/user/butler-channel/commontools/selectairportcode",block = {
            converter = GsonListConvert()
            param("airport", airport)
        }) }
    // If the request or conversion throws, await rethrows it, and the state assignment is skipped.
    state.value = businesss.await()
}
