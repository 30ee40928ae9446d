/*
 * Takes payment for one express order, whose id and amount arrive as extras, by letting the user
 * pick a method and then calling the view model's expressOrderPay. The chosen method lives in the
 * type string: the row taps set it, updateSelect draws it, the pay button reads it, and the
 * expressOrderPayData observer reads it again when the reply arrives. Wallet payments need a pay
 * password first. initData asks whether one exists and stores the answer in isSetPwd, and the pay
 * button then opens either the password pad or the set-password dialog. Every successful path ends
 * in paySuccess, which tells other screens and moves on to the success page.
 */
package com.mibelio.ui.activity.home.expressAggregation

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
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.me.SetPayPwdDialog
import com.mibelio.ui.activity.me.ForgetPayPasswordActivity
import com.mibelio.utils.PayManager
import com.mibelio.viewModel.request.HomeViewModel

class ExpressOrderPayActivity : MyBaseActivity() {

    /**
     * Set in initViewModel. Every request and every LiveData observed below comes from this one
     * instance.
     */
    lateinit var viewModel: HomeViewModel

    var orderId = ""
    /**
     * Read by updateSelect and also by the result observer after the server replies, which uses it
     * to decide how to finish the payment. One of the rows below also sets it to "6".
     */
    var type = "2"//1 钱包；2 微信支付；3 支付宝
    /**
     * Starts false and stays false if the check fails or returns data that is not a Boolean. A
     * wallet tap then offers to set a password instead of asking for one.
     */
    var isSetPwd = false
    private var mPayMoney = "" //支付金额
    private var isCanArrivePay = false //货到付款

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_order_pay
    }

    override fun getBundleExtras(extras: Bundle?) {
        // If an extra is missing, the id and amount fall back to empty strings and the flag to
        // false, so the screen still opens.
        orderId = extras?.getString("orderId") ?: ""
        mPayMoney = extras?.getString("payMoney") ?: ""
        isCanArrivePay = extras?.getBoolean("isCanArrivePay") ?: false
    }

    override fun initView() {
        setTopTitle("支付订单")

        findViewById<TextView>(R.id.tv_pay_money).text = mPayMoney
    }

    override fun initData() {
        // The request goes out before the observer is attached. LiveData gives its latest value to
        // a new observer, so a fast reply is not lost.
        viewModel.isHavePayPwd()
        viewModel.isHavePayPwdData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {

                }

                is VmState.Success -> {
                    it.data?.let {
                        if (it is Boolean) {
                            isSetPwd = it
                        }
                    }
                }

                is VmState.Error -> {
                    it.error.errorMsg.showToast()
                }
            }
        })

        viewModel.addPayPwdData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }

                is VmState.Success -> {
                    "设置支付密码成功".showToast()
                    // Only the flag changes and the password pad is not opened, so the user taps
                    // pay again to enter the new password.
                    isSetPwd = true //已经设置支付密码，再去支付，就不用再设置了
                    dismissLoadingDialog()
                }

                is VmState.Error -> {
                    it.error.errorMsg.showToast()
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initListener() {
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

        // Wallet goes through the password pad, which sends the request itself. The two
        // third-party methods and monthly payment send at once with an empty password.
        findViewById<TextView>(R.id.tv_pay).click {
            if (type == "1") {
                if (isSetPwd) {
                    payDialog()
                } else {
                    SetPayPwdDialog(this) {
                        // The callback gets the password typed into the dialog and sends it to the
                        // server. The result arrives in the addPayPwdData observer above.
                        viewModel.addPayPwd(it)
                    }.show()
                }
            } else {
                if (type == "2") {
                    // The code sent is not the local one. A WeChat choice sends "3" and an Alipay
                    // choice sends "2", while wallet sends its own "1" from payDialog.
                    viewModel.expressOrderPay(orderId, "", "3")
                } else if (type == "3") {
                    viewModel.expressOrderPay(orderId, "", "2")
                } else if (type == "6") {
                    viewModel.expressOrderPay(orderId, "", "6")
                }
            }
        }


        viewModel.expressOrderPayData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }

                is VmState.Success -> {
                    it.data?.let { data ->
                        try {
                            // Branches on the current choice, not on what was sent. Wallet and "6"
                            // finish at once. Alipay and WeChat pass the reply to the PayManager
                            // wrapper and finish only when its listener reports success.
                            when (type) {
                                "1" -> {
                                    paySuccess()
                                }

                                "3" -> {
                                    PayManager.getInstance().PayAli(
                                        this,
                                        data.from,
                                        object : PayManager.AliPayListener {
                                            override fun onPay(isPay: Boolean) {
                                                if (isPay) {
                                                    paySuccess()
                                                } else {
                                                    "支付失败".showToast()
                                                }
                                            }
                                        })
                                }

                                "2" -> {
                                    // The WeChat app id from the reply is stored on the
                                    // application before the SDK call that needs it.
                                    App.setWxAppId(data.map.appid)
                                    PayManager.getInstance()
                                        .PayWeiXin(this, data.map, object : PayManager.WeiXinPayListener {
                                            override fun onPay(isPay: Boolean) {
                                                if (isPay) {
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
                                else -> {

                                }
                            }
                        } catch (e: Exception){
                            // A failure while reading the reply or starting an SDK is logged and
                            // shown as a failure. Execution then reaches the loading-dialog
                            // dismissal below.
                            e.printStackTrace()
                            "支付失败".showToast()
                        }
                    }

                    dismissLoadingDialog()
                }

                is VmState.Error -> {
                    it.error.errorMsg.showToast()
                    dismissLoadingDialog()
                }
            }
        })
    }

    /**
     * Posts the order id on the updateOrderData bus so listening screens can refresh, and closes
     * the order-entry and rate-query screens. It then opens the success screen with the id, amount
     * and method code, and closes itself.
     */
    fun paySuccess() {
        "支付成功".showToast()
        ElegantBus.getDefault("updateOrderData").post(orderId)
        BaseApplication.finishAct(OrderCommitExpressActivity::class.java)
        BaseApplication.finishAct(RateQueryExpressActivity::class.java)

        startActivity(
            Intent(this, ExpressOrderPaySuccessActivity::class.java).putExtras(
                "orderId" to orderId,
                "payMoney" to mPayMoney,
                "payMethod" to type
            )
        )

        finish()
    }

    fun payDialog() {
        // A new dialog is built each time the pay button is tapped with wallet chosen and a
        // password already set.
        val payPassDialog = PayPassDialog(this)
        payPassDialog.getPayViewPass()
            .setRandomNumber(false)
            .setPayClickListener(object : PayPassView.OnPayClickListener {
                override fun onPassFinish(passContent: String) {
                    // The entered password is sent with type "1". The reply reaches the
                    // expressOrderPayData observer, the same as for every other method.
                    viewModel.expressOrderPay(orderId, passContent, type)
                    payPassDialog.dismiss()
                }

                override fun onPayClose() {
                    payPassDialog.dismiss()
                }

                override fun onPayForget() {
                    // The pad is closed before the reset screen opens, so coming back shows this
                    // screen without the pad.
                    payPassDialog.dismiss()
                    this@ExpressOrderPayActivity.startActivity(
                        Intent(this@ExpressOrderPayActivity, ForgetPayPasswordActivity::class.java).putExtras()
                    )
                }
            })
    }

    /**
     * Clears all five markers and then marks the one that matches type. A code other than the four
     * set here leaves every row unmarked, and the arrive marker is only ever cleared.
     */
    private fun updateSelect() {
        val aliStatus = findViewById<ImageView>(R.id.img_ali_status)
        val wxStatus = findViewById<ImageView>(R.id.img_wx_status)
        val qbStatus = findViewById<ImageView>(R.id.img_qb_status)
        val yjStatus = findViewById<ImageView>(R.id.img_yj_status)
        val arriveStatus = findViewById<ImageView>(R.id.img_arrive_status)

        aliStatus.setImageResource(R.mipmap.kp_unselect)
        wxStatus.setImageResource(R.mipmap.kp_unselect)
        qbStatus.setImageResource(R.mipmap.kp_unselect)
        yjStatus.setImageResource(R.mipmap.kp_unselect)
        arriveStatus.setImageResource(R.mipmap.kp_unselect)

        when (type) {
            "1" -> {
                qbStatus.setImageResource(R.mipmap.kp_selected)
            }

            "2" -> {
                wxStatus.setImageResource(R.mipmap.kp_selected)
            }

            "3" -> {
                aliStatus.setImageResource(R.mipmap.kp_selected)
            }

            "6" -> {
                yjStatus.setImageResource(R.mipmap.kp_selected)
            }
        }
    }

}
