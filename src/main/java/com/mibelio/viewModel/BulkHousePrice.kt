/*
 * Requests a bulk warehouse price: the request model goes out as JSON with phone and uuid headers,
 * and the parsed reply lands in internalExpressPriceData.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Post
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.repository.GsonAllDataConvert
import kotlinx.coroutines.coroutineScope

internal suspend fun UserViewModel.bulkHousePrice(phone: String, uuid: String, model: InternalExpressRequestModel) = coroutineScope {
    // If await throws, the assignment is skipped and the old value stays.
    internalExpressPriceData.value = Post<InternalExpressResponseModel>("bulk/warehouse/selectprice") {
        // This request's converter turns the reply into InternalExpressResponseModel.
        converter = GsonAllDataConvert()
        addHeader("phone", phone)
        addHeader("uuid", uuid)
        json(GsonUtils.toJson(model))
    }.await()
}
