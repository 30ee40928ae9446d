/*
 * Used as a request block, it sets the Gson converter, adds the phone and uuid headers, and writes
 * model as a Gson JSON body.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.repository.GsonAllDataConvert

internal class TrailerfclHousePriceBlock(
    private val phone: String,
    private val uuid: String,
    private val model: Any?
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        // These values are captured at construction, so each call on one instance sends the same
        // headers and body.
        request.apply {
            converter = GsonAllDataConvert()
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            json(GsonUtils.toJson(model))
        }
    }
}
