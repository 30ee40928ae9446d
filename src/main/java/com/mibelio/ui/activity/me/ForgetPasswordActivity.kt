/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code,
 * ticks the agreement box and submits the code to UserViewModel for validation. Taps on send-code
 * and next call the view model. Its LiveData results come back through observers registered in
 * initData, which either start the countdown or open ForgetModifyPasswordActivity with the phone
 * and code. initData and the listeners read the lateinit viewModel, so initViewModel must run
 * before them or Kotlin throws.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.utils.SmsTimeUtils
import com.mibelio.viewModel.UserViewModel

class ForgetPasswordActivity : MyBaseActivity() {
    private lateinit var viewModel: UserViewModel
    /**
     * Overwritten on every submit tap, even one that then fails a check, and read later by the
     * validation observer.
     */
    private var mUsePhone = ""
    private var mCode = ""
    /**
     * Agreement checkbox state, flipped by each tap on cb_select; next refuses to validate while
     * it is false.
     */
    private var isSelectProtocol = false
    /**
     * Lazy, so findViewById runs only on first use, after the layout has been set.
     */
    private val sUtil : SmsTimeUtils by lazy {
        SmsTimeUtils(findViewById(R.id.tv_send_code),"code", 120)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_forget_password
    }

    override fun initView() {
        setTopTitle("忘记密码")
    }

    override fun initData() {
        // Each emission starts the countdown, so the timer begins once the request reports back
        // rather than on the tap itself.
        viewModel.producesmsData.observe(this, Observer {
            sUtil.startTimer()
        })
        viewModel.forgetPasswordValideData.observe(this, Observer {
            showToast("验证成功")
            startActivity(Intent(this, ForgetModifyPasswordActivity::class.java).putExtras("usePhone" to  mUsePhone,"code" to  mCode))
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.cb_select).click {
            isSelectProtocol = !isSelectProtocol
            if (isSelectProtocol) {
                findViewById<ImageView>(R.id.cb_select).setImageResource(R.mipmap.u_login_select)
            } else {
                findViewById<ImageView>(R.id.cb_select).setImageResource(R.mipmap.u_login_unselect)
            }
        }
        findViewById<TextView>(R.id.tv_send_code).click {
            val phoneNum = findViewById<EditText>(R.id.user_phone).text.toString()
            if (phoneNum == "") {
                showToast("请输入手机号")
                return@click
            }
            // Both the 11-character length and the regex must pass; a 10-digit entry is rejected
            // here and no SMS request is sent.
            if (phoneNum.length == 11 && RegexUtils.isMobileSimple(phoneNum)) {
                viewModel.producesms("3", phoneNum)
            } else {
                showToast("请输入正确格式的手机号")
                return@click
            }
        }

        findViewById<TextView>(R.id.go_fw).click {
            startActivity(Intent(this, WebViewActivity::class.java).putExtras("link" to ConstantsVal.userProtocol, "title" to "用户协议"))
        }
        findViewById<TextView>(R.id.go_yinsi).click {
            startActivity(Intent(this, WebViewActivity::class.java).putExtras("link" to ConstantsVal.privacyPolicy, "title" to "隐私政策"))
        }

        findViewById<TextView>(R.id.tv_next).click {
            // mUsePhone is assigned before the checks, while mCode is assigned only after all of
            // them pass.
            mUsePhone = findViewById<EditText>(R.id.user_phone).text.toString()
            val code = findViewById<EditText>(R.id.et_code).text.toString()
            if (mUsePhone == "") {
                showToast("请输入手机号")
                return@click
            }
            if (!(mUsePhone.length == 11 && RegexUtils.isMobileSimple(mUsePhone))) {
                showToast("请输入正确格式的手机号")
                return@click
            }
            if (code == "") {
                showToast("请输入验证码")
                return@click
            }
            if (!isSelectProtocol) {
                showToast("请勾选协议")
                return@click
            }
            // Kept so the observer forwards the code that was validated, even if the field is
            // edited while the request is pending.
            mCode = code
            viewModel.forgetPasswordValide(code, mUsePhone)
        }
    }

    //初始化viewModel
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
