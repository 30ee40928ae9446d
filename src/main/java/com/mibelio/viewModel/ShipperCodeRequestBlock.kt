/*
 * Request block that leaves the given UrlRequest unchanged.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

object ShipperCodeRequestBlock : (UrlRequest) -> Unit {
  override fun invoke(request: UrlRequest) {
    // No extra request configuration
  }
}
