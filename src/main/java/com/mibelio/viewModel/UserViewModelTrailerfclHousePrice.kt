/*
 * Posts the request model as JSON to the trailerfcl warehouse price endpoint, with phone and uuid
 * headers, and stores the parsed reply in internalExpressPriceData.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Post
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import kotlinx.coroutines.coroutineScope

internal suspend fun UserViewModel.trailerfclHousePrice(phone:String, uuid:String,model: InternalExpressRequestModel){
    // coroutineScope supplies the scope Post needs and rethrows a failed request to the caller.
    coroutineScope {
        // Post runs the request on Dispatchers.IO with a SupervisorJob; the result is posted to the live data here
        internalExpressPriceData.value = Post<InternalExpressResponseModel> ("trailerfcl/warehouse/selectprice"){
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            json(GsonUtils.toJson(model))
        }.await()
    }
}
