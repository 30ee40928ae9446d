/*
 * Carries the text shown to the user; both constructors fall back to 请求失败 when there is no
 * message.
 */
package com.zensatra.base.exception

/**
 * 请求失败时交给界面的异常，errorMsg 为要提示的文字
 */
class AppException : Exception {
    val errorMsg: String

    constructor(errorMsg: String?) : super(errorMsg) {
        this.errorMsg = errorMsg ?: "请求失败"
    }

    constructor(throwable: Throwable) : super(throwable) {
        this.errorMsg = throwable.message ?: "请求失败"
    }
}
