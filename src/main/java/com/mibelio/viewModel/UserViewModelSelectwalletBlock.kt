/*
 * Builds a reusable request block that adds phone and uuid headers.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

fun selectwalletBlock(phone: String, uuid: String): UrlRequest.() -> Unit = {
    setHeader("phone", phone)
    setHeader("uuid", uuid)
}
