/*
 * Loading and Error use Nothing, so with out variance they fit a VmState of any type.
 */
package com.zensatra.base.state

import com.zensatra.base.exception.AppException

/**
 * 请求状态：加载中、成功（带数据）、失败（带异常）
 */
sealed class VmState<out T> {
    object Loading : VmState<Nothing>()
    data class Success<out T>(val data: T) : VmState<T>()
    data class Error(val error: AppException) : VmState<Nothing>()
}
