/*
 * Shows the activity's loading dialog while a request runs, then dismisses it, toasting a fixed
 * success text or the error's message. The success payload itself is never read.
 */
package com.mibelio.ui.activity.home.internalExpress

import androidx.lifecycle.Observer

import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState

// 简易的数据监听封装
class LoadingObserver<T>(val activity: BaseActivity) : Observer<T> {
    override fun onChanged(o: T) {
        when (o) {
            is VmState.Loading -> activity.showLoadingDialog()
            is VmState.Success<*> -> {
                o.data.apply {
                    showToast("存入品名列表成功")
                    activity.dismissLoadingDialog()
                }
            }
            is VmState.Error -> {
                showToast(o.error.errorMsg)
                activity.dismissLoadingDialog()
            }
        }
    }
}
