/*
 * Request block that adds the uuid header plus the orderId and uid parameters, taking uuid and uid
 * from App.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.app.App

internal class LogisticsShareRequestBlock(private val orderId:String) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.addHeader("uuid", App.uUid)
        request.param("orderId", orderId)
        request.param("uid", App.id)
    }
}
