/*
 * Fills the forgotten payment code request from its ForgetPaymentcodeCoroutine: the phone and uuid
 * become headers, and the other fields form the JSON body.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest

internal class ForgetPaymentcodeBodyConfig(private val outer: ForgetPaymentcodeCoroutine) : Function1<BodyRequest, Unit> {
    override fun invoke(it: BodyRequest) {
        it.addHeader("phone", outer.phone)
        it.addHeader("uuid", outer.uuid)
        it.json(
            "name" to outer.name,
            "number" to outer.number,
            "password" to outer.password,
            "type" to "3",
            "uid" to outer.uid
        )
    }
}
