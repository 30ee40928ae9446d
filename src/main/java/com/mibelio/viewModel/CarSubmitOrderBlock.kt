/*
 * Prepares an order submission request with phone and uuid headers and the model as JSON.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.repository.GsonAllDataConvert

class CarSubmitOrderBlock(
    private val phone: String,
    private val uuid: String,
    private val model: Any?
) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        // The caller converts with request.converter only after this block runs, so
        // GsonAllDataConvert parses the reply.
        request.converter = GsonAllDataConvert()
        request.addHeader("phone", phone)
        request.addHeader("uuid", uuid)
        request.json(GsonUtils.toJson(model))
    }

}
