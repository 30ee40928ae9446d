/*
 * Passed as the request block to fill a payment request; Kotlin accepts this (BodyRequest) -> Unit
 * where BodyRequest.() -> Unit is expected.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest

class CarOrderPayBlock(
    private val phone: String,
    private val uuid: String,
    private val envelope: Int,
    private val orderId: String,
    private val password: String,
    private val type: String,
    private val uid: String
) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        request.addHeader("phone", phone)
        request.addHeader("uuid", uuid)
        // The five fields go into one map and Gson writes them as one JSON object, so an envelope
        // of 5 becomes "envelope":5.
        request.json(
            GsonUtils.toJson(
                mapOf(
                    "envelope" to envelope,
                    "orderId" to orderId,
                    "password" to password,
                    "type" to type,
                    "uid" to uid
                )
            )
        )
    }

}
