/*
 * Launches a GET in the given scope and stores the returned certification status model in
 * selectstateData after it completes.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.CertificationStatusModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun UserViewModel.selectstate(scope: CoroutineScope, uid: String, uuid: String, phone: String, type: String) {
    scope.launch {
        selectstateData.value =
            Get<CertificationStatusModel>("account/certification/selectstate") {
                // Caller identity is sent as phone and uuid headers, the user and certification
                // type as query parameters; no exception is caught here.
                setHeader("phone", phone)
                setHeader("uuid", uuid)
                param("uid", uid)
                param("type", type)
            }.await()
    }
}
