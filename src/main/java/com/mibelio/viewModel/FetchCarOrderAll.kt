/*
 * Loads one page of a user's car orders into the view model's carOrderAllData.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonListConvert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.fetchCarOrderAll(
    viewModel: UserViewModel,
    pageNo: String,
    orderType: String,
    userId: String,
    phone: String,
    uuid: String
) {
    val data = viewModel.carOrderAllData
    // Page size is fixed at 20; for example, pageNo 3, type 1 and uid 7 give
    // account/car/order/checkall/3/20?type=1&uid=7.
    val path = "account/car/order/checkall/" + pageNo + "/20?type=" + orderType + "&uid=" + userId
    val block: UrlRequest.() -> Unit = {
        converter = GsonListConvert()
        setHeader("phone", phone)
        setHeader("uuid", uuid)
    }
    // await suspends until the IO task ends; if that task throws, data keeps its old value.
    data.value = async(Dispatchers.IO + SupervisorJob()) {
        getCarOrderAllList(path, null, block)
    }.await()
}
