/*
 * Configures the price POST: it sets GsonAllDataConvert as the response converter, adds the phone
 * and uuid headers, and sets the body to the model serialized with Gson.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.repository.GsonAllDataConvert

internal class InternalExpressPriceRequestBlock(
    private val phone: String,
    private val uuid: String,
    private val model: Any
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.converter = GsonAllDataConvert()
        request.addHeader("phone", phone)
        request.addHeader("uuid", uuid)
        request.json(GsonUtils.toJson(model))
    }
}
