/*
 * Drives the loading dialog of any BaseActivity from a VmState stream. Loading shows the dialog,
 * while Success and Error both show a toast and then dismiss it.
 */
package com.mibelio.ui.activity.home.crossLogistics

import androidx.lifecycle.Observer
import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState

// 加载状态改变监听
class LoadingStateObserver<T>(private val activity: BaseActivity) : Observer<T> {

    override fun onChanged(o: T) {

        val state = o as VmState<*>
        when (state) {
            is VmState.Loading -> {
                //显示加载框
                activity.showLoadingDialog()
            }

            is VmState.Success<*> -> {
                state.data
                // The same fixed message appears on every Success, whatever the payload holds.
                showToast("存入品名列表成功")

                activity.dismissLoadingDialog()
            }

            is VmState.Error -> {
                //请求失败，显示错误信息
                showToast(state.error.errorMsg)
                activity.dismissLoadingDialog()
            }
        }

    }

}
