/*
 * Immutable value record; only content may be null, unlike both version strings.
 */
package com.mibelio.model

data class CheckVersionModel(
    val android: String,
    val content: String?,
    val ios: String
)
