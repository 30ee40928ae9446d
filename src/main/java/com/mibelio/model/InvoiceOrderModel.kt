package com.mibelio.model

/**
 * 订单集合
 * */
data class InvoiceOrderModel(
    val amount: Double,// 金额
    val hair: String,// 申请人
    val harvest: String,// 抬头
    val onumber: String,// 订单号
    val orderId: String,// id
    val time: String,// 申请日期
    val type: Int // 0 全部 1 待开票 2 已开票
)
