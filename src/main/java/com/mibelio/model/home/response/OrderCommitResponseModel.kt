/*
 * Wraps a single orderId string that defaults to empty.
 */
package com.mibelio.model.home.response

data class OrderCommitResponseModel (
val orderId: String = ""
)
