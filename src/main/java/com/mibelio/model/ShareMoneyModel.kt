/*
 * Links a carOrderId to payment amounts; only oldPayment is a Double, the others are strings.
 */
package com.mibelio.model

data class ShareMoneyModel(
    val carOrderId: String,
    val newPayment: String,
    val oldPayment: Double,
    val sharePrice: String
)
