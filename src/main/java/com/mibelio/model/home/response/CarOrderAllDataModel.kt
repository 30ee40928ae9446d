/*
 * Wraps a status code and message around a list of car orders.
 */
package com.mibelio.model.home.response

import com.mibelio.model.CarOrderModel

data class CarOrderAllDataModel constructor(
    var code: Int,
    var message: String,
    var list: List<CarOrderModel>
)
