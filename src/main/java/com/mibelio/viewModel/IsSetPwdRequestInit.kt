/*
 * Sets up a body request by sending phone and uuid as headers and uid as a JSON field.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest

class IsSetPwdRequestInit(
    private val phone: String,
    private val uid: String,
    private val uuid: String
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.addHeader("phone", phone)
        request.addHeader("uuid", uuid)
        request.json("uid" to uid)
    }
}
