/*
 * Function object that adds phone and uuid headers and a uid parameter to a UrlRequest.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

class MonthAccountBlock(private val phone: String, private val uuid: String, private val uid: String) :
    (UrlRequest) -> Unit {
    override fun invoke(req: UrlRequest) {
        req.addHeader("phone", phone)
        req.addHeader("uuid", uuid)
        req.param("uid", uid)
    }
}
