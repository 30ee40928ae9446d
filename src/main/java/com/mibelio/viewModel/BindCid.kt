/*
 * Binds a cid to a user with a GET query and stores the string reply in bindCidData.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import kotlinx.coroutines.coroutineScope

internal suspend fun UserViewModel.bindCid(userId: String, cid: String) = coroutineScope {
    bindCidData.value = Get<String>("user/cid") {
        param("userId", userId)
        param("cid", cid)
    }.await()
}
