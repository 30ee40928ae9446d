/*
 * Provides a request-configuring function that leaves the UrlRequest untouched.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

object AllAddressQueryBlock : (UrlRequest) -> Unit {
    override fun invoke(receiver: UrlRequest) {

    }
}
