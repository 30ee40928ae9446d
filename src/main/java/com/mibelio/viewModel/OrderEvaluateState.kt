/*
 * The inputs of an evaluation request, read by OrderEvaluateRequestBlock. A car order evaluation
 * sends the same headers and body, so CarEvaluateBlock builds that block too.
 */
package com.mibelio.viewModel

internal class OrderEvaluateState(
    val uuid: String,
    val phone: String,
    val evaluateDetail: String,
    val orderId: String,
    val evaluateMark: String,
    val takeMark: String,
    val uid: String,
    val state: String,
    val picturesUrl: String
)

internal fun CarEvaluateBlock(
    model: UserViewModel, uuid: String, phone: String, evaluateDetail: String, orderId: String,
    evaluateMark: String, takeMark: String, userId: String, state: String, picturesUrl: String
) = OrderEvaluateRequestBlock(
    OrderEvaluateState(uuid, phone, evaluateDetail, orderId, evaluateMark, takeMark, userId, state, picturesUrl)
)
