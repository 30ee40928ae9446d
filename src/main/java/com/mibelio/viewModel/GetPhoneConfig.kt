/*
 * Sets up the phone lookup GET: it adds YMtoken as a request parameter and decodes the whole
 * response with GsonAllDataConvert.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonAllDataConvert

internal class GetPhoneConfig(private val YMtoken: String) : Function1<UrlRequest, Unit> {
    override fun invoke(it: UrlRequest) {
        it.param("YMtoken", YMtoken)
        it.converter = GsonAllDataConvert()
    }
}
