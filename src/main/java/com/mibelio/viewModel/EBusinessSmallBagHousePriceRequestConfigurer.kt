/*
 * Configures a price POST request for use as a configBlock: it sets the Gson converter, adds the
 * phone and uuid headers and serialises the model as the JSON body.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.repository.GsonAllDataConvert

class EBusinessSmallBagHousePriceRequestConfigurer(
    private val phone: String,
    private val uuid: String,
    private val model: Any?,
) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        request.converter = GsonAllDataConvert()
        request.addHeader("phone", phone)
        request.addHeader("uuid", uuid)
        request.json(GsonUtils.toJson(model))
    }
}
