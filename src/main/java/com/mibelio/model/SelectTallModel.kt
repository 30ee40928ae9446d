/*
 * Immutable record of an id, integer isLogin flag, photo and shop URLs, and title.
 */
package com.mibelio.model

data class SelectTallModel(
    val id: Int,
    val isLogin: Int,
    val photoUrl: String,
    val shopsUrl: String,
    val title: String
)
