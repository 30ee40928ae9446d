/*
 * Holds one order's details, and every field except isSupplement is nullable, so readers must
 * handle values that are missing.
 */
package com.mibelio.model.home.response

/**
 * Amounts, dates and statuses stay as strings, and nothing here parses them.
 */
data class OrderInfoResponseModel(
    val isSupplement: Boolean,
    val totalPriceDiff: String?,
    val deliverAddress: String?,
    val network: String?,
    val orderDate: String?,
    val orderNo: String?,
    val orderType: String?,
    val orderStatus: String?,
    val isEvaluate: String?,
    val productName: String?,
    val recipientAddress: String?,
    val servicePhone: String?,
    val totalAmount: String?,
    val facilitatorName: String?,
    val userId: String?
)
