/*
 * Request setup for the airlines query, which parses the response with GsonListConvert and sends
 * airlines as a parameter.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonListConvert

class SelectairlinesRequestBlock(private val airlines: String) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.converter = GsonListConvert()
        request.param("airlines", airlines)
    }
}
