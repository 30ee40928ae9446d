/*
 * Posts the openid, code, three passwords and phone number to weChatLogin/register and stores the
 * parsed LoginInfoModel in weChatRegisterData.
 */
package com.mibelio.viewModel

import com.drake.net.Post
import com.mibelio.model.LoginInfoModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun UserViewModel.fetchWeChatRegister(
    scope: CoroutineScope,
    openid: String,
    code: String,
    password: String,
    payPassWord: String,
    secondaryPassword: String,
    userPhone: String
) {
    // await suspends until the reply is parsed, so if the request fails, its exception is thrown
    // before weChatRegisterData is assigned.
    weChatRegisterData.value = scope.Post<LoginInfoModel>("weChatLogin/register") {
        param("openid", openid)
        param("code", code)
        param("password", password)
        param("payPassWord", payPassWord)
        param("secondaryPassword", secondaryPassword)
        param("userPhone", userPhone)
    }.await()
}
