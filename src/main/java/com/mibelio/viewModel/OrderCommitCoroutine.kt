/*
 * The inputs of an order commit request, read by OrderCommitBodyBlock.
 */
package com.mibelio.viewModel

import com.mibelio.model.OrderCommitRequestModel

internal class OrderCommitCoroutine(
    val phone: String,
    val uuid: String,
    val model: OrderCommitRequestModel,
    val uid: String
)
