/*
 * Holds an article's id and name together with its business id and type.
 */
package com.mibelio.model

data class GoodsTypeModel(
    val artBusinessId:String,
    val artBusinessType:String,
    val articlesId:String,
    val articlesName:String
)
