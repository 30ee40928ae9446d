/*
 * Holds three values and, when invoked on a UrlRequest, adds them as the key, addressType and
 * sendReceive parameters, so it fits wherever a request-configuring lambda is expected.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

/**
 * 接收或发送请求的请求块
 * @property key key参数值
 * @property addressType 地址类型
 * @property sendReceive 发送或接收标识
 */
private class ReceiveOrSendRequestBlock(
    private val key: String,
    private val addressType: String,
    private val sendReceive: String
) : Function1<UrlRequest, Unit> {
    /**
     * The values are fixed at construction, so every request this block configures gets the same
     * three parameters.
     */
    override fun invoke(request: UrlRequest) {
        request.param("key", key) // 设置key参数
        request.param("addressType", addressType) // 设置地址类型参数
        request.param("sendReceive", sendReceive) // 设置发送或接收标识参数
    }
}
