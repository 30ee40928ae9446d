/*
 * Holds a status code, an error message and a String body.
 */
package com.mibelio.model

data class YMongModel(
    val body: String,
    val errorMessage: String,
    val statusCode: Int
)
