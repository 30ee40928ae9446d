/*
 * Lets the user withdraw their balance to a bound Alipay or WeChat account, binding either account
 * first if needed. initData asks UserViewModel for bind info, and the observers registered in
 * initMonitor turn each VmState into loading dialogs, toasts, labels and selection icons. Tapping
 * a bound row sets selectMethod and redraws the icons through changeSelect. Tapping an unbound row
 * starts Alipay or WeChat authorization, sends the returned code to the view model, and then
 * fetches bind info again. The confirm button checks the amount and the chosen channel, then a
 * pay-password dialog supplies the password for withdrawalApply.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alipay.sdk.app.AuthTask
import com.kongzue.wechatsdkhelper.WeChatLoginUtil
import com.kongzue.wechatsdkhelper.interfaces.OnWXLoginListener
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import com.tsy.sdk.pay.ZFBLoginUtils
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_with_drawals.*

class WithDrawalActivity : MyBaseActivity() {
    // Set from the bind info response; changeSelect and the row clicks read both flags to decide
    // between selecting a channel and starting a binding.
    var isBandAli = false
    var isBandWx = false
    // Taken from the "money" extra; it is an empty string when that extra is missing.
    private var cashMoney = ""
    private lateinit var viewModel : UserViewModel
    // -1 means nothing is chosen, 1 means Alipay and 2 means WeChat. It stays -1 after bind info
    // loads, so the user must tap a row before confirming.
    private var selectMethod = -1
    var useCanWithDrawalMoney = ""
    override fun getBundleExtras(extras: Bundle?) {
        cashMoney = extras?.getString("money") ?:""
    }

    override fun getLayoutID() = R.layout.activity_with_drawals
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun initView() {
        setTopTitle("提现")
    }

    override fun initData() {
        viewModel.getBindInfo()
        initMonitor()
    }
    private fun initMonitor() {
        viewModel.getBindInfoData.observe(this, Observer { resultState ->
            if (resultState is VmState.Loading) {
                showLoadingDialog()
            } else if (resultState is VmState.Success) {
                resultState.data?.apply {
                    isBandAli = aliPayIsBind
                    isBandWx = wxIsBind
                    useCanWithDrawalMoney = availableWithdrawalAmount?:"0"
                    price.hint = "请输入提现金额，最低提现额度${minWithdrawalAmount?:"1"}元"
                    tv_can_drawal.text = "可提现金额 " + useCanWithDrawalMoney + "元"
                    //设置绑定状态
                    changeSelect()
                    if (isBandAli) {
                        tv_zfb_bind.text = "提现到支付宝($aliPayNickname)"
                    } else {
                        tv_zfb_bind.text = "提现到支付宝(未绑定)"
                    }
                    if (isBandWx) {
                        tv_wx_bind.text = "提现到微信($wxNickname)"
                    } else {
                        tv_wx_bind.text = "提现到微信(未绑定)"
                    }
                }
                dismissLoadingDialog()
            } else if (resultState is VmState.Error) {
                showToast(resultState.error.errorMsg)
                dismissLoadingDialog()
            }
        })
        viewModel.withdrawalApplyData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    // On success this opens the result screen and finishes this activity; the
                    // loading dialog is dismissed after that.
                    startActivity(Intent(this@WithDrawalActivity,WithDrawalSuccessActivity::class.java).putExtras())
                    finish()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
        viewModel.bindWxData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("绑定成功")
                    // Fetching bind info again refreshes the flags, nicknames and icons through
                    // the getBindInfoData observer above.
                    viewModel.getBindInfo()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
        viewModel.bindZfbData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("绑定成功")
                    // Same refresh as after a WeChat binding, so the Alipay row shows its nickname
                    // and becomes selectable.
                    viewModel.getBindInfo()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }
    override fun initListener() {
        ll_zfb.click {
            if (isBandAli) {
                // A bound row becomes the selected channel; an unbound row starts binding instead
                // and leaves selectMethod unchanged.
                selectMethod = 1
                changeSelect()
            } else {
                bindAli()
            }
        }
        ll_wx.click {
            if (isBandWx) {
                selectMethod = 2
                changeSelect()
            } else {
                bindWx()

            }
        }
        tv_all_drawal.click {
            // Fills the field with the full available amount, which then passes the amount
            // comparison because the two values are equal.
            price.setText(useCanWithDrawalMoney)
        }
        tv_with_ok.click {
            try {
                if (price.text.toString() == ""){
                    showToast("请输入提现金额");
                    return@click
                }
                // Compares the values as doubles. With "50" available, entering 60 gives 60.0 >
                // 50.0 and is rejected, while 50 passes.
                if (price.text.toString().trim().toDouble() > useCanWithDrawalMoney.toDouble()) {
                    showToast("当前提现金额大于可提现金额");
                    return@click
                }
                if (!isBandWx && !isBandAli){
                    showToast("请绑定提现方式");
                    return@click
                }
                if (selectMethod == -1) {
                    showToast("请选择提现方式");
                    return@click
                }
                payDialog()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("请输入正确的提现金额")
            }
        }
    }

    // A withdrawChannel of "2" is labelled as Alipay and any other value as WeChat; payDialog only
    // passes "2" or "3".
    private fun withDrawalApply(amount: String,withdrawChannel: String,payPwd: String) {
        var withdrawType = if (withdrawChannel == "2") "支付宝提现" else "微信提现"
        viewModel.withdrawalApply(amount,withdrawType,withdrawChannel,payPwd)
    }
    private fun bindAli() {
        if (ZFBLoginUtils.checkAliPayInstalled()) {
            // The Alipay auth call blocks, so it runs on a background thread; bindZfb is therefore
            // also called from that thread.
            Thread {
                val authInfo = ZFBLoginUtils.buildAuthInfoMap("YOUR_ALIPAY_PID","YOUR_ALIPAY_APP_ID")
                var code = ""
                if (authInfo != "") {
                    // 执行授权请求
                    val authTask = AuthTask(this) // 构造AuthTask 对象
                    val authResult =
                        authTask.authV2(authInfo, true)  // 调用授权接口，获取授权结果
                    run {
                        // The result is a set of &-separated key=value pairs. For
                        // "success=true&auth_code=ABC" the loop sets code to "ABC". If there is no
                        // auth_code pair, code stays empty and nothing is sent.
                        val result = authResult["result"]
                        val authResultList = result?.split("&")

                        if (authResultList != null) {
                            for (item in authResultList) {
                                if (item.startsWith("auth_code")) {
                                    try {
                                        // An item without "=" throws here and the exception is
                                        // caught, which leaves code unchanged.
                                        code = item.split("=")[1]
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            Log.e("syy", "syy===")
                            if (code != "") {
                                viewModel.bindZfb(code)
                            }
                        }
                    }
                }
            }.start()
        } else {//未安装支付宝
            showToast("请先安装支付宝")
        }

    }
    private fun bindWx() {
        WeChatLoginUtil.doLogin(this, object : OnWXLoginListener {
            // The code from the WeChat login is passed to bindWx, and the result arrives through
            // the bindWxData observer.
            override fun onSuccess(code: String) {
                Log.e("syy", "syy===wx= ")
                viewModel.bindWx(code)
            }

            override fun onError(errorStatus: Int) {
                Log.e("syy", "syy===errorStatus $errorStatus")
            }

            override fun returnCode(code: String): Boolean {
                Log.e("syy", "syy=== ")
                return false
            }

            override fun onCancel() {
            }
        })
    }
    // For each channel, a bound account shows the selected or unselected image depending on
    // selectMethod, and an unbound account shows common_right.
    fun changeSelect() {
        if(isBandAli){
            if (selectMethod == 1) {
                img_select_zfb.setImageResource(R.mipmap.u_login_select)
            } else {
                img_select_zfb.setImageResource(R.mipmap.u_login_unselect)
            }
        }else{
            img_select_zfb.setImageResource(R.mipmap.common_right);
        }

        if(isBandWx){
            if (selectMethod == 2) {
                img_select_wx.setImageResource(R.mipmap.u_login_select)
            } else {
                img_select_wx.setImageResource(R.mipmap.u_login_unselect)
            }
        }else{
            img_select_wx.setImageResource(R.mipmap.common_right);
        }
    }
    private fun payDialog() {
        val dialog = PayPassDialog(this)
        dialog.getPayViewPass().setRandomNumber(false).setPayClickListener(object:PayPassView.OnPayClickListener {
            // A selectMethod of 1 maps to channel "2" and anything else maps to "3". The confirm
            // button has already ensured selectMethod is not -1.
            override fun onPassFinish(passContent: String) {
                if(selectMethod == 1) {
                    withDrawalApply(price.text.toString(), "2", passContent)
                } else {
                    withDrawalApply(price.text.toString(), "3", passContent)
                }
                dialog.dismiss()
            }

            override fun onPayClose() {
                dialog.dismiss()
            }

            // Closes the password dialog before opening the screen for resetting the pay password.
            override fun onPayForget() {
                dialog.dismiss()
                startActivity(Intent(this@WithDrawalActivity, ForgetPayPasswordActivity::class.java).putExtras())
            }

        })
    }
}
