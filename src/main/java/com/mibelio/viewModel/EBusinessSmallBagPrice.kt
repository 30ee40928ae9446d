/*
 * Posts the request model as JSON to the packet price path, sending phone and uuid as headers, and
 * stores the decoded reply in internalExpressPriceData.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Post
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.repository.GsonAllDataConvert
import kotlinx.coroutines.coroutineScope

internal suspend fun UserViewModel.eBusinessSmallBagPrice(
    phone: String,
    uuid: String,
    model: InternalExpressRequestModel,
) {
    coroutineScope {
        // Any exception from await skips this assignment, so internalExpressPriceData keeps its
        // earlier value.
        internalExpressPriceData.value =
            Post<InternalExpressResponseModel>("packet/selectprice") {
                converter = GsonAllDataConvert()
                addHeader("phone", phone)
                addHeader("uuid", uuid)
                json(GsonUtils.toJson(model))
            }.await()
    }
}
