/*
 * Supplies an empty request block, so version-check requests use default configuration unchanged.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

/** Request configuration for the version check; leaves the request unchanged. */
internal object CheckVersionRequestBlock : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {}
}
