/*
 * Sends the verification code, current phone and new phone to user/validation, then stores the raw
 * String response in modifyPhoneData.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import kotlinx.coroutines.coroutineScope

class ModifyPhoneTask(
    private val model: UserViewModel,
    private val code: String,
    private val phone: String,
    private val newphone: String
) {
    suspend fun run() {
        coroutineScope {
            // The value is assigned only after await returns, so a failed request leaves
            // modifyPhoneData unchanged.
            model.modifyPhoneData.value = Get<String>("user/validation") {
                param("category", "4")
                param("code", code)
                param("phone", phone)
                param("newphone", newphone)
            }.await()
        }
    }
}
