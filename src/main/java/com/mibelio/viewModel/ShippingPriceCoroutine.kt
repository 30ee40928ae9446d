/*
 * The inputs of a shipping price request, read by ShippingPriceRequestBlock.
 */
package com.mibelio.viewModel

import com.mibelio.model.InternalExpressRequestModel

class ShippingPriceCoroutine(
    val phone: String,
    val uuid: String,
    val model: InternalExpressRequestModel
)
