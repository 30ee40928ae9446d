/*
 * Posts the request model as JSON to the trailerfcl price endpoint and writes the reply into
 * internalExpressPriceData, which the warehouse quote also fills, so the later result overwrites
 * the earlier.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Post
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.repository.GsonAllDataConvert
import kotlinx.coroutines.coroutineScope

internal suspend fun UserViewModel.trailerfclPrice(phone:String, uuid:String,model: InternalExpressRequestModel){
    coroutineScope {
        // Post runs the request on Dispatchers.IO with a SupervisorJob; the result is posted to the live data here
        internalExpressPriceData.value = Post<InternalExpressResponseModel> ("trailerfcl/selectprice"){
            // Replies are parsed by GsonAllDataConvert, not the default converter.
            converter = GsonAllDataConvert()
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            json(GsonUtils.toJson(model))
        }.await()
    }
}
