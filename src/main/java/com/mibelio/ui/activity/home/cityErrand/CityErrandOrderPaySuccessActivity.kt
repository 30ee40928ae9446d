/*
 * Shows the payment result for a city errand order, using the order id, payment method code and
 * amount read from the launch extras. initData fills the amount and method labels and hides the
 * lottery view. It then registers an observer on the order detail result and schedules the detail
 * request. A detail with status "5" opens an exception dialog, and a failure shows the error as a
 * toast. The buttons either open the order list and close this screen, or just close it.
 */
package com.mibelio.ui.activity.home.cityErrand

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
import com.mibelio.view.OrderLotteryDrawView
import com.mibelio.viewModel.request.HomeViewModel

class CityErrandOrderPaySuccessActivity: MyBaseActivity() {

    /**
     * All three stay empty strings when the extras or keys are missing, so the amount label then
     * reads just "¥".
     */
    private var  mOrderId:String = ""
    private var  mPayMethod:String = ""
    private var  mPayMoney:String = ""

    private lateinit var viewModel: HomeViewModel

    override fun getBundleExtras(extras: Bundle?) {
        mOrderId = extras?.getString("orderId")?: ""
        mPayMethod = extras?.getString("payMethod")?: ""
        mPayMoney = extras?.getString("payMoney")?: ""
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_order_success
    }

    override fun initView() {
        setHeadVisibility(View.GONE)
    }

    override fun initData() {
        // 支付方式：1钱包，2微信，3支付宝，6月结
        findViewById<TextView>(R.id.tv_pay_money).text = "¥$mPayMoney"
        // Codes 4, 5 and any unlisted code leave the method label with its layout text.
        when(mPayMethod){
            "1"->{
                findViewById<TextView>(R.id.tv_pay_method).text = "钱包支付"
            }
            "2"->{
                findViewById<TextView>(R.id.tv_pay_method).text = "微信支付"
            }
            "3"->{
                findViewById<TextView>(R.id.tv_pay_method).text = "支付宝支付"
            }
            "4"->{

            }
            "5"->{

            }
            "6"->{
                findViewById<TextView>(R.id.tv_pay_method).text = "月结支付"
            }
        }

        gone(findViewById<OrderLotteryDrawView>(R.id.order_lottery_draw_view))

        // The request runs 300 ms later on this thread's looper. The observer below is registered
        // in the same call, so it is in place before any result arrives. viewModel is lateinit, so
        // initViewModel must have run before initData.
        Handler().postDelayed(Runnable {
            viewModel.getCityErrandOrderOrderDetail(mOrderId)
        }, 300)

        viewModel.getCityErrandOrderOrderDetailData.observe(this, Observer {resultState->
            when(resultState){
                is VmState.Loading->{

                }
                is VmState.Success->{
                    resultState.data.apply {
                        // 如果是异常订单
                        if(this?.orderStatus == "5"){
                            ExceptionOrderDialog(mContext, "订单异常", this?.exceptReason?:"").apply {
                                show()
                            }
                        }
                    }
                }
                is VmState.Error->{
                    showToast(resultState.error.errorMsg)
                }
            }
        })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_see_order).click {
            // Finishing after starting the list means pressing back from the list does not return
            // to this screen.
            startActivity(Intent(this, PaySuccessSeeCityErrandOrderListActivity::class.java).putExtras())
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
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
