/*
 * Holds an order's evaluation response as plain immutable data classes with no behaviour, pairing
 * an optional evaluation record with the order it refers to.
 */
package com.mibelio.model.home.response

/**
 * evaluateMsg is nullable and may be absent, while orderMsg is always required; each nested type
 * carries its own orderNo, and nothing here checks that the two match.
 */
data class EvaluateResponseModel(
    val evaluateMsg: EvaluateMsg?,
    val orderMsg: OrderMsg
) {
    /**
     * 订单评价消息
     */
    data class EvaluateMsg(
        val claim: Int, // 理赔
        val distribution: Int, // 派件评价
        val evaluate: String, // 订单评价说明
        val orderNo: String, // 订单编号
        val pictures: String // 评价图集
    )

    /**
     * 订单消息
     */
    data class OrderMsg(
        val deliverAddress: String, // 详细收货地址
        val facilitatorName: String, // 陪运单位
        val isEvaluate: Int, // 订单是否已评论
        val network: String, // 货物网点
        val orderDate: String, // 下单时间
        val orderNo: String, // 订单号码
        val productName: String, // 货物名称
        val recipientAddress: String, // 详细发货地址
        val totalAmount: String, // 金额
        val totalPriceDiff: String // 总差价
    )
}
