/*
 * Fetches country code entries for one countryCode on the IO dispatcher and publishes the list
 * into the view model's selectcountrycodeData.
 */
package com.mibelio.viewModel

import com.mibelio.model.CountryCodeModel
import com.mibelio.repository.GsonListConvert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.selectCountryCode(viewModel: UserViewModel, countryCode : String)  {
	val data = viewModel.selectcountrycodeData
	val deferred = async(Dispatchers.IO + SupervisorJob()) {
		selectAllGet<MutableList<CountryCodeModel>>(path = "https://www.courier-service.example/user/butler-channel/commontools/selectcountrycode", null) {
			converter = GsonListConvert()
			param("countryCode",countryCode)
		}
	}
	// The value is set only after await returns, so a failed request throws here and leaves it
	// unchanged.
	data.value = deferred.await()
}
