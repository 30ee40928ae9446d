/*
 * Supplies a request's parameters: a fixed category of 1, plus the code and phone given to the
 * constructor.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal class RegisterPasswordValideRequest(private val code: String, private val phone: String) :
    Function1<UrlRequest, Unit> {
    override fun invoke(request: UrlRequest) {
           request.apply {
               param("category", "1")
               param("code", code)
               param("phone", phone)
           }
    }
}
