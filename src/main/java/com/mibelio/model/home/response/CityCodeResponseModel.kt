/*
 * Holds one city lookup result: city, code, district and province, each nullable.
 */
package com.mibelio.model.home.response

data class CityCodeResponseModel(
    val city: String?,
    val code: String?,
    val district: String?,
    val province: String?
)
