/*
 * Configures a UrlRequest to decode a JSON list and to send the given phone and uuid as headers.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonListConvert

private class SelectRefundOrderConfig(private val phone: String, private val uuid: String) :
    (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.converter = GsonListConvert()
        request.setHeader("phone", phone)
        request.setHeader("uuid", uuid)
    }
}
