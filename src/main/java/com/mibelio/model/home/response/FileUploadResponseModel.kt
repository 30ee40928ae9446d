/*
 * Wraps a single non-null fileUrl string as an upload result.
 */
package com.mibelio.model.home.response

data class FileUploadResponseModel(
    val fileUrl: String
)
