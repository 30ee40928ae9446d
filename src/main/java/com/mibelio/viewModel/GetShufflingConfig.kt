/*
 * Request configuration function that swaps the request's converter for GsonListConvert.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonListConvert

object  GetShufflingConfig : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.converter = GsonListConvert()
    }
}
