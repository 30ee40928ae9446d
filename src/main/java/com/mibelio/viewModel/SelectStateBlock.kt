/*
 * Copies uid and type from a SelectStateCoroutine into request parameters, and uuid and phone into
 * request headers.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal class SelectStateBlock(private val state: SelectStateCoroutine):(UrlRequest)->Unit {
    override fun invoke(request: UrlRequest) {
        request.param("uid", state.uid)
        request.setHeader("uuid", state.uuid)
        request.setHeader("phone", state.phone)
        request.param("type", state.type)
    }
}
