package com.mibelio.model

/**
 * 首页业务类型
 */
data class HomeServiceTypeModel(
    var isSelect:Boolean,
    var name:String,
    var id:Int,
)
