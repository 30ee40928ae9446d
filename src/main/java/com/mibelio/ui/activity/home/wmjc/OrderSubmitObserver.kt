package com.mibelio.ui.activity.home.wmjc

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

/**
 * (WmjcOrderCommitActivity)的网络请求监听 - 'initMonitor'
*/
class OrderSubmitObserver(private val baseActivity: BaseActivity, private val activity: WmjcOrderCommitActivity) : Observer<VmState<OrderCommitResponseModel>> {
    /**
     * Tracks the order-submit request and shows the loading dialog while it runs. On success it
     * stores the new order id, passes it to the coupon selector and opens the payment screen with
     * order type "6". Success and error both close the dialog, and an error shows a toast first.
     */
    override fun onChanged(it: VmState<OrderCommitResponseModel>) = when (it) {
        is VmState.Loading -> {
            //显示Loading
            baseActivity.showLoadingDialog()
        }

        //请求成功
        is VmState.Success -> {

            it.data?.let {
                activity.mOrderId = it.orderId
                // mOrderId is assigned first, because the coupon view reads the id back from it.
                activity.findViewById<CouponSelectView>(R.id.view_coupon_select).setOrderId(activity.mOrderId)

                activity.startActivity(Intent(activity, OrderPayActivity::class.java)
                    .putExtras("orderId" to it.orderId, "orderType" to "6"))
            }

            // The dialog is dismissed even when data is null, so it does not stay up after
            // success.
            baseActivity.dismissLoadingDialog()
        }
        //请求失败
        is VmState.Error -> {
            showToast(it.error.errorMsg)
            baseActivity.dismissLoadingDialog()
        }

    }
}
