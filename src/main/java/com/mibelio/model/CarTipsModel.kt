package com.mibelio.model

/**
 * 小费
 */
data class CarTipsModel(
    var carOrderId: String,
    var remarks: String
)
