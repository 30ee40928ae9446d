package com.mibelio.model

/**
 * 包裹尺寸模型
 */
data class PackageSizeModel(
    var length: String = "20",
    var width: String = "20",
    var height: String = "20",
    var weight: String = "1",
    var num: String = "1"
)
