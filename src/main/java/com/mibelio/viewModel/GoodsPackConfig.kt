/*
 * Request configuration function that leaves the given request unchanged when invoked.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

object  GoodsPackConfig : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
    }

}
