/*
 * Tracks the order-submit request: it shows a loading dialog while the request runs. On success it
 * records the order id, passes it to the coupon selector and opens the payment screen with order
 * type "2". On error it shows the message as a toast.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.content.Intent
import androidx.lifecycle.Observer
import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.model.home.response.OrderCommitResponseModel
import com.mibelio.ui.activity.home.internalExpress.OrderPayActivity
import com.mibelio.view.CouponSelectView

class OrderSubmitObserver<T> (
    private val baseActivity: BaseActivity,
    private val activity: OrderCommitDomesticLogisticsActivity
) : Observer<T> {
    override fun onChanged(t: T) {

        when (val state = t as VmState<*>) {
            is VmState.Loading -> {
                baseActivity.showLoadingDialog()
            }
            is VmState.Success -> {
                (state.data as OrderCommitResponseModel?)?.apply {
                    // A null success payload skips all of this and only dismisses the dialog.
                    activity.mOrderId = orderId
                    activity.findViewById<CouponSelectView>(R.id.view_coupon_select).setOrderId(activity.mOrderId)
                    activity.startActivity(
                        Intent(activity, OrderPayActivity::class.java).putExtras(
                            "orderId" to orderId,
                            "orderType" to "2"
                        )
                    )

                }
                // Dismissed in both the Success and Error branches, so the dialog closes after
                // either outcome.
                baseActivity.dismissLoadingDialog()
            }
            is VmState.Error -> {
                showToast(
                    state.error.errorMsg
                )
                baseActivity.dismissLoadingDialog()
            }
        }
    }
}
