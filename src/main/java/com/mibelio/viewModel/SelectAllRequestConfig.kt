/*
 * A singleton (UrlRequest) -> Unit that leaves the request untouched.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

// The select-all request needs no extra configuration.
object SelectAllRequestConfig : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
    }
}
