/*
 * Shows the result of a finished payment from the order id, method code and amount passed in the
 * launch extras, and offers a lottery draw when the server links an activity to that order.
 * getBundleExtras fills the fields, then initData writes the labels, requests the lottery activity
 * and observes its LiveData. The buttons either open the order list for the same order type or
 * just close the screen. viewModel is lateinit, so initViewModel must have run before initData
 * uses it.
 */
package com.mibelio.ui.activity.coupon

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.visible
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.lotteryDraw.LotteryActivitySearchModel
import com.mibelio.ui.activity.me.order.PaySuccessSeeOrderListActivity
import com.mibelio.view.OrderLotteryDrawView
import com.mibelio.viewModel.request.HomeViewModel

/**
 * 支付成功  我的订单
 */
class OrderPaySuccessActivity: MyBaseActivity() {
    private lateinit var  viewModel: HomeViewModel
    private var mPayMethod = "" // 支付方式
    private var mPayMoney = "" // 支付金额
    var mOrderId = "" // 订单id
    var mActivityId = ""
    private var orderType = ""

    override fun getLayoutID(): Int = R.layout.activity_order_success
    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras become empty strings, so an absent payMoney shows as only the yuan sign.
        mOrderId = extras?.getString("orderId")?:""
        mPayMethod = extras?.getString("payMethod")?:""
        mPayMoney = extras?.getString("payMoney")?:""
        orderType = extras?.getString("orderType")?:""
    }
    override fun initView() {
       setHeadVisibility(View.GONE)
    }

    override fun initData() {

        findViewById<TextView>(R.id.tv_pay_money).text = "¥$mPayMoney"
        // Codes 4 and 5 only evaluate a comparison and leave the method label as the layout sets
        // it; any unlisted code does the same.
        when(mPayMethod){
            "1" ->findViewById<TextView>(R.id.tv_pay_method).text = "钱包支付"
            "2" ->findViewById<TextView>(R.id.tv_pay_method).text = "微信支付"
            "3" ->findViewById<TextView>(R.id.tv_pay_method).text = "支付宝支付"
            "4" -> mPayMethod == "4"
            "5" -> mPayMethod == "5"
            "6" ->findViewById<TextView>(R.id.tv_pay_method).text = "月结支付"
        }
        viewModel.getActivityByOrderArea(mOrderId)
        viewModel.getActivityByOrderAreaData.observe(this, Observer {
            when(it){
                is VmState.Loading ->  showLoadingDialog()
                is VmState.Success ->{
                    val response: LotteryActivitySearchModel? = it.data
                    response?.let {
                        // The lottery view is shown and given the activity id and order id only
                        // when isExist is true; a null body or a false isExist keeps it hidden,
                        // and the loading dialog closes either way.
                        if(response.isExist){
                            // 展示抽奖
                            findViewById<OrderLotteryDrawView>(R.id.order_lottery_draw_view).visible()
                            mActivityId = response.activityId ?: ""
                            findViewById<OrderLotteryDrawView>(R.id.order_lottery_draw_view).setActivityData(mActivityId,mOrderId)
                        }
                    }
                    dismissLoadingDialog()
                }

                is VmState.Error ->{
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }

        })
        // Starts the lottery view hidden; only the success branch above can make it visible.
        findViewById<OrderLotteryDrawView>(R.id.order_lottery_draw_view).gone()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_see_order).click {
            // Passes the order type on to the order list screen and closes this one, so going back
            // from the list does not return here.
            startActivity(Intent(this, PaySuccessSeeOrderListActivity::class.java).putExtras(
                "orderType" to orderType
            ))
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
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
    }
}
