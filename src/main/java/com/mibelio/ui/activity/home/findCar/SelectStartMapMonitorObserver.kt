/*
 * Reacts to the states of a save-address request. While it is pending, a loading dialog shows. On
 * success, a toast appears and the owner activity finishes, returning carAddressSaveModel. On
 * error, the server message is toasted. The dialog is dismissed in both final branches.
 */
package com.mibelio.ui.activity.home.findCar

import androidx.lifecycle.Observer
import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState

class SelectStartMapMonitorObserver<T>(
    private val activity: BaseActivity,
    private val owner: SelectStartMapActivity
) : Observer<VmState<T>>
{
    override fun onChanged(it: VmState<T>) {

        when (it)
        {
            is VmState.Loading ->
            {
                activity.showLoadingDialog()
            }
            is VmState.Success ->
            {
                showToast("存入地址库成功")
                // The result is passed back under the key "addressModel", so whatever reads this
                // result must use the same key.
                owner.finish("addressModel" to owner.carAddressSaveModel)
                activity.dismissLoadingDialog()
            }
            is VmState.Error ->
            {
                showToast(it.error.errorMsg)
                activity.dismissLoadingDialog()
            }
        }
    }
}
