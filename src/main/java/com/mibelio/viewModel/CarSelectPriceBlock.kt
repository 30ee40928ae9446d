/*
 * Fills a price-query request with the model serialized as JSON.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.app.App
import com.mibelio.model.CarSelectPriceRequestModel

class CarSelectPriceBlock(
    private val model: CarSelectPriceRequestModel
) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        // Overwrites the caller's model userId with App.id before serializing, so the passed
        // object is changed.
        model.userId = App.id
        request.json(GsonUtils.toJson(model))
    }

}
