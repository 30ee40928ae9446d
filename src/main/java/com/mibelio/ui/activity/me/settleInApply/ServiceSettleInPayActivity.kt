/*
 * Runs a payment screen for one order: it loads the amount to pay and whether the rr_yj option is
 * offered, remembers the picked payment channel as a string code, and sends the payment through
 * HomeViewModel. Observers on the view model's LiveData turn loading, success and error states
 * into the loading dialog and toasts. The channel code decides both the request and how a success
 * is handled, and every successful path ends in paySuccess. initViewModel must run before initData
 * and initListener, since both use the lateinit viewModel.
 */
package com.mibelio.ui.activity.me.settleInApply

import android.content.Intent
import android.os.Bundle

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
import com.mibelio.ui.activity.home.findCar.CarActivity
import com.mibelio.ui.activity.home.internalExpress.OrderCommitFinishActivity
import com.mibelio.ui.activity.me.ForgetPayPasswordActivity
import com.mibelio.utils.PayManager
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_order_pay.*

class ServiceSettleInPayActivity : MyBaseActivity(){
    // Assigned in initViewModel; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var viewModel: HomeViewModel
    // Stays empty when the extra is missing, and is passed unchanged to the price and pay requests
    // and to the bus post.
    private var orderId = ""
    // Starts as "2", which is the WeChat branch, so tapping pay without picking a row pays that
    // way even though no icon shows as selected yet.
    private var type = "2"
    // Stays false until isHavePayPwd reports true or addPayPwd succeeds, and decides whether
    // channel "1" asks for the password or offers to set one.
    private var isSetPwd = false

    override fun getBundleExtras(extras: Bundle?) {
        orderId = extras?.getString("orderId") ?:""
    }

    override fun initView() {
        setTopTitle("支付订金")
        tv_order_title.visible()
    }

