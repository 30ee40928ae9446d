/*
 * Sends a GET with phone and uuid headers and a uid query parameter, then stores the awaited raw
 * string reply in invitforanoviceData.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import kotlinx.coroutines.coroutineScope

suspend fun UserViewModel.invitforanovice(uid: String, uuid: String, phone: String) {
    coroutineScope {
        invitforanoviceData.value = Get<String>("account/create/invitforanovice") {
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            param("uid", uid)
        }.await()
    }
}
