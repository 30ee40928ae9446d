/*
 * Runs the user/passwordgeneral GET on the IO dispatcher and suspends until it finishes. It then
 * stores the returned string in passwordgeneralData, and any failure propagates to the caller.
 */
package com.mibelio.viewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 密码修改
 */
suspend fun UserViewModel.passwordGeneralLoad(password: String, newpassword: String, phone: String) {

    passwordgeneralData.value = coroutineScope {
        async(Dispatchers.IO + SupervisorJob()) {
            passwordGeneralGet("user/passwordgeneral", null, PasswordGeneralRequestBlock(PasswordGeneralTask(password, newpassword, phone)))
        }.await()
    }
}
