/*
 * Request block that adds a uid parameter plus uuid and phone headers to a UrlRequest.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

class InvitForANoviceRequestBlock(private val uid: String,private val uuid: String,private val phone: String) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.param("uid", uid)
        request.setHeader("uuid",uuid)
        request.setHeader("phone",phone)
    }
}
