/*
 * Carries share text as a nullable title and a nullable description.
 */
package com.mibelio.model.user.response

data class ShareDescResponseModel(
    val title: String?,
    val describe: String?
)
