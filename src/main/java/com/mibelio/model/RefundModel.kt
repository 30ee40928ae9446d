package com.mibelio.model

/**
 * @Description:    退款
 */
data class RefundModel(
    val amount:String,
    val hair:String,
    val harvest:String,
    val onumber:String,
    val reason:String,
    val status:Int,
    val tkId:Int,
    val orderId:String,
    val tkTime:String,
    val zkName:String
)
