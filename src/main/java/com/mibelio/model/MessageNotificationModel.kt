/*
 * Plain immutable record of one message, its time kept as text.
 */
package com.mibelio.model

data class MessageNotificationModel(
    val messageContent: String,
    val messageId: Int,
    val messageIssuer: String,
    val messageState: Int,
    val messageTime: String
)
