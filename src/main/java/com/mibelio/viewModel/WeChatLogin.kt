/*
 * Sends the openid as a GET query to weChatLogin and stores the raw string reply in
 * weChatLoginData.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope

internal suspend fun UserViewModel.fetchWeChatLogin(scope: CoroutineScope, openid: String) {
    weChatLoginData.value = scope.Get<String>("weChatLogin") {
        param("openid", openid)
    }.await()
}
