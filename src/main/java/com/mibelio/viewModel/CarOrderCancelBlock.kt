/*
 * Request block that adds phone and uuid headers and a carOrderId parameter; all three values are
 * fixed when the block is constructed.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal class CarOrderCancelBlock(
    private val phone: String,
    private val uuid: String,
    private val carOrderId: String
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.setHeader("phone", phone)
        request.setHeader("uuid", uuid)
        request.param("carOrderId", carOrderId)
    }
}
