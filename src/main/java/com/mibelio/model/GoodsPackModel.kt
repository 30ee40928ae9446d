/*
 * Pairs two id-name lists, goods names and pack names, both empty by default.
 */
package com.mibelio.model

data class GoodsPackModel(
    val goodsName:List<GoodsName> = arrayListOf(),
    val packsName:List<PacksName> = arrayListOf()
){
    data class GoodsName(
        val id:Int,
        val name:String
    )
    data class PacksName(
        val id:Int,
        val name:String
    )
}
