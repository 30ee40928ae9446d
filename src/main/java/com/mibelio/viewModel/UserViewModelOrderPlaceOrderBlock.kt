/*
 * Bundles phone, uuid and a body model into a reusable BodyRequest configuration block, usable
 * wherever a request lambda is expected.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.repository.GsonAllDataConvert

internal class UserViewModelOrderPlaceOrderBlock(
    private val phone: String,
    private val uuid: String,
    private val model: Any

) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.converter = GsonAllDataConvert()
        request.addHeader("phone",phone)
        request.addHeader("uuid",uuid)
        // The whole model is serialized by Gson, so its fields define the body.
        request.json(GsonUtils.toJson(model))
    }
}
