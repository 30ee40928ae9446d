/*
 * Returns a UrlRequest block that adds the given value as the "type" parameter.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal fun shareOpenNewBlock(type: String): UrlRequest.() -> Unit =
    {
        param("type", type)
    }
