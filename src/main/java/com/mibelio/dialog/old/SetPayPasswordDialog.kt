/*
 * Shows a full-width pay-password form that cannot be cancelled from outside. It masks the stored
 * phone number and checks the code and both password fields in order. Valid input goes to
 * onCommit, and the dialog stays open afterwards. Sending a code is left to onSend, and the
 * countdown on tv_code starts only when the caller calls UpdateSmsCode.
 */
package com.mibelio.dialog.old

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.utils.SmsTimeUtils
import kotlinx.android.synthetic.main.dialog_set_pay_password.*

/**
 * 设置支付密码
 */
class SetPayPasswordDialog(
    context: Context,
    onCommit: (code: String, password: String, checkPassword: String) -> Unit,
    onSend: () -> Unit
) :
    Dialog(context, R.style.bottom_dialog_style) {
    private val mContext: Context = context
    // Built on first use, which comes after setContentView has run, so tv_code already exists when
    // the helper is created around it.
    private val sUtil by lazy {
        tv_code.run {
            SmsTimeUtils(this, "code", 120)
        }
    }

    init {
        setContentView(R.layout.dialog_set_pay_password)
        //点击外部无效（点击屏幕和按到物理键）
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Window padding is cleared and the width is set to the display width so the form spans
        // the screen, centered.
        window!!.apply {
            //去掉窗口内边距
            decorView.setPadding(0, 0, 0, 0)
            val width = windowManager.defaultDisplay.width
            //设置弹窗宽
            attributes = attributes.apply {
                this.width = width
                //设置居中
                gravity = Gravity.CENTER
            }
        }
        // Masking runs only for a real number, skipping null, empty and the literal text "null";
        // for example, "12345678901" becomes "123****8901".
        App.phone.takeUnless {
            it.isNullOrEmpty() || it == "null"
        }?.let {
            //隐藏手机号中间四位
            tv_phone.text = it.replaceRange(3, 7, "****")
        }
        img_close.setOnClickListener {
            //去掉
            this.dismiss()
        }
        tv_code.setOnClickListener {
            onSend()
        }
        tv_agree.setOnClickListener {
            val code = et_code.text.toString()
            val password = et_password.text.toString()
            val checkPassword = et_check_password.text.toString()
            // Checks stop at the first failure, so an empty code is reported before any password
            // problem.
            when {
                code == "" -> showToast("请输入验证码")
                password == "" || password.length != 6 -> showToast("请输入6位密码")
                checkPassword == "" -> showToast("请再次输入您的密码")
                checkPassword != password -> showToast("2次密码不一致")
                else -> {
                    onCommit(code, password, checkPassword)
                }
            }
        }
    }

    // Nothing inside the dialog calls this, so the countdown begins only when the owner asks for
    // it.
    fun UpdateSmsCode() {
        sUtil.startTimer()
    }

}
