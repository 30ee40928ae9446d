/*
 * Collects payment for a city errand order whose id, amount, bill number, logistics id and
 * logistics list arrive as intent extras. The user picks a method, which sets the string code in
 * type. Pressing pay either opens a password dialog or sends a pay request through HomeViewModel.
 * The request's result LiveData then dispatches on type: it finishes at once or hands the returned
 * payload to PayManager for the WeChat or Alipay SDK. Every success path goes through paySuccess,
 * which notifies listeners, closes the earlier errand screens and opens the success screen.
 */
package com.mibelio.ui.activity.home.cityErrand

import android.content.Intent
import android.os.Bundle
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
import com.mibelio.model.home.response.CityErrandPriceResponseModel
import com.mibelio.ui.activity.me.ForgetPayPasswordActivity
import com.mibelio.utils.PayManager
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_city_errand_order_pay.*

class CityErrandOrderPayActivity : MyBaseActivity() {

    override fun getLayoutID(): Int = R.layout.activity_city_errand_order_pay

    lateinit var viewModel: HomeViewModel
    var orderId = ""
    // Selected method code, matched in updateSelect, tv_pay and the result observer: "1" uses a
    // pay password, "2" WeChat, "3" Alipay, "6" rr_yj. It defaults to "2", so pressing pay before
    // choosing anything takes the WeChat branch.
    var type = "2"
    // Stays false until isHavePayPwd succeeds with true or addPayPwd succeeds. If that check
    // fails, a password user is sent to SetPayPwdDialog instead of the password prompt.
    var isSetPwd = false
    private var mPayMoney = ""
    var shopBillNo = ""
    var thirdLogisticsId = ""
    private var isCanArrivePay = false
    var thirdLogisticsList: List<CityErrandPriceResponseModel.YunDeliveryInfoZs> =
        ArrayList()

    override fun getBundleExtras(extras: Bundle?) {
        // With a null bundle every string falls back to "" and the list to an empty ArrayList, so
        // later requests never receive null.
        orderId = extras?.getString("orderId") ?:""
        mPayMoney = extras?.getString("payMoney") ?:""
        shopBillNo = extras?.getString("shopBillNo") ?: ""
        thirdLogisticsId = extras?.getString("thirdLogisticsId") ?:""
        isCanArrivePay = extras?.getBoolean("isCanArrivePay") ?: false
        thirdLogisticsList = extras?.getParcelableArrayList<CityErrandPriceResponseModel.YunDeliveryInfoZs>("thirdLogisticsList") ?: ArrayList()
    }

