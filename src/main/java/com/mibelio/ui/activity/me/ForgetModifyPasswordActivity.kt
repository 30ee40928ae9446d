/*
 * Resets a forgotten password: the user enters a phone number, requests an SMS code, types a new
 * password twice and ticks the agreement box before submitting. Click handlers check the inputs
 * and call UserViewModel. Its commonSendSmsData and forgetPasswordData LiveData are observed to
 * show a loading dialog, toast results, start the resend countdown, or close the screen. The
 * lateinit viewModel must be assigned in initViewModel before initData or any click touches it, or
 * Kotlin throws UninitializedPropertyAccessException. Boolean fields hold each password field's
 * masking state and the agreement tick, and clicks flip them.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.utils.SmsTimeUtils
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_forget_modify_password.*

class ForgetModifyPasswordActivity : MyBaseActivity() {
    private lateinit var viewModel: UserViewModel
    private var mUsePhone = "" // 手机号
    // Created lazily because it refers to tv_send_code, which exists only once the layout is
    // inflated; it is first used by startTimer after a successful SMS send.
    val sUtil: SmsTimeUtils by lazy {
        SmsTimeUtils(tv_send_code, "code", 120)
    } //发送验证码工具类

    private var mCode = "" // 验证码

    private var isPasswordHide = true // 是否隐藏密码
    private var isPasswordHideCheck = true // 是否隐藏密码
    private var isSelectProtocol = false // 是否选中协议或者隐私政策
    override fun getLayoutID() = R.layout.activity_forget_modify_password

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras or keys fall back to empty strings; both fields are overwritten from the
        // inputs before forgetPassword is called, so these initial values are not what gets
        // submitted.
        mUsePhone = extras?.getString("usePhone") ?: ""
        mCode = extras?.getString("code") ?: ""
    }

    /**
     * 修改密码
     * 找回修改密码
     */
    override fun initView() {
        setTopTitle("忘记密码")
        initMonitor()
    }

    override fun initData() {
        // 处理验证码逻辑
        viewModel.commonSendSmsData.observe(this, Observer {
            // The countdown starts only on Success, so a failed send leaves the send button usable
            // for another try.
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("发送成功")
                    sUtil.startTimer()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
        // 修改密码
        viewModel.forgetPasswordData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    // On success the screen closes so the user returns to log in with the new
                    // password.
                    showToast("修改密码成功,请重新登录")
                    finish()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initListener() {
        cb_select.click {
            // The flag and the checkbox image change together; submission is refused while the
            // flag is false.
            isSelectProtocol = !isSelectProtocol
            if (isSelectProtocol) {
                cb_select.setImageResource(R.mipmap.u_login_select)
            } else {
                cb_select.setImageResource(R.mipmap.u_login_unselect)
            }
        }
        tv_send_code.click {
            val phoneText = user_phone.text.toString()
            if (phoneText == "") {
                showToast("请输入手机号")
                return@click

            }
            // Both checks must pass: "13800138000" (11 digits) sends an SMS with type "3", while a
            // 10-digit number fails the length test and only shows the format toast.
            if (phoneText.length == 11 && RegexUtils.isMobileSimple(phoneText)) {
                viewModel.commonSendSms("3", phoneText)
                return@click
            } else {
                showToast("请输入正确格式的手机号")
                return@click
            }
        }
        // 显示隐藏密码
        img_eye.click {
            // True means the text is currently masked, so the tap reveals it; the flag is flipped
            // afterwards so the next tap masks it again.
            if (isPasswordHide) { //显示
                et_password.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                img_eye.setImageResource(R.mipmap.login_open_eye)
            } else {
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                img_eye.setImageResource(R.mipmap.login_close_eye)
            }
            isPasswordHide = isPasswordHide.not()
        }
        // 显示隐藏密码
        img_eye2.click {
            // Same toggle as above for the confirmation field, with its own flag so the two fields
            // switch independently.
            if (isPasswordHideCheck) { //显示
                et_password_check.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                img_eye2.setImageResource(R.mipmap.login_open_eye)
            } else {
                et_password_check.transformationMethod = PasswordTransformationMethod.getInstance()
                img_eye2.setImageResource(R.mipmap.login_close_eye)
            }
            isPasswordHideCheck = isPasswordHideCheck.not()
        }

        // 修改密码
        tv_modify.click {
            // Checks run in a fixed order and the first failure toasts and returns: empty phone,
            // phone format, empty code, empty password, length, empty confirmation, mismatch, then
            // agreement.
            val et_password_check2 = et_password_check.text.toString()
            val passwordText = et_password.text.toString()
            mUsePhone = user_phone.text.toString()
            val codeText = et_code.text.toString()
            if (mUsePhone == "") {
                showToast("请输入手机号")
                return@click
            }
            if (mUsePhone.length == 11 && RegexUtils.isMobileSimple(mUsePhone)) {
            } else {
                showToast("请输入正确格式的手机号")
                return@click
            }
            if (codeText == "") {
                showToast("请输入验证码")
                return@click
            }
            mCode = codeText
            if (passwordText == "") {
                showToast("请输入登录密码")
                return@click
            }
            // The range is inclusive: "abc123" (6 chars) passes, "abcdef123456" (12 chars) is
            // rejected.
            if (passwordText.length in 6..11) {

            } else {
                showToast("登录密码输入错误，应为6-11位合法字符")
                return@click
            }
            if (et_password_check2 == "") {
                showToast("请再次输入登录密码")
                return@click
            }
            if (passwordText != et_password_check2) {
                showToast("两次密码不一致，请检查")
                return@click
            }
            if (!isSelectProtocol) {
                showToast("请勾选协议")
                return@click
            }
            // Arguments go in the order code, new password, phone; the result arrives through the
            // forgetPasswordData observer.
            viewModel.forgetPassword(mCode, passwordText, mUsePhone)
        }
        go_fw.click {
            // Opens WebViewActivity with "link" and "title" extras for the user agreement;
            // go_yinsi below does the same for the privacy policy.
            startActivity(
                Intent(this, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.userProtocol,
                    "title" to "用户协议"
                )
            )
        }

        go_yinsi.click {
            startActivity(
                Intent(this, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.privacyPolicy,
                    "title" to "隐私政策"
                )
            )
        }
    }

    private fun initMonitor() {
    }

    override fun initViewModel() {
        // Scoped to this activity, so the LiveData observed in initData belongs to this screen's
        // instance.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
