/*
 * Checks a phone number with an SMS code and a ticked agreement box before opening
 * ModifyPasswordActivity. The number arrives in the "usePhone" extra and fills the phone field.
 * Sending a code asks UserViewModel for an SMS, and the countdown starts on the send button when
 * producesmsData emits. A forgetPasswordValideData emission opens the password screen; viewModel
 * must be set in initViewModel before initData or any click handler uses it.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.utils.SmsTimeUtils
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_forget_password.*

class ModifyPasswordCheckActivity : MyBaseActivity() {
    // Each tap on cb_select flips this flag, and the next button will not go on while it is false.
    private var isSelectProtocol = false
    private lateinit var viewModel : UserViewModel

    private var mUsePhone = ""

    // Built on first use, inside the SMS observer, so tv_send_code has already been inflated by
    // then.
    private val sUtil by lazy { SmsTimeUtils(tv_send_code, "code", 120)}

    override fun getBundleExtras(extras: Bundle?) {
        // A missing bundle or key leaves the phone empty rather than null.
        mUsePhone = extras?.getString("usePhone") ?: ""
    }

    override fun initView() {
        setTopTitle("修改密码")

    }

    override fun initData() {
        user_phone.setText(mUsePhone)
        viewModel.producesmsData.observe(
            this,
            Observer {
                sUtil.startTimer()
            }
        )
        viewModel.forgetPasswordValideData.observe(
            this,
            Observer {
                showToast("验证成功")
                startActivity(Intent(this, ModifyPasswordActivity::class.java).putExtras())
            }
        )
    }

    override fun initListener() {
        //选择按钮
        cb_select.click {
            isSelectProtocol = !isSelectProtocol
            if (isSelectProtocol){
                cb_select.setImageResource(R.mipmap.u_login_select)

            }else{
                cb_select.setImageResource(R.mipmap.u_login_unselect)
            }
        }

        // 获取验证码
        tv_send_code.click {
            val usePhone = user_phone.text.toString()

            if (usePhone=="") {
                showToast("请输入手机号")
                return@click
            }

            if (usePhone.length!=11||!RegexUtils.isMobileSimple(usePhone)){
                showToast("请输入正确格式的手机号")
                return@click
            }

            viewModel.producesms("3",usePhone)
        }

        tv_next.click {
            // Replaces the value from the extras with what is in the field now, so the user's
            // edits win.
            mUsePhone = user_phone.text.toString()
            val verifyCode: String = et_code.text.toString()
            if (mUsePhone == "") {
                showToast("请输入手机号")
                return@click
            } else if (mUsePhone.length != 11 || !RegexUtils.isMobileSimple(mUsePhone)) {
                showToast("请输入正确格式的手机号")
                return@click
            } else if (verifyCode == "") {
                showToast("请输入验证码")
                return@click
            } else if (!isSelectProtocol) {
                showToast("请勾选协议")
                return@click
            }
            // Reached only when all four checks pass, and the screen moves on only after
            // forgetPasswordValideData emits.
            viewModel.forgetPasswordValide(verifyCode,mUsePhone)
        }
    }

    override fun initViewModel() {

        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID() = R.layout.activity_forget_password
}