    override fun initView() {
        setTopTitle("支付订单")
        // The amount is shown exactly as the caller formatted it. It is also forwarded unchanged
        // to the success screen.
        tv_pay_money.text = mPayMoney
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun initData() {
        // Starts the password check before observing its LiveData. The observer still receives the
        // result because LiveData delivers the latest value to a newly attached observer.
        viewModel.isHavePayPwd()
        viewModel.isHavePayPwdData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Success -> {
                    (resultState.data as? Boolean)?.let { it1 -> isSetPwd = it1 }
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                }
                else -> {
                }
            }
        })
        // Handles the result of addPayPwd, which SetPayPwdDialog triggers. On success the next pay
        // press goes straight to payDialog.
        viewModel.addPayPwdData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    showToast("设置支付密码成功")
                    isSetPwd = true
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        })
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
        tv_pay.click {
            // For code "1" no request is sent yet: the password typed in payDialog is sent along
            // with the order.
            if (type == "1") {
                if (isSetPwd) {
                    payDialog()
                } else {
                    SetPayPwdDialog(this) {
                        viewModel.addPayPwd(it)
                    }.show()
                }
            } else
                when (type) {
                    "2" -> {
                        // The code sent to the server differs from the local one: local "2" is
                        // sent as "3", and local "3" below is sent as "2". The observer keeps
                        // branching on the local type, so "2" still reaches the WeChat branch.
                        viewModel.cityErrandOrderPay(orderId, "", "3", shopBillNo, thirdLogisticsId, thirdLogisticsList)
                    }
                    "3" -> {
                        viewModel.cityErrandOrderPay(orderId, "", "2", shopBillNo, thirdLogisticsId, thirdLogisticsList)
                    }
                    "6" -> {
                        viewModel.cityErrandOrderPay(orderId, "", "6", shopBillNo, thirdLogisticsId, thirdLogisticsList)
                    }
                }
        }
        // One observer serves both the password request and the direct WeChat and Alipay requests.
        // It tells them apart only by the current type.
        viewModel.cityErrandOrderPayData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    resultState.data?.let { b ->
                        try {
                            // If the user switches methods after requesting but before the result
                            // arrives, this branch follows the new type and not the one used for
                            // the request.
                            when (type) {
                                "1" -> {
                                    paySuccess()
                                }
                                "2" -> {
                                    // The app id from the response map is registered before the
                                    // map is handed to PayWeiXin.
                                    App.setWxAppId(b.map.appid)
                                    PayManager.getInstance()
                                        .PayWeiXin(this, b.map, object : PayManager.WeiXinPayListener {
                                            override fun onPay(isSuccess: Boolean) {
                                                if (isSuccess) {
                                                    paySuccess()
                                                } else {
                                                    showToast("支付失败")
                                                }
                                            }
                                        })
                                }
                                "3" -> {
                                    // b.from is passed unchanged to the Alipay SDK wrapper. A
                                    // false callback only shows a toast and keeps the screen open
                                    // so the user can retry.
                                    PayManager.getInstance().PayAli(this, b.from, object : PayManager.AliPayListener {
                                        override fun onPay(isSuccess: Boolean) {
                                            if (isSuccess) {
                                                paySuccess()
                                            } else {
                                                showToast("支付失败")
                                            }
                                        }
                                    })
                                }
                                "6" -> {
                                    paySuccess()
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception while reading b or starting an SDK is logged and shown
                            // as a failure. The loading dialog is still dismissed below.
                            e.printStackTrace()
                            showToast("支付失败")
                        }
                    }
                    // This runs as soon as the SDK call is made, not when its callback fires, so
                    // the loader is gone while the WeChat or Alipay screen is open.
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        })
    }

    fun paySuccess() {
        showToast("支付成功")
        // Posts the order id on the "updateOrderData" ElegantBus channel so other screens can
        // refresh that order.
        ElegantBus.getDefault("updateOrderData").post(orderId)
        // Closes the commit and rate query screens still on the stack, so Back from the success
        // screen does not return to them.
        BaseApplication.finishAct(CityErrandCommitActivity::class.java)
        BaseApplication.finishAct(RateQueryCityErrandActivity::class.java)
        // payMethod carries the local type, for example "2" for WeChat, not the swapped code sent
        // to the server.
        startActivity(
            Intent(
                this,
                CityErrandOrderPaySuccessActivity::class.java
            )
                .putExtras(
                    "orderId" to orderId,
                    "payMoney" to mPayMoney,
                    "payMethod" to type
                )
        )
        finish()
    }

    //支付弹窗
    fun payDialog() {
        val dialog = PayPassDialog(this)
        dialog.payViewPass.setRandomNumber(false)
            .setPayClickListener(object :
                PayPassView.OnPayClickListener {
                override fun onPassFinish(passContent: String) {
                    // Sends the entered password with the current type, which is always "1" here
                    // because only that code opens this dialog.
                    viewModel.cityErrandOrderPay(orderId, passContent, type, shopBillNo, thirdLogisticsId, thirdLogisticsList)
                    dialog.dismiss()
                }

                override fun onPayClose() {
                    dialog.dismiss()
                }

                // Dismisses the prompt and opens the password reset screen with an empty extras
                // bundle.
                override fun onPayForget() {
                    dialog.dismiss()
                    startActivity(
                        Intent(
                            this@CityErrandOrderPayActivity,
                            ForgetPayPasswordActivity::class.java
                        ).putExtras()
                    )
                }
            })
    }

    // Clears all five indicators, including img_arrive_status, which none of these codes selects,
    // then marks the one matching type. An unknown code leaves every indicator unselected.
    private fun updateSelect() {
        img_ali_status.setImageResource(R.mipmap.kp_unselect)
        img_wx_status.setImageResource(R.mipmap.kp_unselect)
        img_qb_status.setImageResource(R.mipmap.kp_unselect)
        img_yj_status.setImageResource(R.mipmap.kp_unselect)
        img_arrive_status.setImageResource(R.mipmap.kp_unselect)
        when (type) {
            "1" -> {
                img_qb_status.setImageResource(R.mipmap.kp_selected)
            }
            "2" -> {
                img_wx_status.setImageResource(R.mipmap.kp_selected)
            }
            "3" -> {
                img_ali_status.setImageResource(R.mipmap.kp_selected)
            }
            "6" -> {
                img_yj_status.setImageResource(R.mipmap.kp_selected)
            }
        }
    }
}
