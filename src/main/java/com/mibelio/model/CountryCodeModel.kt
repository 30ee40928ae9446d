/*
 * A country found by the country code lookup: its name, GEC code and two- and three-letter codes.
 */
package com.mibelio.model

data class CountryCodeModel(
    val name: String? = null,
    val gecCode: String? = null,
    val twoCode: String? = null,
    val threeCode: String? = null
)
