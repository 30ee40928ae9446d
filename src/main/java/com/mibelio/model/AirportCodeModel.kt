/*
 * Holds an airport record: two codes, key, name, city and country.
 */
package com.mibelio.model

data class AirportCodeModel(
    val city: String,
    val cityE: String,
    val code: String,
    val codeFour: String,
    val countries: String,
    val countriesE: String,
    val key: String,
    val name: String
)
