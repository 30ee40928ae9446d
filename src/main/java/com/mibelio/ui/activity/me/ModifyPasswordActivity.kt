/*
 * Lets a user reset the login password by phone verification. The phone field is prefilled from
 * App.phone, and a send-code tap validates the number before asking UserViewModel for an SMS code.
 * A submit tap validates the code and both password fields before calling forgetPassword. Both
 * requests report back through LiveData observed in initData, which shows or hides a loading
 * dialog and toasts the result. A successful send starts the resend countdown, and a successful
 * reset closes the screen.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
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

class ModifyPasswordActivity: MyBaseActivity() {
    //获取验证码工具类
    internal val sUtil: SmsTimeUtils by lazy {
        SmsTimeUtils(findViewById(R.id.tv_send_code), "code", 120)
    }
    /**
     * Being lateinit, any access from initData or a click handler before initViewModel assigns it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UserViewModel
    private var mUsePhone ="" //手机号码
    /**
     * Set from the code field only after the phone checks pass, so forgetPassword receives the
     * value validated on that same tap.
     */
    private var mCode:String=""//验证码
    /**
     * Flipped by the checkbox image and used here only to pick which icon is drawn.
     */
    private var isSelectProtocol = false
    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getLayoutID(): Int {
        return R.layout.activity_modify_password2
    }

    override fun initView() {
        setTopTitle("修改密码")
        initMonitor()
    }

    override fun initData() {
        val etPhone:TextView=findViewById(R.id.user_phone)
        // Both click handlers re-read this field, so its current text, not App.phone itself, is
        // what gets validated and sent.
        etPhone.setText(App.phone)
        viewModel.commonSendSmsData.observe(this, Observer {
                // Loading shows the dialog and Success or Error dismisses it; any other state
                // falls through without touching the dialog.
                when (it) {
                    is VmState.Loading -> {
                        showLoadingDialog()
                    }
                    is VmState.Success -> {
                        it.data
                        showToast("发送成功")
                        // The countdown starts only after the send is confirmed, so a failed
                        // request never starts it.
                        sUtil.startTimer()
                        dismissLoadingDialog()
                    }
                    is VmState.Error -> {
                        showToast(it.error.errorMsg)
                        dismissLoadingDialog()
                    }
                    else -> {
                    }
                }
        })
        viewModel.forgetPasswordData.observe(this, Observer { resultState ->
            when (val it = resultState) {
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

    override fun initViewModel() {
        viewModel=ViewModelProvider(this).get( UserViewModel::class.java)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.cb_select).click {
            // Each tap inverts the flag and redraws the matching selected or unselected image.
            isSelectProtocol = !isSelectProtocol
            if (isSelectProtocol) {
                findViewById<ImageView>(R.id.cb_select).setImageResource(R.mipmap.u_login_select)
            } else {
                findViewById<ImageView>(R.id.cb_select).setImageResource(R.mipmap.u_login_unselect)
            }
        }
        findViewById<TextView>(R.id.tv_send_code).click {
            val phone =findViewById<TextView>(R.id.user_phone).text.toString()
            // An empty field gets its own toast; a non-empty value such as 12345 fails the
            // 11-character check and gets the format toast instead.
            if(phone==""){
                showToast("请输入手机号")
                return@click
            }
            if( phone.length==11 &&RegexUtils.isMobileSimple(phone)){
                viewModel.commonSendSms("3",phone)
            }else{
                showToast("请输入正确格式的手机号")
            }
        }
        findViewById<ImageView>(R.id.img_eye).click {
            // isPasswordHide starts true, so the first tap shows plain text and the open-eye icon,
            // then the flag flips to false so the next tap masks the field again.
            if (isPasswordHide) {
                findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod
                    .getInstance()
                findViewById<ImageView>(R.id.img_eye).setImageResource(R.mipmap.login_open_eye)
            } else {
                findViewById<EditText>(R.id.et_password).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_eye).setImageResource(R.mipmap.login_close_eye)
            }
            isPasswordHide = !isPasswordHide
        }
        findViewById<ImageView>(R.id.img_eye2).click {
            // Same toggle for the confirmation field, with its own flag so the two fields are
            // shown or masked independently.
            if (isPasswordHideCheck) {
                findViewById<EditText>(R.id.et_password_check).transformationMethod = HideReturnsTransformationMethod
                    .getInstance()
                findViewById<ImageView>(R.id.img_eye2).setImageResource(R.mipmap.login_open_eye)
            } else {
                findViewById<EditText>(R.id.et_password_check).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_eye2).setImageResource(R.mipmap.login_close_eye)
            }
            isPasswordHideCheck = !isPasswordHideCheck
        }
        findViewById<TextView>(R.id.tv_modify).click {
            val passwordCheck = findViewById<EditText>(R.id.et_password_check).text.toString()
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            mUsePhone = findViewById<TextView>(R.id.user_phone).text.toString()
            val code = findViewById<EditText>(R.id.et_code).text.toString()
            // Checks run in a fixed order and stop at the first failure, so each tap shows at most
            // one toast: empty phone, bad phone format, then empty code.
            if (mUsePhone == "") {
                showToast("请输入手机号")
                return@click
            }
            else if (mUsePhone.length!=11|| !RegexUtils.isMobileSimple(mUsePhone)) {
                showToast("请输入正确格式的手机号")
                return@click
            } else if (code==""){
                showToast("请输入验证码")
                return@click
            }else{
                mCode=code
            }

            if (password == "") {
                showToast("请输入登录密码")
                return@click
            } else  if (password.length in 6..11) {

                if (passwordCheck == "") {
                    showToast("请再次输入登录密码")
                    return@click
                } else if (password != passwordCheck) {
                    showToast("两次密码不一致，请检查")
                    return@click
                }else{
                    //提交验证码、新密码和手机号以重置密码
                    viewModel.forgetPassword(mCode, password,mUsePhone)
                }
            }
            else{
                showToast("登录密码输入错误，应为6-11位合法字符")
            }
        }

        findViewById<TextView>(R.id.go_fw).click {
            // Both links open WebViewActivity with a link and a title extra, differing only in the
            // ConstantsVal value and the title text.
            val i = Intent(this, WebViewActivity::class.java)
            startActivity(i.putExtras(
                "link" to ConstantsVal.userProtocol, "title" to "用户协议"
            ))
        }
        findViewById<TextView>(R.id.go_yinsi).click {
            val i = Intent(this, WebViewActivity::class.java)
            startActivity(i.putExtras(
                "link" to ConstantsVal.privacyPolicy, "title" to "隐私政策"
            ))
        }
    }
    /**
     * Declared after initListener but set when the activity is constructed, so both eye handlers
     * see true (masked) on their first tap.
     */
    private var isPasswordHide = true
    private var isPasswordHideCheck = true
    private fun initMonitor() {

    }
}
