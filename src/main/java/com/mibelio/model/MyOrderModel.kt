/*
 * Holds one order's fields as strings and integer codes; only status is var, so it can change
 * after creation.
 */
package com.mibelio.model

data class MyOrderModel(
    val channel: String,
    val hair: String,
    val harvest: String,
    val kdCompany: String,
    val onumber: String,
    val orderId: String,
    val placeOrderType: Int,      //下单方式
    var status: Int,              //订单状态
    val time: String,
    val type: Int,
    val orderPayment: String,
    val orderWaybill: String
)
