/*
 * Runs the payment step for a car order: it loads the amount due, lets the user pick wallet,
 * WeChat, Alipay or monthly settlement, and submits the payment through HomeViewModel. Each
 * request's result arrives on its own LiveData, observed here as Loading, Success or Error states
 * that drive the loading dialog and toasts. Wallet payment needs a pay password, so a check of
 * whether one exists runs up front, and the result sets isSetPwd. Every successful payment route
 * ends in paySuccess, which notifies listeners, closes the car screen and opens the finish screen.
 */
package com.mibelio.ui.activity.me.carOrder

import android.content.Intent
import android.os.Bundle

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
import com.mibelio.model.CarSubmitOrderModel
import com.mibelio.ui.activity.home.findCar.CarActivity
import com.mibelio.ui.activity.home.internalExpress.OrderCommitFinishActivity
import com.mibelio.ui.activity.me.ForgetPayPasswordActivity
import com.mibelio.utils.PayManager
import com.mibelio.viewModel.request.HomeViewModel

import kotlinx.android.synthetic.main.activity_order_pay.*

/**
 * 下单支付
 */
class CarOrderPayActivity : MyBaseActivity() {

    // The same code is sent to carPay and later chooses the success branch. It starts at "2", so
    // WeChat is used if the user never taps a row.
    private var type = "2" //1 = 钱包支付   2= 微信  3= 支付宝  6= 月结
    private lateinit var viewModel: HomeViewModel
    // Stays false until the server confirms a password exists or one is set here. While false, a
    // wallet tap opens the set-password dialog instead of payment.
    private var isSetPwd = false
    private var orderId = ""
    private var shouldPay = 0.0

    override fun getBundleExtras(extras: Bundle?) {
        // A missing extra becomes an empty order id, and that empty id is still sent to the price
        // and pay requests.
        orderId = extras?.getString("orderId") ?: ""
        commitModel = extras?.getParcelable("commitModel")
    }

    override fun getLayoutID() = R.layout.activity_order_pay

    override fun initView() {
        setTopTitle("支付")
    }

    private var commitModel: CarSubmitOrderModel? = null
    private var envelope = 1
    override fun initData() {
        viewModel.getCarPayPrice(orderId)
        // On success the monthly row appears only when isMonthly is exactly "1". For example, "0"
        // or null hides it, so type "6" cannot be picked by tapping.
        viewModel.getCarPayPriceData.observe(
            this,
            { state ->
                when (state) {
                    is VmState.Loading -> showLoadingDialog()
                    is VmState.Success -> {
                        val data = state.data
                        // A null payload leaves the price text and row visibility as they were,
                        // but the loading dialog is still dismissed below.
                        if (data != null) {
                            if (data.isMonthly == "1") rr_yj.visible() else rr_yj.gone()
                            tv_pay_money.text = data.price
                        }
                        dismissLoadingDialog()
                    }
                    is VmState.Error -> {
                        state.error.errorMsg.showToast()
                        dismissLoadingDialog()
                    }
                }
            })
        viewModel.isHavePayPwd()
        // no loading dialog while checking whether a pay password exists
        viewModel.isHavePayPwdData.observe(
            this,
            { state ->
                when (state) {
                    is VmState.Success -> {
                        val data = state.data
                        // Only a Boolean payload updates the flag. Any other payload keeps the
                        // previous value.
                        if (data is Boolean) {
                            this.isSetPwd = data
                        }
                    }
                    is VmState.Error -> state.error.errorMsg.showToast()
                    else -> {}
                }
            }
        )
        // Setting a password does not start payment. The user must tap pay again, and that tap
        // then reaches payDialog because isSetPwd is now true.
        viewModel.addPayPwdData.observe(
            this,
            { state ->
                when (state) {
                    is VmState.Loading -> showLoadingDialog()
                    is VmState.Success -> {
                        "设置支付密码成功".showToast()
                        // This is set only after the server succeeds, so a failed add keeps
                        // routing wallet taps to SetPayPwdDialog.
                        isSetPwd = true
                        dismissLoadingDialog()
                    }
                    is VmState.Error -> {
                        state.error.errorMsg.showToast()
                        dismissLoadingDialog()
                    }
                }
            }
        )
    }

