/*
 * A no-op request block for calls needing no extra setup.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal object CarInfoTwoBlock : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        // No extra request configuration.
    }
}
