/*
 * Configures a request by swapping in GsonListConvert as its converter and adding the phone and
 * uuid headers given at construction.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonListConvert

internal class CheckallRequestBlock(
    private val phone: String,
    private val uuid: String
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.converter = GsonListConvert()
        request.setHeader("phone", phone)
        request.setHeader("uuid", uuid)
    }
}
