/*
 * Posts to account/price/selcetprice on the IO dispatcher and stores the response string in
 * selcetpriceData. The phone and uuid go as headers, while describe, orderId, type and uid form
 * the JSON body.
 */
package com.mibelio.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.selcetprice(
    model: UserViewModel,
    phone: String,
    uuid: String,
    describe: String,
    orderId: String,
    type: String,
    uid: String
) {
    // Assigned only after await returns, so a failed request leaves the old value and rethrows to
    // the caller.
    model.selcetpriceData.value =
        async(context = Dispatchers.IO + SupervisorJob()) {
            selcetpricePost(
                "account/price/selcetprice",
                tag = null
            ) {
                addHeader("phone", phone)
                addHeader("uuid", uuid)
                json(
                    "describe" to describe,
                    "orderId" to orderId,
                    "type" to type,
                    "userId" to uid
                )
            }
        }.await()
}
