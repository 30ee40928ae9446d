/*
 * Fetches one page of all orders and stores the converted result in the view model's checkall
 * LiveData through a generic GET-and-assign helper.
 */
package com.mibelio.viewModel

import androidx.lifecycle.MutableLiveData
import com.drake.net.Get
import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonAllDataConvert
import kotlinx.coroutines.CoroutineScope

/**
 * 查询全部订单
 */
suspend fun CoroutineScope.userViewModelCheckallCoroutine(userViewModel: UserViewModel, page: String, type: String, uid: String, phone: String, uuid: String) {
    // For page "1", type "0" and uid "7" the path becomes
    // account/order/checkall/1/20?type=0&uid=7, and phone and uuid are sent as headers.
    getInto(userViewModel.checkallData, "account/order/checkall/$page/20?type=$type&uid=$uid") {
        converter = GsonAllDataConvert()
        addHeader("phone", phone)
        addHeader("uuid", uuid)
    }
}

/**
 * Runs a GET request on the IO dispatcher and stores the converted result in [data].
 */
private suspend inline fun <reified T> CoroutineScope.getInto(
    data: MutableLiveData<T>,
    path: String,
    noinline block: UrlRequest.() -> Unit,
) {
    data.value = Get<T>(path, block = block).await()
}
