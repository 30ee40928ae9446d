/*
 * Posts an application with the phone and uuid as headers and the given fields as JSON, then
 * stores the raw reply string in model.applyMonthData.
 */
package com.mibelio.viewModel

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * 申请包月
 */
suspend fun CoroutineScope.applyMonth(
    model: UserViewModel,
    phone: String,
    uuid: String,
    address: String,
    companyName: String,
    userPhone: String,
    longitude: String,
    latitude: String,
    name: String,
    uid: String
) {
    val data: MutableLiveData<Any> = model.applyMonthData
    // The request runs on the IO dispatcher, and the new SupervisorJob becomes its parent instead
    // of the calling scope's job.
    val deferred = async(Dispatchers.IO + SupervisorJob()) {
        postRequest("account/monthly/applyfor") {
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            // The body's phone field comes from userPhone, not from the phone header value.
            json(
                "address" to address,
                "companyName" to companyName,
                "phone" to userPhone,
                "longitude" to longitude,
                "latitude" to latitude,
                "name" to name,
                "uid" to uid
            )
        }
    }
    // The await call rethrows any request failure, and setting value directly requires resuming on
    // the main thread.
    data.value = deferred.await()
}
