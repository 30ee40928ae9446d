/*
 * Configures a UrlRequest for list queries by installing GsonListConvert and the phone and uuid
 * headers.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonListConvert

class AddressQueryUrlInit(private val phone: String, private val uuid: String): (UrlRequest) -> Unit {

    override fun invoke(request: UrlRequest) {
        request.converter = GsonListConvert()
        request.setHeader("phone", phone)
        request.setHeader("uuid", uuid)
    }

}
