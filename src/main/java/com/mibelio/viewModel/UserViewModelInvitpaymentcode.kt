/*
 * Posts a payment password change as a JSON body with phone and uuid headers, then stores the
 * awaited raw string reply in userUpdatePayPasswordData.
 */
package com.mibelio.viewModel

import com.drake.net.Post
import kotlinx.coroutines.coroutineScope

suspend fun UserViewModel.invitpaymentcode(
    phone: String,
    uuid: String,
    nwePassword: String,
    password: String,
    uid: String
) {

    coroutineScope {
        userUpdatePayPasswordData.value = Post<String>("account/user/invitpaymentcode") {
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            // The body carries both password fields and the uid, plus a fixed type value.
            json(
                "nwePassword" to nwePassword,
                "password" to password,
                "type" to "2",
                "uid" to uid
            )
        }.await()
    }
}
