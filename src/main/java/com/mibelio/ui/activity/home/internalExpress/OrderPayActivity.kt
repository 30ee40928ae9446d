/*
 * Lets the user pay for an order that already exists. It loads the amount due from one of three
 * view-model endpoints, picked by the order type, and lets the user choose a payment channel. It
 * then submits the payment and reacts to the result. viewModel is lateinit, so initViewModel must
 * run before initData and initListener touch it. Observers write the shared fields orderId,
 * orderType, type, isSetPwd and mPayMoney, and the pay path reads them; any successful payment
 * ends in paySuccess.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cody.bus.ElegantBus

import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import com.zensatra.base.application.BaseApplication
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.me.SetPayPwdDialog
import com.mibelio.ui.activity.coupon.OrderPaySuccessActivity
import com.mibelio.ui.activity.home.air.OrderCommitAirActivity
import com.mibelio.ui.activity.home.air.RateQueryAirActivity
import com.mibelio.ui.activity.home.airShipping.AirShippingActivity
import com.mibelio.ui.activity.home.domesticLogistics.DomesticLogisticsActivity
import com.mibelio.ui.activity.home.domesticLogistics.OrderCommitDomesticLogisticsActivity
import com.mibelio.ui.activity.home.domesticLogistics.RateQueryDomesticLogisticsActivity
import com.mibelio.ui.activity.home.shipping.OrderCommitShippingActivity
import com.mibelio.ui.activity.home.shipping.RateQueryShippingPxActivity
import com.mibelio.ui.activity.home.shipping.RateQueryShippingZxActivity
import com.mibelio.ui.activity.home.wmjc.WmjcActivity
import com.mibelio.ui.activity.home.wmjc.WmjcOrderCommitActivity
import com.mibelio.ui.activity.home.wmjc.WmjcRateQueryActivity
import com.mibelio.ui.activity.me.ForgetPayPasswordActivity
import com.mibelio.utils.PayManager
import com.mibelio.viewModel.request.HomeViewModel

/**
 * 订单支付
 */
class OrderPayActivity : MyBaseActivity() {
    /**
     * Assigned only in initViewModel; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: HomeViewModel
    private var orderId = ""
    private var available = 0.toDouble()
    private var shouldPay = 0.toDouble()
    private var isClose = false
    private var isCanArrivePay = false

    var type = "2"  //1钱包 2微信 3支付宝  6月结
    /**
     * Starts false and becomes true from the isHavePayPwd query or after addPayPwd succeeds. It
     * decides whether wallet payment asks for the password or for a new one to be set.
     */
    var isSetPwd = false
    private var mPayMoney = "" //支付金额
    /**
     * Chooses which endpoints load and submit the payment; it starts from the launch extras and
     * may be replaced by the value the payInfo response carries.
     */
    private var orderType = ""

    override fun getLayoutID(): Int {
        return R.layout.activity_order_pay
    }

    /**
     * Missing extras fall back to "" and false, so an absent orderType takes the else branches in
     * initData and goPay, which are the plain getPayInfo and orderPay endpoints.
     */
    override fun getBundleExtras(extras: Bundle?) {
        orderId = extras?.getString("orderId") ?: ""
        isCanArrivePay = extras?.getBoolean("isCanArrivePay")?:false
        orderType = extras?.getString("orderType") ?: ""
    }

    override fun initView() {
        setTopTitle("支付订单")
    }

