/*
 * Submits a payment password change as a JSON POST on the IO dispatcher and stores the server's
 * string reply in setPayPwdData. Any exception from the request or conversion is shown as a toast
 * and resets the stored value to null.
 */
package com.mibelio.viewModel

import com.zensatra.base.ext.showToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun UserViewModel.setPayPwdLoad(
    phone: String, uuid: String, uid: String,
    password: String, nwePassword: String, verificationCode: String
) = coroutineScope {
    try {
        this@setPayPwdLoad.setPayPwdData.value = async(Dispatchers.IO + SupervisorJob()) {
            // Phone and uuid go as headers, while the JSON body carries them with the fixed type 4
            // and the password fields.
            setPayPwdPost<String>(
                "account/user/invitpaymentcode/state",
                block = {
                    this.addHeader("phone", phone)
                    this.addHeader("uuid", uuid)
                    this.json(
                        "uid" to uid, "type" to "4",
                        "phone" to phone, "password" to password,
                        "nwePassword" to nwePassword,
                        "verificationCode" to verificationCode
                    )
                }
            )
        }.await()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A null message is shown as the text null.
        showToast(e.message.toString())
        this@setPayPwdLoad.setPayPwdData.value = null
    }
}
