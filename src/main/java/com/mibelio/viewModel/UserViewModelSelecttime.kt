/*
 * Fetches a time model for a city name from an absolute URL into selecttimeData, setting null when
 * anything fails.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.CityTimeModel
import com.mibelio.repository.GsonPostCodeListConvert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun UserViewModel.selecttime(scope: CoroutineScope, name: String) {
    scope.launch {
        try {
            selecttimeData.value =
                Get<CityTimeModel>("https://www.service.example/user/butler-channel/commontools/selecttime") {
                    // Uses GsonPostCodeListConvert instead of the default converter for this
                    // response.
                    converter = GsonPostCodeListConvert()
                    param("name", name)
                }.await()
        } catch (e: Exception) {
            // A failure clears any earlier result rather than keeping it.
            selecttimeData.value = null;
        }
    }
}
