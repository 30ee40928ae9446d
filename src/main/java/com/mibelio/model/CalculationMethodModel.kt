/*
 * Holds a title and description; isShow records expansion and starts false.
 */
package com.mibelio.model

data class CalculationMethodModel(
    var isShow:Boolean = false,//记录是否展开
    val title: String,//标题
    val desc: String//描述
)
