/*
 * A function object that takes a UrlRequest and changes nothing on it.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal object NoOpUrlRequestBlock : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) = Unit
}
