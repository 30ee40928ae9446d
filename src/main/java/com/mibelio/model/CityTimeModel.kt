/*
 * Immutable record of five required strings, compared by value, never null.
 */
package com.mibelio.model

data class CityTimeModel(
    val city_cn: String,
    val contry_cn: String,
    val latlon: String,
    val datetime_2: String,
    val time_zone_nm: String
)
