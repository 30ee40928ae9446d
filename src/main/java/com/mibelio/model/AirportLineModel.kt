/*
 * Holds a code, a code number, a key and two names.
 */
package com.mibelio.model

data class AirportLineModel(
    val code: String,
    val codeNumber: String,
    val key: String,
    val name: String,
    val nameEnglish: String
)
