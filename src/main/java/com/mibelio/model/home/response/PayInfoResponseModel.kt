/*
 * Holds an order's payment details, where only userAvailable and orderType may be null.
 */
package com.mibelio.model.home.response

data class PayInfoResponseModel(

    val isMonthly: String,
    val orderNo: String,
    val totalAmount: String,
    val userAvailable: String?,
    val orderType: String?
)
