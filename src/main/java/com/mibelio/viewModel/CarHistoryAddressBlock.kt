/*
 * Builds a request configurer that sets the userId parameter.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal fun CarHistoryAddressBlock(userId: String) = fun(request: UrlRequest) {
    request.apply {
        param("userId", userId)
    }
}