    override fun initData() {
        // LiveData hands its latest value to an observer once it becomes active, so a reply that
        // arrives before observe is still shown.
        viewModel.getCarPayPrice(orderId)
        viewModel.getCarPayPriceData.observe(this, Observer { state ->
            when(state){
                is VmState.Loading ->{ showLoadingDialog()}
                is VmState.Success ->{
                    // Null data skips the view update, but the loading dialog is still dismissed
                    // below.
                    state.data?.run {
                        // Only the exact string "1" shows rr_yj, and any other value, such as "0"
                        // or null, hides it.
                        if(isMonthly == "1"){
                            rr_yj.visible()
                        }else{
                            rr_yj.gone()
                        }
                        tv_pay_money.text = price
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error ->{
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })


        viewModel.isHavePayPwd()
        viewModel.isHavePayPwdData.observe(this, Observer { state ->
            when(state){
                is VmState.Loading ->{}
                is VmState.Success ->{
                    state.data?.run {
                        // Only a Boolean payload changes isSetPwd, and any other type leaves the
                        // current value in place.
                        if(this is Boolean){
                            isSetPwd = this
                        }
                    }
                }
                is VmState.Error ->{
                    showToast(state.error.errorMsg)
                }
            }
        })


        // Nothing here starts this request, because addPayPwd is called from the SetPayPwdDialog
        // callback in the pay button handler.
        viewModel.addPayPwdData.observe(this, Observer { state ->
            when(state){
                is VmState.Loading ->{
                    showLoadingDialog()
                }
                is VmState.Success ->{
                    showToast("设置支付密码成功")
                    // Marking the password as set means the next pay tap with channel "1" goes
                    // straight to payDialog.
                    isSetPwd = true
                    dismissLoadingDialog()
                }
                is VmState.Error ->{
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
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
            // Channel "1" sends the request only after a password is entered in payDialog, while
            // the other channels send it at once with an empty password.
            if(type == "1"){
                if(isSetPwd){
                    payDialog()
                }else{
                    SetPayPwdDialog(this, {
                        viewModel.addPayPwd(it)
                    }).show()
                }
            }else{
                viewModel.carPay(orderId,"",type)
            }
        }


        // The response is routed by the value of type when it arrives, so switching rows while a
        // request is pending changes which branch handles it.
        viewModel.carPayData.observe(this, Observer { state ->
            when(state){
                is VmState.Loading ->{
                    showLoadingDialog()
                }
                is VmState.Success ->{
                    state.data?.run {
                        // Any exception from the response fields or PayManager is printed and
                        // shown as a failure toast, and the loading dialog is still dismissed afterwards.
                        try {
                            when(type){
                                "1" ->{
                                    paySuccess()
                                }
                                "2" ->{
                                    // The appid from the response map is stored on App before
                                    // PayWeiXin is started with the same map.
                                    App.wxAppId = map.appid
                                    PayManager.getInstance().PayWeiXin(this@ServiceSettleInPayActivity, map, object : PayManager.WeiXinPayListener {
                                        override fun onPay(success: Boolean) {
                                            if(success){
                                                paySuccess()
                                            }else{
                                                showToast("支付失败")
                                            }
                                        }
                                    })
                                }
                                "3" ->{
                                    // The response's from value is what PayAli receives. Failure
                                    // only shows a toast and keeps the screen open for another
                                    // try.
                                    PayManager.getInstance().PayAli(this@ServiceSettleInPayActivity, from, object : PayManager.AliPayListener {
                                        override fun onPay(success: Boolean) {
                                            if(success){
                                                paySuccess()
                                            }else{
                                                showToast("支付失败")
                                            }
                                        }
                                    })
                                }
                                "6" ->{
                                    paySuccess()
                                }
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                            showToast("支付失败")
                        }

                    }
                    dismissLoadingDialog()
                }
                is VmState.Error ->{
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })

    }


    private fun payDialog() {
        // The keypad keeps a fixed digit order, and a finished entry sends carPay with that
        // password for the current channel.
        val dialog = PayPassDialog(this)
        dialog.getPayViewPass()
            .setRandomNumber(false)
            .setPayClickListener(object : PayPassView.OnPayClickListener{
                override fun onPassFinish(passContent: String) {
                    viewModel.carPay(orderId,passContent,type)
                    dialog.dismiss()
                }
                override fun onPayClose() {
                    dialog.dismiss()
                }
                override fun onPayForget() {
                    dialog.dismiss()
                    // The dialog is closed before the reset screen opens, so returning lands on
                    // this screen again.
                    startActivity(Intent(this@ServiceSettleInPayActivity, ForgetPayPasswordActivity::class.java).putExtras())
                }
            })
    }

    // The steps run in this order: post the orderId on the "updateCarOrderData" channel, close
    // CarActivity, open the finish screen with isCarOrder set to true, then finish this screen.
    fun paySuccess(){
        showToast("支付成功")
        ElegantBus.getDefault("updateCarOrderData").post(orderId)
        BaseApplication.finishAct(CarActivity::class.java)
        startActivity(Intent(this, OrderCommitFinishActivity::class.java).putExtras("isCarOrder" to true))
        finish()
    }

    // All four icons are cleared first, so exactly one is marked for a known code and none for an
    // unknown code.
    private fun updateSelect(){
        img_ali_status.setImageResource(R.mipmap.kp_unselect)
        img_wx_status.setImageResource(R.mipmap.kp_unselect)
        img_qb_status.setImageResource(R.mipmap.kp_unselect)
        img_yj_status.setImageResource(R.mipmap.kp_unselect)
        when(type){
            "1" ->img_qb_status.setImageResource(R.mipmap.kp_selected)
            "2" ->img_wx_status.setImageResource(R.mipmap.kp_selected)
            "3" ->img_ali_status.setImageResource(R.mipmap.kp_selected)
            "6" ->img_yj_status.setImageResource(R.mipmap.kp_selected)
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_order_pay

}