    override fun initListener() {
        rr_ali.click {
            type = "3"
            updateSelect()
        }
        rr_wx.click {
            type = "2"
            updateSelect()
        }
        rr_qb.click {
            type = "1"
            updateSelect()
        }
        rr_yj.click {
            type = "6"
            updateSelect()
        }

        // Only the wallet needs a password step before the request. The other methods send the
        // request at once.
        tv_pay.click {
            if (type == "1") {
                if (isSetPwd) {
                    payDialog()
                } else {
                    SetPayPwdDialog(this, {
                        viewModel.addPayPwd(it)
                    }).show()
                }
            } else {
                // Non-wallet methods send an empty password string.
                viewModel.carPay(orderId, "", type)
            }
        }

        // This branches on type as it stands when the response arrives, not when the request was
        // sent.
        viewModel.carPayData.observe(
            this,
            { state ->
                when (state) {
                    is VmState.Loading -> showLoadingDialog()
                    is VmState.Success -> {
                        val data = state.data
                        if (data != null) {
                            try {
                                when (type) {
                                    "1" -> {
                                        // For wallet and monthly, server success is taken as paid,
                                        // with no client-side payment step.
                                        paySuccess()
                                    }
                                    "2" -> {
                                        // The returned appid is stored app-wide before the WeChat
                                        // payment call starts, and data.map is passed through
                                        // whole.
                                        App.setWxAppId(data.map.appid)
                                        PayManager.getInstance().PayWeiXin(
                                            this,
                                            data.map,
                                            object : PayManager.WeiXinPayListener {
                                                // paySuccess runs only if the callback reports true.
                                                // Otherwise a failure toast is shown and the screen
                                                // stays open.
                                                override fun onPay(b: Boolean) {
                                                    if (b) {
                                                        paySuccess()
                                                    } else {
                                                        "支付失败".showToast()
                                                    }
                                                }
                                            })
                                    }
                                    "3" -> {
                                        // Alipay receives data.from from the response. Its
                                        // callback is handled the same way as WeChat's.
                                        PayManager.getInstance()
                                            .PayAli(
                                                this,
                                                data.from,
                                                object : PayManager.AliPayListener {
                                                    override fun onPay(b: Boolean) {
                                                        if (b) {
                                                            paySuccess()
                                                        } else {
                                                            "支付失败".showToast()
                                                        }
                                                    }
                                                })
                                    }
                                    "6" -> {
                                        paySuccess()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                "支付失败".showToast()
                            }
                        }
                        dismissLoadingDialog()
                    }
                    is VmState.Error -> {
                        state.error.errorMsg.showToast()
                        dismissLoadingDialog()
                    }
                }
            }
        )

    }

    // The order id is posted on the "updateCarOrderData" bus channel so observers can refresh.
    // Then any open CarActivity is finished, the finish screen opens with isCarOrder set to true,
    // and this screen closes.
    fun paySuccess() {
        "支付成功".showToast()
        ElegantBus.getDefault("updateCarOrderData").post(orderId)
        BaseApplication.finishAct(CarActivity::class.java)
        startActivity(Intent(this, OrderCommitFinishActivity::class.java).putExtras(
                "isCarOrder" to true))
        finish()
    }

    private fun payDialog() {
        // Builds the password dialog with a fixed digit layout because setRandomNumber is false,
        // and wires its three callbacks.
        val dialog = PayPassDialog(this)
        dialog.payViewPass.setRandomNumber(false).setPayClickListener(object :
                PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                // Only the wallet branch of the pay button reaches this dialog, so type is "1"
                // here and the typed password goes with it.
                viewModel.carPay(orderId, passContent, type)
                dialog.dismiss()
            }

            override fun onPayClose() {
                dialog.dismiss()
            }

            override fun onPayForget() {
                dialog.dismiss()
                // The dialog is dismissed before the forgot-password screen opens. No extras are
                // passed to that screen.
                startActivity(Intent(this@CarOrderPayActivity, ForgetPayPasswordActivity::class.java).putExtras())
            }
        })
    }

    override fun initViewModel() {
        // This must run before initData and initListener, since both use the lateinit viewModel.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    // Every indicator is reset to unselected first, so exactly one row shows as selected. A type
    // outside the four codes leaves none selected.
    private fun updateSelect() {
        img_ali_status.setImageResource(R.mipmap.kp_unselect)
        img_wx_status.setImageResource(R.mipmap.kp_unselect)
        img_qb_status.setImageResource(R.mipmap.kp_unselect)
        img_yj_status.setImageResource(R.mipmap.kp_unselect)
        when (type) {
            "1" -> if (type == "1") {
                img_qb_status.setImageResource(R.mipmap.kp_selected)
            }
            "2" -> if (type == "2") {
                img_wx_status.setImageResource(R.mipmap.kp_selected)
            }
            "3" -> if (type == "3") {
                img_ali_status.setImageResource(R.mipmap.kp_selected)
            }
            "6" -> {
                img_yj_status.setImageResource(R.mipmap.kp_selected)
            }
        }
    }
}
