/*
 * Posts an internal express price query to shipping/selectprice and stores the decoded
 * InternalExpressResponseModel in the view model's internalExpressPriceData. The caller suspends
 * on await until the reply arrives.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.repository.GsonAllDataConvert

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.shippingPrice(
    viewModel: UserViewModel,
    phone: String,
    uuid: String,
    model: InternalExpressRequestModel
) {
    // Because a fresh SupervisorJob is passed, the async is no longer a child of this scope's Job,
    // and it runs on the IO dispatcher.
    viewModel.internalExpressPriceData.value = async(Dispatchers.IO + SupervisorJob()) {
        post<InternalExpressResponseModel>("shipping/selectprice", null) {
            converter = GsonAllDataConvert()
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            // The phone and uuid headers go out with the Gson JSON body of the request model.
            json(GsonUtils.toJson(model))
        }
    }.await()
}
