/*
 * A typed response: code, message, requestId and success around a Data payload holding mobile and
 * score.
 */
package com.mibelio.model

data class YMBodyModel(
    val code: Int,
    val `data`: Data,
    val message: String,
    val requestId: String,
    val success: Boolean
) {
    data class Data(
        val activeScore: Any,
        val aesEncryptKey: Any,
        val mobile: String,
        val score: Double
    )
}
