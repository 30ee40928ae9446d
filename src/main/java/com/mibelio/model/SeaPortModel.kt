package com.mibelio.model

/**
 * @Description:    港口
 */
data class SeaPortModel constructor(
    val code:String,
    val countryName:String,
    val key:String,
    val name:String,
    val type:String
)
