/*
 * Runs a suspending request in viewModelScope and publishes its progress to a LiveData of VmState:
 * Loading first, then whatever paresVmList or paresVmResult derive from the returned value, or
 * paresVmException for any thrown error.
 */
package com.zensatra.base.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zensatra.base.entity.BaseData
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 在 viewModelScope 中请求：先发 Loading，成功发 Success(数据)，异常发 Error；
 * 数据可为 null（tryAwait 失败时），也发 Success
 */
fun <T> BaseViewModel.launchVmList(block: suspend () -> T?, liveData: MutableLiveData<VmState<T>>): Job =
    viewModelScope.launch {
        // Set before the block starts so observers can show progress; viewModelScope runs on the
        // main dispatcher, so assigning value directly is allowed here.
        liveData.value = VmState.Loading
        runCatching { block() }
            .onSuccess { liveData.paresVmList(it) }
            .onFailure { liveData.paresVmException(it) }
    }

/**
 * Renamed on the JVM because this function and the extension above compile to the same signature
 * (view model, block, LiveData).
 */
@JvmName("launchVmListOf")
fun <T> launchVmList(vm: BaseViewModel, block: suspend () -> T?, liveData: MutableLiveData<VmState<T>>): Job =
    vm.launchVmList(block, liveData)

/**
 * 请求返回 BaseData：code 为 "200" 时发 Success(data)，否则发 Error(msg)，403 发登录事件
 */
fun <T> BaseViewModel.launchVmRequest(block: suspend () -> BaseData<T>, liveData: MutableLiveData<VmState<T>>): Job =
    viewModelScope.launch {
        liveData.value = VmState.Loading
        runCatching { block() }
            .onSuccess { liveData.paresVmResult(it) }
            .onFailure { liveData.paresVmException(it) }
    }

@JvmName("launchVmRequestOf")
fun <T> launchVmRequest(vm: BaseViewModel, block: suspend () -> BaseData<T>, liveData: MutableLiveData<VmState<T>>): Job =
    vm.launchVmRequest(block, liveData)
