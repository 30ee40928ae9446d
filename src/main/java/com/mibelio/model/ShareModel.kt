/*
 * Immutable share data: code, description, numeric id, picture URL and the shareWZUrl string.
 */
package com.mibelio.model

data class ShareModel(
    val shareCode: String,
    val shareDescription: String,
    val shareId: Int,
    val sharePictureUrl: String,
    val shareWZUrl: String
)
