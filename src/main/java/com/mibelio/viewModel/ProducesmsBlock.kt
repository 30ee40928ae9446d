/*
 * Request block that adds the SMS category, a fixed os value of "1", the phone and the stored
 * token as parameters.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.SPUtils
import com.drake.net.request.UrlRequest

class ProducesmsBlock (private val category: String, private val phone: String) : (UrlRequest) -> Unit {
	override fun invoke(urlRequest: UrlRequest) {
		urlRequest.param("category", category)
		urlRequest.param("os", "1")
        urlRequest.param("phone", phone)
        // Reads the token from the default SPUtils store, where the text "null" counts as absent,
        // just like an empty value.
        val token: String = SPUtils.getInstance().getString("token")
        // 判断token是否等于null
        if (token != "null" && token != "") {
            // 如果不等于null，发送token
            urlRequest.param("token", token)
        } else {
            // 否则发送空的token
            urlRequest.param("token", "")
        }
	}
}
