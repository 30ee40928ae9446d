/*
 * Carries a price as text and a monthly flag, each defaulting to an empty string.
 */
package com.mibelio.model.home.response

data class CarOrderPriceResponseModel constructor(
    val price: String? = "", // 金额
    val isMonthly: String? = "",
)
