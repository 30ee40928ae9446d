/*
 * Handles the order-submit state for OrderCommitActivity. Loading shows a dialog on baseActivity,
 * and an error toasts its message. Success stores the returned order id, passes it to the coupon
 * selector view and opens OrderPayActivity with that id and order type "3". The dialog is
 * dismissed after either outcome.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.content.Intent

import androidx.lifecycle.Observer

import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.model.home.response.OrderCommitResponseModel
import com.mibelio.view.CouponSelectView

// 简易的数据监听封装
class OrderSubmitObserver<T>(val baseActivity: BaseActivity, val commitActivity: OrderCommitActivity) : Observer<T> {
    override fun onChanged(o: T) {
        when (o) {
            is VmState.Loading -> baseActivity.showLoadingDialog()
            is VmState.Success<*> -> {
                o.data.apply {
                    this as OrderCommitResponseModel?
                    this?.let {
                        // Must be set before the coupon view call on the next line, which reads
                        // mOrderId.
                        commitActivity.mOrderId = it.orderId
                        commitActivity.findViewById<CouponSelectView>(R.id.view_coupon_select).setOrderId(commitActivity.mOrderId)
                        commitActivity.startActivity(
                            Intent(commitActivity, OrderPayActivity::class.java).putExtras(
                                "orderId" to it.orderId,
                                "orderType" to "3"
                            )
                        )
                    }
                    // Also runs when the payload is null, so a null success still closes the
                    // dialog.
                    baseActivity.dismissLoadingDialog()
                }
            }
            is VmState.Error -> {
                showToast(o.error.errorMsg)
                baseActivity.dismissLoadingDialog()
            }
        }
    }
}
