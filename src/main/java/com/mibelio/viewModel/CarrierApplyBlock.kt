/*
 * Builds the carrier application request. An instance wraps a CarrierApplyCoroutine and, because
 * it is a (BodyRequest) -> Unit, can be passed wherever a request block is expected. Invoking it
 * adds the phone and uuid headers, then a JSON body built from the model's fields.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest

internal class CarrierApplyBlock(private val data: CarrierApplyCoroutine) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.addHeader("phone", this.data.phone)
        request.addHeader("uuid", this.data.uuid)
        // Every body field maps one-to-one from data.model except userId, which is taken from
        // data.uid.
        request.json(
            "userName" to this.data.model.userName,
            "userPhone" to this.data.model.userPhone,
            "province" to this.data.model.province,
            "city" to this.data.model.city,
            "area" to this.data.model.area,
            "detailed" to this.data.model.detailed,
            "carrierType" to this.data.model.carrierType,
            "scopeOfBusiness" to this.data.model.scopeOfBusiness,
            "consumablesType" to this.data.model.consumablesType,
            "expectProvince" to this.data.model.expectProvince,
            "expectCity" to this.data.model.expectCity,
            "expectArea" to this.data.model.expectArea,
            "expectPosition" to this.data.model.expectPosition,
            "userId" to this.data.uid
        )
    }
}
