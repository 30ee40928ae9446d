/*
 * Describes one express channel quote, with all money amounts kept as strings.
 */
package com.mibelio.model.home.response

/**
 * Every field is nullable, so callers must handle any of them being missing.
 */
data class ExpressChanelResponseModel(
    val allowInsured: Int?, // 是否允许保价
    val channel: String?, // 渠道名称
    val channelId: String?, // 渠道标识
    val channelLogoUrl: String?, // 渠道logo
    val freight: String?, // 运费
    val originalPrice: String?, // 原价
    val tagCode: String?, // 标签编码
    val totalFreight: String? // 总计费用
)
