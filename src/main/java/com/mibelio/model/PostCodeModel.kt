/*
 * Holds a count string and a list of area records, each carrying a postcode.
 */
package com.mibelio.model

data class PostCodeModel(
        val count: String,
        val lists: List<Lists>) {

    data class Lists(
            val areacode: String,
            val areaid: String,
            val areanm: String,
            val postcode: String,
            val simcall: String
    )
}
