/*
 * Carries a region code with its province, city and district names; every field is nullable.
 */
package com.mibelio.model.home.response

data class AddressCodeResponseModel(
    val city: String?,
    val code: String?,
    val district: String?,
    val province: String?,
    val lnt: String?,
    val lgt: String?,
)
