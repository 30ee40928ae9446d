/*
 * Configures a body request: swaps in GsonAllDataConvert as the converter, adds phone and uuid
 * headers, and sends the stored object as a Gson JSON body.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.repository.GsonAllDataConvert

internal class FbaHousePriceBlock(
    private val phone: String,
    private val uuid: String,
    private val model: Any,
) :
    (BodyRequest) -> Unit {
    override fun invoke(model0: BodyRequest) {
        model0.setConverter(GsonAllDataConvert())
        model0.addHeader("phone", phone)
        model0.addHeader("uuid", uuid)
        model0.json(GsonUtils.toJson(model))
    }
}
