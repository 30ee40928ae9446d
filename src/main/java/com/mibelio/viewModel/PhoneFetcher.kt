/*
 * Fetches the phone endpoint as a raw string with the token and stores it in the view model's
 * phone data.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.YMongModel
import kotlinx.coroutines.CoroutineScope

class PhoneFetcher(private val model: UserViewModel, private val YMtoken: String?) {

    suspend fun fetch(scope: CoroutineScope) {
        model.getPhoneData.value = scope.Get<YMongModel>("friend/getPhone") {
            param("YMtoken", YMtoken)
        }.await()
    }
}
