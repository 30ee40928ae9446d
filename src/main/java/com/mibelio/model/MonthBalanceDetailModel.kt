/*
 * Immutable order entry of a monthly balance; money, weight and time are strings, while state and
 * type are ints.
 */
package com.mibelio.model

data class MonthBalanceDetailModel(
    val addTime:String,
    val companyMonthlyId:String,
    val destination:String,
    val id:String,
    val orderId:String,
    val orderMoney:String,
    val orderNumber:String,
    val orderState:Int,
    val orderType:Int,
    val startAddress:String,
    val weight:String
)
