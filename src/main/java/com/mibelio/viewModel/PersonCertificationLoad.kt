/*
 * Submits a certification through personCertificationGet on the IO dispatcher. It sends uuid and
 * phone as headers and array, uid and rzType as parameters, then stores the parsed status.
 */
package com.mibelio.viewModel

import com.zensatra.base.ext.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun UserViewModel.personCertificationLoad(uuid: String, phone: String, array: String, uid: String, rzType: String) {
    try {
        personCertificationData.value = coroutineScope {
            async(Dispatchers.IO + SupervisorJob()) {
                personCertificationGet("account/certification/insertcertification", null) { param ->
                    param.setHeader("uuid", uuid)
                    param.setHeader("phone", phone)
                    param.param("array", array)
                    param.param("uid", uid)
                    param.param("rzType", rzType)
                }
            }.await()
        }
    } catch (e: Exception) {
        // On any exception the message is shown as a toast and the stored status is set to null,
        // so observers never keep a stale result.
        showToast(e.message.toString())
        personCertificationData.value = null
    }
}
