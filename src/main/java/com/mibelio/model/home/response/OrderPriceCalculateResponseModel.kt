/*
 * Holds four price amounts as non-null strings.
 */
package com.mibelio.model.home.response

data class OrderPriceCalculateResponseModel(
    val fscPrice: String,
    val hdlPrice: String,
    val prepayAmount: String,
    val sscPrice: String
)