    override fun initData() {
        // Types 2, 4, 5, 6 and any unknown value all use getPayInfo; only 3 and 7 have their own
        // endpoints.
        when(orderType){
            "2"->viewModel.getPayInfo(orderId)
            "3"->viewModel.getInterPayInfo(orderId)
            "4"->viewModel.getPayInfo(orderId)
            "5"->viewModel.getPayInfo(orderId)
            "6"->viewModel.getPayInfo(orderId)
            "7"->viewModel.getCrossLogisticsPayInfo(orderId)
            else->viewModel.getPayInfo(orderId)
        }


        viewModel.getPayInfoData.observe(this, Observer { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    state.data?.let {
                        // The monthly-settlement row shows only when isMonthly is "1"; otherwise
                        // it is hidden, so type "6" cannot be picked from it.
                        if (it.isMonthly == "1"){
                            findViewById<RelativeLayout>(R.id.rr_yj).visible()
                        }else{
                            findViewById<RelativeLayout>(R.id.rr_yj).gone()
                        }
                        findViewById<TextView>(R.id.tv_pay_money).text = it.totalAmount
                        // Kept so paySuccess can pass the amount on to the success screen.
                        mPayMoney =  it.totalAmount
                        // A non-empty orderType from the server overrides the launch value, and
                        // goPay routes by it. For example, if the screen is launched with no
                        // orderType and the response carries "7", payment then goes to
                        // orderCrossLogisticsPay.
                        if (it.orderType != null && it.orderType != "")
                            orderType = it.orderType
                    }

                    // The arrive-pay row is shown only when the caller passed isCanArrivePay true;
                    // nothing here hides it again.
                    if (isCanArrivePay)
                        findViewById<RelativeLayout>(R.id.rr_arrive).visible()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })

        // Handles responses the same way as the getPayInfo observer, except that an orderType in
        // the response is not adopted.
        viewModel.getInterPayInfoData.observe(this, Observer { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    state.data?.let {
                        if (it.isMonthly == "1"){
                            findViewById<RelativeLayout>(R.id.rr_yj).visible()
                        }else{
                            findViewById<RelativeLayout>(R.id.rr_yj).gone()
                        }
                        findViewById<TextView>(R.id.tv_pay_money).text = it.totalAmount
                        mPayMoney =  it.totalAmount
                    }

                    if (isCanArrivePay)
                        findViewById<RelativeLayout>(R.id.rr_arrive).visible()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })

        viewModel.isHavePayPwd()
        viewModel.isHavePayPwdData.observe(this, Observer { state ->
            when (state) {
                is VmState.Success -> {
                    val data: Any? = state.data
                    // Any non-Boolean payload leaves isSetPwd unchanged, so the wallet path keeps
                    // asking the user to set a password.
                    if (data is Boolean) {
                        isSetPwd = data
                    }
                }
                is VmState.Error -> showToast(state.error.errorMsg)
                else -> {}
            }
        })

        viewModel.addPayPwdData.observe(this, Observer { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("设置支付密码成功")
                    // Only the flag changes; the user must tap pay again to reach the password
                    // dialog.
                    isSetPwd = true
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initListener() {
        // Each row only records its channel code and refreshes the check marks; nothing is charged
        // until tv_pay is tapped.
        findViewById<RelativeLayout>(R.id.rr_ali).click {
            type = "3"
            updateSelect()
        }

        findViewById<RelativeLayout>(R.id.rr_wx).click {
            type = "2"
            updateSelect()
        }

        findViewById<RelativeLayout>(R.id.rr_qb).click {
            type = "1"
            updateSelect()
        }

        findViewById<RelativeLayout>(R.id.rr_yj).click {
            type = "6"
            updateSelect()
        }

        findViewById<TextView>(R.id.tv_pay).click {
            // Only the wallet channel needs a password. Without one, the entered new password goes
            // to addPayPwd instead of paying.
            if (type == "1") {
                if (isSetPwd) {
                    payDialog()
                } else {
                    SetPayPwdDialog(this) {
                        viewModel.addPayPwd(it)
                    }.show()
                }
            } else {
                // Every non-wallet channel submits an empty password.
                goPay("")
            }
        }

        // Branches on the type that is current when the response arrives, not the one in effect
        // when the request was sent.
        viewModel.orderPayeData.observe(this, Observer { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    try {
                        state.data?.let {
                            // Wallet "1" and monthly "6" count as paid as soon as the request
                            // succeeds. "2" and "3" hand response data to PayManager and succeed
                            // only when its callback reports true.
                            when (type) {
                                "1" -> {
                                    paySuccess()
                                }

                                "2" -> {
                                    //微信支付
                                    App.setWxAppId(it.map.appid)
                                    // The WeChat app id from the response is set app-wide before
                                    // the payment call uses the same map.
                                    PayManager.getInstance()
                                        .PayWeiXin(this, it.map, object : PayManager.WeiXinPayListener {
                                            override fun onPay(detail: Boolean) {
                                                if (detail) {
                                                    paySuccess()
                                                } else {
                                                    showToast("支付失败")
                                                }
                                            }

                                        })
                                }

                                "3" -> {
                                    //支付宝支付
                                    PayManager.getInstance().PayAli(this, it.from, object : PayManager.AliPayListener {
                                        override fun onPay(detail: Boolean) {
                                            if (detail) {
                                                paySuccess()
                                            } else {
                                                showToast("支付失败")
                                            }
                                        }

                                    })
                                }

                                "6" -> {
                                    //月结支付
                                    paySuccess()
                                }
                            }
                        }


                    } catch (e: java.lang.Exception) {
                        // Exceptions during dispatch are printed and shown as a failure; the
                        // loading dialog below still closes.
                        e.printStackTrace()
                        showToast("支付失败")
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    fun paySuccess() {
        showToast("支付成功")
        // Posts orderId on the updateOrderData channel so subscribers can refresh that order.
        ElegantBus.getDefault("updateOrderData").post(orderId)
        // Closes the entry, rate-query and order-commit screens of every shipping flow, so going
        // back cannot land on the form of an order that is now paid.
        BaseApplication.finishAct(InternalExpressActivity::class.java)
        BaseApplication.finishAct(AirShippingActivity::class.java)
        BaseApplication.finishAct(WmjcActivity::class.java)
        BaseApplication.finishAct(DomesticLogisticsActivity::class.java)
        BaseApplication.finishAct(RateQueryActivity::class.java)
        BaseApplication.finishAct(RateQueryAirActivity::class.java)
        BaseApplication.finishAct(RateQueryShippingZxActivity::class.java)
        BaseApplication.finishAct(RateQueryShippingPxActivity::class.java)
        BaseApplication.finishAct(WmjcRateQueryActivity::class.java)
        BaseApplication.finishAct(RateQueryDomesticLogisticsActivity::class.java)
        BaseApplication.finishAct(OrderCommitActivity::class.java)
        BaseApplication.finishAct(OrderCommitAirActivity::class.java)
        BaseApplication.finishAct(OrderCommitShippingActivity::class.java)
        BaseApplication.finishAct(WmjcOrderCommitActivity::class.java)
        BaseApplication.finishAct(OrderCommitDomesticLogisticsActivity::class.java)

        // Sends the channel code as payMethod, together with the amount and the orderType, which
        // may have been updated by the server.
        startActivity(Intent(this, OrderPaySuccessActivity::class.java).putExtras("orderId" to orderId,"payMoney" to mPayMoney,"payMethod" to type, "orderType" to orderType))
        finish()
    }

    /**
     * Builds the password dialog. A complete entry is submitted through goPay, closing just
     * dismisses it, and forget dismisses it and opens password reset.
     */
    fun payDialog() {
        val dialog = PayPassDialog(this)
        dialog.payViewPass.setRandomNumber(false).setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                goPay(passContent)
                dialog.dismiss()
            }

            override fun onPayClose() {
                dialog.dismiss()
            }

            override fun onPayForget() {
                dialog.dismiss()
                startActivity(Intent(this@OrderPayActivity, ForgetPayPasswordActivity::class.java).putExtras())
            }

        })
    }

    /**
     * Resets all five check marks, then marks the one that matches type. The arrive row is only
     * ever reset, because no type code maps to it.
     */
    private fun updateSelect() {
        findViewById<ImageView>(R.id.img_ali_status).setImageResource(R.mipmap.kp_unselect)
        findViewById<ImageView>(R.id.img_wx_status).setImageResource(R.mipmap.kp_unselect)
        findViewById<ImageView>(R.id.img_qb_status).setImageResource(R.mipmap.kp_unselect)
        findViewById<ImageView>(R.id.img_yj_status).setImageResource(R.mipmap.kp_unselect)
        findViewById<ImageView>(R.id.img_arrive_status).setImageResource(R.mipmap.kp_unselect)

        when (type) {
            "1" -> {
                findViewById<ImageView>(R.id.img_qb_status).setImageResource(R.mipmap.kp_selected)
            }

            "2" -> {
                findViewById<ImageView>(R.id.img_wx_status).setImageResource(R.mipmap.kp_selected)
            }

            "3" -> {
                findViewById<ImageView>(R.id.img_ali_status).setImageResource(R.mipmap.kp_selected)
            }

            "6" ->{
                findViewById<ImageView>(R.id.img_yj_status).setImageResource(R.mipmap.kp_selected)
            }
        }

    }

    /**
     * Uses the same orderType routing as initData, so payment goes to the endpoint family that
     * loaded the amount. passContent is the wallet password, or "" for the other channels.
     */
    fun goPay(passContent:String){
        when(orderType){
            "2"->viewModel.orderPay(orderId, passContent, type)
            "3"->viewModel.orderInterPay(orderId, passContent, type)
            "4"->viewModel.orderPay(orderId, passContent, type)
            "5"->viewModel.orderPay(orderId, passContent, type)
            "6"->viewModel.orderPay(orderId, passContent, type)
            "7"->viewModel.orderCrossLogisticsPay(orderId, passContent, type)
            else->{
                viewModel.orderPay(orderId, passContent, type)
            }
        }
    }

    override fun initViewModel() {
        // Scoped to this activity, so every observer above reads the same instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
