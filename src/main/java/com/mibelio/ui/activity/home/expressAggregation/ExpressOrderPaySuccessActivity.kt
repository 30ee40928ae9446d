/*
 * Shows the payment-success screen for an express order. It reads the order id, payment method
 * code and amount from the launch extras, shows the amount and a method label, then requests the
 * order detail from HomeViewModel after 300 ms. If the returned detail has status "5", an
 * exception dialog shows its reason; a failed request shows a toast. initViewModel must run before
 * initData, because initData uses viewModel right away.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.exceptionOrder.ExceptionOrderDialog
import com.mibelio.model.home.response.ExpressOrderDetailResponseModel
import com.mibelio.ui.activity.me.order.PaySuccessSeeExpressOrderListActivity
import com.mibelio.view.OrderLotteryDrawView
import com.mibelio.viewModel.request.HomeViewModel

/**
 * 快递聚合下单支付成功页面
 */
class ExpressOrderPaySuccessActivity : MyBaseActivity() {

    /**
     * Reading this before initViewModel assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: HomeViewModel

    private var mOrderId: String = ""   //订单号

    private var mPayMethod: String = ""   //支付方式
    private var mPayMoney: String = ""    //支付金额

    override fun getBundleExtras(extras: Bundle?) {
        // A missing bundle or key leaves an empty string, so the amount then shows as a bare "¥".
        mOrderId = extras?.getString("orderId") ?: ""
        mPayMethod = extras?.getString("payMethod") ?: ""
        mPayMoney = extras?.getString("payMoney") ?: ""
    }

    override fun initView() {
        setHeadVisibility(View.GONE)
    }

    override fun initData() {

        findViewById<TextView>(R.id.tv_pay_money).text = "¥$mPayMoney"
        // Codes "4" and "5", and any unlisted code, leave tv_pay_method showing whatever the
        // layout already holds.
        when {
            mPayMethod == "1" -> {
                findViewById<TextView>(R.id.tv_pay_method).text = "钱包支付"
            }
            mPayMethod == "2" -> {
                findViewById<TextView>(R.id.tv_pay_method).text = "微信支付"
            }
            mPayMethod == "3" -> {
                findViewById<TextView>(R.id.tv_pay_method).text = "支付宝支付"
            }
            mPayMethod == "4" -> {
            }
            mPayMethod == "5" -> {
            }
            mPayMethod == "6" -> {
                findViewById<TextView>(R.id.tv_pay_method).text = "月结支付"
            }
        }

        //隐藏抽奖视图，延时获取订单详情
        findViewById<OrderLotteryDrawView>(R.id.order_lottery_draw_view).gone()
        // Because the request is posted, the observer below is registered before the request is
        // sent.
        Handler().postDelayed({
            viewModel.getExpressOrderDetail(mOrderId)
        },300)

        viewModel.getExpressOrderDetailData.observe(this, Observer<VmState<ExpressOrderDetailResponseModel>> { state ->

            when (state) {
                is VmState.Loading -> {

                }
                is VmState.Success -> {
                    val data = state.data
                    // Only status "5" opens the dialog; a null exceptReason shows as empty text.
                    if (data != null && data.orderStatus == "5"){
                        ExceptionOrderDialog(getMContext(),"订单异常",data.exceptReason?:"").show()
                    }
                }
                is VmState.Error -> {

                    state.error.errorMsg.showToast()
                }
            }
        })
    }

    override fun initListener() {

        findViewById<TextView>(R.id.tv_see_order).click {
            // Finishing after starting the list keeps this screen out of the back stack; the home
            // and finish buttons only close it.
            startActivity(Intent(this, PaySuccessSeeExpressOrderListActivity::class.java).putExtras())
            finish()
        }
        findViewById<TextView>(R.id.tv_home).click {
            finish()
        }
        findViewById<TextView>(R.id.tv_finish).click {
            finish()
        }
    }

    override fun initViewModel() {
        // Scoping the ViewModel to this activity keeps it across configuration changes.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_order_success
    }

}
