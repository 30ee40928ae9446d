/*
 * A request configurer that leaves the UrlRequest unchanged.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal val CarInfoThreeBlock = fun(request: UrlRequest) {
}
