/*
 * The inputs of a carrier application request, read by CarrierApplyBlock.
 */
package com.mibelio.viewModel

import com.mibelio.model.CarrierApplyModel

internal class CarrierApplyCoroutine(
    val phone: String,
    val uuid: String,
    val model: CarrierApplyModel,
    val uid: String
)
