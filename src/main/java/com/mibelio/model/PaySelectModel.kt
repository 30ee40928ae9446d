/*
 * Pairs a from string with a nested set of WeChat payment parameters.
 */
package com.mibelio.model

/**
 * 支付方式选择模型
 */
data class PaySelectModel(
    val from: String,
    val map: WeiXinData
) {
    /**
     * All fields are mutable strings, the timestamp included.
     */
    data class WeiXinData(
        var appid: String,      //微信app_id
        var sign: String,       //签名
        var partnerid: String,  //商户号
        var prepayid: String,   //预支付交易会话ID
        var noncestr: String,   //随机字符串
        var timestamp: String   //时间戳
    )
}
