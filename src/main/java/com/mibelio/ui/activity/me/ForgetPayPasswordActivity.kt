/*
 * Resets the wallet payment password after SMS verification. Tapping the send-code button checks
 * the phone number and asks UserViewModel for a code. Tapping modify checks every field and then
 * calls forgetPayPwd. Both requests report back through LiveData observers registered in initData:
 * they show or hide a loading dialog, start the resend countdown once a code has been sent, and
 * close the screen when the reset succeeds. viewModel must be assigned in initViewModel before
 * initData runs.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.utils.SmsTimeUtils
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_forget_pay_password.*

class ForgetPayPasswordActivity : MyBaseActivity() {

    // Flipped by each tap on cb_select, which also swaps its icon; because it starts false, the
    // first tap shows the selected icon.
    private var isSelectProtocol = false

    // Assigned only in initViewModel; reading it earlier, as the initData observers do, throws
    // UninitializedPropertyAccessException.
    private lateinit var viewModel: UserViewModel

    // Re-read from user_phone on every submit tap, so it always holds the number from the latest
    // attempt.
    private var mUsePhone = ""

    // Built lazily on its first use, which is startTimer after a successful send, so tv_send_code
    // is already bound by then.
    val sUtil: SmsTimeUtils by lazy {
        SmsTimeUtils(tv_send_code, "code", 120)
    }

    // Set only after et_code has passed the non-empty check.
    private var mCode = ""

    // Both flags start true, so the first tap on either eye icon reveals that field's text.
    private var isPasswordHide: Boolean = true//密码是否隐藏
    private var isPasswordHideCheck: Boolean = true//确认密码是否隐藏

    override fun initView() {
        setTopTitle("忘记钱包密码")
        initMonitor()
    }

    override fun initData() {

        // Prefills the phone number, but the user can still edit it because both click handlers
        // read the field again.
        user_phone.setText(App.phone)

        // The Loading state opens the dialog, and both terminal states close it. The countdown
        // starts only after the server accepts the send, so a failed send does not lock the
        // button.
        viewModel.commonSendSmsData.observe(this as BaseActivity, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    it.data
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

        // On success the screen closes. On error it stays open with all inputs intact so the user
        // can retry.
        viewModel.forgetPayPwdData.observe(this as BaseActivity, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    it.data
                    showToast("修改密码成功")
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
            isSelectProtocol = !isSelectProtocol
            if (isSelectProtocol) {
                cb_select.setImageResource(R.mipmap.u_login_select)
            } else {
                cb_select.setImageResource(R.mipmap.u_login_unselect)
            }
        }

        // Uses the same phone checks as submit. A 10-digit number such as "1380013800" fails the
        // length test before the regex is ever run.
        tv_send_code.click {
            val mPhone = user_phone.text.toString()
            if (mPhone == "") {
                showToast("请输入手机号")
                return@click
            }
            if (mPhone.length != 11 || !RegexUtils.isMobileSimple(mPhone)) {
                showToast("请输入正确格式的手机号")
                return@click
            }
            viewModel.commonSendSms("5", mPhone)
        }

        // When the text is hidden, this switches to HideReturnsTransformationMethod to show plain
        // text and the open-eye icon. Flipping the flag afterwards makes the next tap hide the
        // text again.
        img_eye.click {
            if (isPasswordHide) et_password.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            else et_password.transformationMethod =
                PasswordTransformationMethod.getInstance()
            if (isPasswordHide) img_eye.setImageResource(R.mipmap.login_open_eye) else img_eye.setImageResource(
                R.mipmap.login_close_eye
            )
            isPasswordHide = !isPasswordHide
        }
        // Works the same way for the confirm field, with its own independent flag.
        img_eye2.click {
            if (isPasswordHideCheck) et_password_check.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            else et_password_check.transformationMethod =
                PasswordTransformationMethod.getInstance()
            if (isPasswordHideCheck) img_eye2.setImageResource(R.mipmap.login_open_eye) else img_eye2.setImageResource(
                R.mipmap.login_close_eye
            )
            isPasswordHideCheck = !isPasswordHideCheck
        }

        // The checks run in order and stop at the first failure with a toast; the request is sent
        // only when all of them pass. For example, "12345" fails the length test, and "123456"
        // with "123457" fails the match test.
        tv_modify.click {
            val mPasswordCheck = et_password_check.text.toString()
            val mPassword = et_password.text.toString()
            mUsePhone = user_phone.text.toString()
            val mCodeNow = et_code.text.toString()
            if (mUsePhone == "") {
                showToast("请输入手机号")
                return@click
            }
            if (mUsePhone.length != 11 || !RegexUtils.isMobileSimple(mUsePhone)) {
                showToast("请输入正确格式的手机号")
                return@click
            }
            if (mCodeNow == "") {
                showToast("请输入验证码")
                return@click
            } else mCode = mCodeNow

            if (mPassword == "") {
                showToast("请输入登录密码")
                return@click
            }
            if (mPassword.length < 6) {
                showToast("输入6位钱包密码")
                return@click
            }
            if (mPasswordCheck == "") {
                showToast("请再次输入登录密码")
                return@click
            }
            if (mPassword != mPasswordCheck) {
                showToast("两次密码不一致，请检查")
                return@click
            }
            viewModel.forgetPayPwd(mUsePhone, mCode, mPassword)
        }

        // Opens WebViewActivity, passing link and title extras for the user agreement page.
        go_fw.click {
            val pairs = arrayOf(
                "link" to (ConstantsVal.userProtocol),
                "title" to "用户协议"
            )
            startActivity(Intent(this, WebViewActivity::class.java).putExtras(*pairs))
        }

        go_yinsi.click {
            val pairs = arrayOf(
                "link" to (ConstantsVal.privacyPolicy),
                "title" to "隐私政策"
            )
            startActivity(Intent(this, WebViewActivity::class.java).putExtras(*pairs))
        }

    }


    // Has an empty body and is called from initView.
    private fun initMonitor() {

    }

    // No extras are read from the launching intent.
    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getLayoutID(): Int {
        return R.layout.activity_forget_pay_password
    }

    // ViewModelProvider(this) ties the UserViewModel to this activity, so it survives
    // configuration changes and the observers reattach to the same instance.
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }


}
