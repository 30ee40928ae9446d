/*
 * Configures a UrlRequest to query by postcode, decoding with GsonPostCodeListConvert.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonPostCodeListConvert

val SelectpostcodeRequest: UrlRequest.(String) -> Unit = {
    setConverter(GsonPostCodeListConvert())
    param("postcode", it)
}
