/*
 * Builds the headers and JSON body of an order evaluation request from one OrderEvaluateState,
 * reading each field only when invoked.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest

/**
 * Implements the function type, so an instance can be passed wherever a BodyRequest configuration
 * lambda is expected.
 */
internal class OrderEvaluateRequestBlock(
    private val state: OrderEvaluateState
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.setHeader("uuid", state.uuid)
        request.setHeader("phone", state.phone)
        request.json(
            Pair("evaluateDetail", state.evaluateDetail),
            Pair("orderId", state.orderId),
            Pair("evaluateMark", state.evaluateMark),
            Pair("takeMark", state.takeMark),
            Pair("uid", state.uid),
            Pair("state", state.state),
            Pair("picturesUrl", state.picturesUrl)
        )
    }
}
