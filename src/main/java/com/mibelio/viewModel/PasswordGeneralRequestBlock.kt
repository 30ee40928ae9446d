/*
 * Fills a URL request with a password-change task's values and fixed category and os parameters
 * when invoked.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

internal class PasswordGeneralRequestBlock(private val task: PasswordGeneralTask) :
    (UrlRequest) -> Unit {
    override fun invoke(arg: UrlRequest) {
        arg.param("category", "4")
        arg.param("password", task.password)
        arg.param("newpassword", task.newpassword)
        arg.param("os", "0")
        arg.param("phone", task.phone)
    }
}
