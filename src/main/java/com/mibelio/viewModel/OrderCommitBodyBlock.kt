/*
 * Builds the order-commit POST body from its OrderCommitCoroutine owner: a Gson converter, phone
 * and uuid headers, then the owner's model as JSON.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.repository.GsonAllDataConvert

internal class OrderCommitBodyBlock (private val owner: OrderCommitCoroutine) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.converter = GsonAllDataConvert()
        request.addHeader("phone", owner.phone)
        request.addHeader("uuid", owner.uuid)
        // This mutates the owner's shared model before serialization, so the JSON always carries
        // uid.
        owner.model.userId = owner.uid
        request.json(GsonUtils.toJson(owner.model))
    }
}
