/*
 * Empty UrlRequest configuration block that leaves a request unchanged.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal val shareOpenBlock: UrlRequest.() -> Unit =
    {}
