/*
 * Converts a request outcome into a VmState and assigns it to a MutableLiveData. Success carries
 * the data; failure carries an AppException built from the message or the throwable. Code "403"
 * also posts to the "login" ElegantBus channel. Because these functions assign value, they must
 * run on the main thread.
 */
package com.zensatra.base.ext

import androidx.lifecycle.MutableLiveData
import cody.bus.ElegantBus
import com.zensatra.base.entity.BaseData
import com.zensatra.base.exception.AppException
import com.zensatra.base.state.VmState

/**
 * 为了解析返回结果
 */
fun <T> MutableLiveData<VmState<T>>.paresVmResult(result: BaseData<T>){
    if (result.dataRight())
        /**
         * 成功则回调成功数据
         */
       value = VmState.Success(result.data)
    else {
            /**
             * 如果不成功，则回调异常；403时只发送登录事件
             */
        if (result.code == "403") {
            // In this function a 403 only posts the login event and leaves value unchanged, so
            // observers receive no Error.
            ElegantBus.getDefault("login").post(result.msg)
        } else {
            value = VmState.Error(AppException(result.msg))
        }

       }

}
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<VmState<T>>.paresVmList(result: T?){
    // T is erased, so the cast is unchecked; a null result becomes Success(null) rather than
    // reaching the catch.
    try {
        /**
         * 回调成功数据
         */
        value = VmState.Success(result as T)
    } catch (e: Exception) {
        e.printStackTrace()

    }

}
fun <T> MutableLiveData<VmState<T>>.paresVmException(e: Throwable){
    value = VmState.Error(AppException(e))
}
fun <T> MutableLiveData<VmState<T>>.paresVmNoResult(result: BaseData<T>){
    if (result.dataRight()) {
        /**
         * 成功回调
         */
        value = VmState.Success(result.data)
    } else {
        /**
         * 失败回调
         */
        if (result.code == "403") {
            // Unlike paresVmResult, an Error is still emitted after the login event.
            ElegantBus.getDefault("login").post("请重新登录")
        }
        value = VmState.Error(AppException(result.msg))
    }
}
