/*
 * Pairs a clause title and description with a mutable shown flag.
 */
package com.mibelio.model

data class ClauseModel(
    var isShow: Boolean = false,
    val title: String,
    val desc: String,
)
