/*
 * Holds one saved route with start and end addresses, two coordinate pairs, and the owning user's
 * id, name and phone. All sixteen fields are immutable Strings with no defaults, so every one must
 * be supplied.
 */
package com.mibelio.model

/**
 * Being a data class, equality and copy cover every field, so records sharing an id still differ
 * if any other field differs.
 */
data class CarHistoryAddressModel(val endArea:String,
                             val endCity:String,
                             val endDetailed:String,
                             val endProvince:String,
                             val harvestLatitude:String,
                             val harvestLongitude:String,
                             val id:String,
                             val latitude:String,
                             val longitude:String,
                             val startArea:String,
                             val startCity:String,
                             val startDetailed:String,
                             val startProvince:String,
                             val userId      : String,
                             val userName    : String,
                             val userPhone   : String) {
}
