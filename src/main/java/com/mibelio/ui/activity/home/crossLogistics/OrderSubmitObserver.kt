/*
 * Handles the order-submit result. Loading and the end of each request toggle the loading dialog
 * on one activity. A successful response stores the order id on the order screen, passes it to the
 * coupon selector and opens the payment screen. The two constructor activities may be the same
 * instance.
 */
package com.mibelio.ui.activity.home.crossLogistics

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

//订单提交监听
class OrderSubmitObserver<T>(
    private val activity: BaseActivity,
    private val orderActivity: OrderCommitCrossLogisticsActivity
) : Observer<T> {

    override fun onChanged(o: T) {

        val state = o as VmState<*>
        when (state) {
            is VmState.Loading -> {
                //显示加载框
                activity.showLoadingDialog()
            }

            is VmState.Success<*> -> {
                state.data?.let { data ->
                    data as OrderCommitResponseModel
                    // The id is stored on the activity first because the next call reads it back
                    // from mOrderId.
                    orderActivity.mOrderId = data.orderId
                    orderActivity.findViewById<CouponSelectView>(R.id.view_coupon_select)
                        .setOrderId(orderActivity.mOrderId)
                    //请求成功
                    orderActivity.startActivity(
                        Intent(orderActivity, OrderPayActivity::class.java).putExtras(
                            "orderId" to data.orderId,
                            "orderType" to "7" //运单类型
                        )
                    )
                }
                // The dialog is dismissed in every Success case, including a null payload where
                // nothing else happens.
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
