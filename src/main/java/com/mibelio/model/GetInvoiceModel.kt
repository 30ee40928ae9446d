/*
 * Holds one invoice row whose isSelected flag is mutable and starts false.
 */
package com.mibelio.model

data class GetInvoiceModel (
    val amount: Double,
    val hair: String,
    val harvest: String,
    val onumber: String,
    val orderId: String,
    val time: String,
    val type: Int,
    var isSelected: Boolean = false
)
