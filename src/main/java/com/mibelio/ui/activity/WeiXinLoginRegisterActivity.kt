/*
 * Finishes account setup for a user who arrives with a WeChat openId: the screen takes a phone
 * number, an SMS code, a login password entered twice and a pay password, checks them locally,
 * then asks UserViewModel to register. Two LiveData observers carry the results. A registration
 * response stores the session in App fields, posts to the "loginSuccess" bus channel, and closes
 * both UserLoginActivity and this screen. A successful SMS request starts a two-minute countdown
 * on the send button.
 */
package com.mibelio.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.application.BaseApplication
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.utils.SmsTimeUtils
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_weixin_login_register.*

/**
 * 微信登录注册
 */
class WeiXinLoginRegisterActivity : MyBaseActivity() {
    // Assigned only in initViewModel; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var viewModel: UserViewModel
    var mOpenId = ""

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras or key leave an empty openId, which is still passed to weChatRegister
        // unchanged.
        mOpenId = extras?.getString("openId") ?: ""
    }

    private val sUtil: SmsTimeUtils by lazy {
        // Lazy, so the send_code view is looked up on the first startTimer call; 2 * 60 gives a
        // 120-second countdown.
        SmsTimeUtils(send_code, "code", 2 * 60)

    }

    override fun initView() {
        setBackView()

    }

    override fun initData() {
        viewModel.weChatRegisterData.observe(this, Observer {
            // A null emission is skipped, so nothing is stored and the screen stays open.
            it?.apply {
                "登录成功".showToast()
                ElegantBus.getDefault("loginSuccess").post("登录成功")
                App.token = token
                App.phone = phone
                App.uUid = uuid
                App.id = id.toString()
                // Also closing the login screen keeps back navigation from returning to it after
                // success.
                BaseApplication.finishAct(UserLoginActivity::class.java)
                finish()
            }
        })
        viewModel.producesmsData.observe(this, Observer {
            //触发客户点击发送验证码且成功后开倒计时
            sUtil.startTimer()
        })

    }

    override fun initListener() {
        send_code.click {
            val user_phone_str = user_phone.text.toString()
            if (user_phone_str == "") {
                "请输入手机号".showToast()
            } else {
                // Both the 11-character length and RegexUtils.isMobileSimple must pass before a
                // code is requested.
                if (user_phone_str.length == 11 && RegexUtils.isMobileSimple(
                        user_phone_str
                    )
                ) {
                    viewModel.producesms("1", user_phone_str)
                } else {
                    "请输入正确格式的手机号".showToast()
                }
            }
        }
        tv_commit.click {
            val loginPassWord = login_password.text.toString()
            val loginPasswordCheck = login_password_check.text.toString()
            val loginPayPassword = login_pay_password.text.toString()
            val loginCheckNumber = et_code.text.toString()
            // Checks run in order and only the first failure is shown; the phone field is not
            // validated on submit.
            if (loginPassWord == "") {
                "请输入登录密码".showToast()
            } else if (loginPasswordCheck == "") {
                "请再次输入登录密码".showToast()
            } else if (loginPassWord != loginPasswordCheck) {
                "2次密码不一致！".showToast()
            } else if (loginPayPassword == "") {
                "请输入支付密码".showToast()
            } else if (loginCheckNumber == "") {
                "请输入验证码".showToast()
            }else{
                viewModel.weChatRegister(
                    mOpenId,
                    loginCheckNumber,
                    loginPassWord,
                    loginPayPassword,
                    loginPasswordCheck,
                    user_phone.text.toString()
                )
            }

        }

    }

    override fun getLayoutID(): Int {
        return R.layout.activity_weixin_login_register
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)

    }
}
