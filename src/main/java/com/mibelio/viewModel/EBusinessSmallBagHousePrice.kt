/*
 * Posts the request model as JSON to the warehouse price path, sending phone and uuid as headers,
 * and publishes the decoded reply in internalExpressHousePrice.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Post
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.repository.GsonAllDataConvert
import kotlinx.coroutines.coroutineScope

internal suspend fun UserViewModel.eBusinessSmallBagHousePrice(
    phone: String,
    uuid: String,
    model: InternalExpressRequestModel,
) {
    coroutineScope {
        // If the request or decoding fails, await throws before this assignment, so
        // internalExpressHousePrice keeps its earlier value.
        internalExpressHousePrice.value =
            Post<InternalExpressResponseModel>("packet/warehouse/selectprice") {
                converter = GsonAllDataConvert()
                addHeader("phone", phone)
                addHeader("uuid", uuid)
                json(GsonUtils.toJson(model))
            }.await()
    }
}
