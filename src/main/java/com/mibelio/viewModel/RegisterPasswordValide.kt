/*
 * Calls user/validation on the IO dispatcher, using the block from registerPasswordValideBlock,
 * and stores the returned string in registerPasswordValideData.
 */
package com.mibelio.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.registerPasswordValide(
    model: UserViewModel,
    code: String,
    phone: String,
) {
    // If the request fails, await rethrows and the old value stays.
    model.registerPasswordValideData.value =
        async(context = Dispatchers.IO + SupervisorJob()) {
            registerPasswordValideGet("user/validation", tag = null, block = RegisterPasswordValideRequest(code, phone))
        }.await()
}
