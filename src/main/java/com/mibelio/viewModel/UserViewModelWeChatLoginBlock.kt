/*
 * Puts the given string into a URL request as its openid parameter.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

class UserViewModelWeChatLoginBlock(
    private val source: String
) : Function1<UrlRequest, Unit> {
    override fun invoke(param: UrlRequest) {
        param.param("openid",source)
    }
}
