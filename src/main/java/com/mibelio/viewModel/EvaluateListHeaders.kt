/*
 * Request setup function that puts the stored phone and uuid on a UrlRequest as headers; an
 * instance can serve as the block argument of getEvaluateList.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal class EvaluateListHeaders(
    internal val phone: String,
    internal val uuid: String,
) :
    ((UrlRequest) -> Unit) {
    override fun invoke(request: UrlRequest) {
        request.setHeader(
            "phone",
            phone
        )
        request.setHeader(
            "uuid",
            uuid
        )
    }

}
