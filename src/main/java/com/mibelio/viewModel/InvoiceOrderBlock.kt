package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

// 取发票订单使用的请求块：把 phone / uuid 作为请求头挂上
internal fun invoiceOrderBlock(phone: String, uuid: String): UrlRequest.() -> Unit = {
    setHeader("phone", phone)
    setHeader("uuid", uuid)
}
