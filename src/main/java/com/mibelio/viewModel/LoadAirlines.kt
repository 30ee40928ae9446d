/*
 * Fetches airlines matching the given airlines parameter on the IO dispatcher, waits for the list
 * and publishes it into the view model's airline state.
 */
package com.mibelio.viewModel

import com.mibelio.repository.GsonListConvert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadAirlines(model: UserViewModel,airlines:String) {
    val state = model.airportLineModelData;
    val businesss = async(Dispatchers.IO + SupervisorJob()) {
        requestAirlines(path = "https://www.app.example/user/butler-channel/commontools/selectairlines",block = {
            converter = GsonListConvert()
            param("airlines", airlines)
        }) }
    // await rethrows any request or conversion failure, so the state keeps its previous value in
    // that case.
    state.value = businesss.await()
}
