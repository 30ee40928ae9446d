/*
 * Gson target for a server reply; dataRight is true only when code equals the string "200".
 */
package com.zensatra.base.entity

import com.google.gson.annotations.SerializedName

/**
 * 服务端返回的通用结构：code 为 "200" 时成功，data 为数据，msg 为提示信息
 */
class BaseData<T>(
    val code: String = "",
    @SerializedName("msg") val msg: String = "",
    val data: T
) {
    fun dataRight(): Boolean = code == "200"
}
