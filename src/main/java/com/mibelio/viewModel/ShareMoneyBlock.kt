/*
 * Configures a URL request with the uuid header and the carOrderId and uid parameters, taking uuid
 * and uid from App.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.app.App

private class ShareMoneyBlock(private val carOrderId: String) : Function1<UrlRequest, Unit> {
    override fun invoke(request: UrlRequest) {
        request.addHeader("uuid", App.uUid)
        request.param("carOrderId", carOrderId)
        request.param("uid", App.id)
        /**
         * carOrderId 订单号
         * uid 用户编号
         * */
    }
}
