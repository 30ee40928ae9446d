/*
 * Carries one message record; every field, even read state and time, is kept as plain text.
 */
package com.mibelio.model.home.response

data class HomeMessageResponseModel(
    /*是否已读*/
    val isRead: String,
    /*消息体*/
    val msgDetail: String,
    /*消息ID*/
    val msgId: String,
    /*消息时间*/
    val msgTime: String,
    /*消息标题*/
    val msgTitle: String,
    /*消息类型*/
    val msgType: String
)
