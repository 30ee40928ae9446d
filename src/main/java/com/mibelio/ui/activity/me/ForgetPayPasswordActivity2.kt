/*
 * Resets the wallet payment password: the reset button reads name, ID number and new password,
 * rejects blanks, then sends them with the app-wide phone, uid and id to the view model. A success
 * emission shows a toast and closes the screen. The view model must be assigned before initData or
 * a click uses it.
 */
package com.mibelio.ui.activity.me

import android.util.Base64
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_modify_forget_pay_password.*

/**
 * 类描述：忘记支付密码
 */
class ForgetPayPasswordActivity2 : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    override fun getLayoutID(): Int = R.layout.activity_modify_forget_pay_password

    override fun initView() {
        setTopTitle("忘记钱包密码")
    }

    override fun initData() {
        // Any emitted value counts as success; its payload is ignored.
        viewModel.userForgetPayPasswordData.observe(this, Observer {
            showToast("重置钱包密码成功")
            finish()
        })
    }

    override fun initListener() {
        tv_reset.click {
            val userName = et_user_name.text.toString().trim()
            val cerCode = et_cer_code.text.toString().trim()
            val password = et_password.text.toString().trim()
            // Only the first blank field is reported. For example, with name and password both
            // blank, only the name prompt shows. Trimming makes space-only input count as blank.
            when {
                userName == "" -> showToast("请输入姓名")
                cerCode == "" -> showToast("请输入证件号")
                password == "" -> showToast("请输入重置密码")
                else -> viewModel.forgetPaymentcode(App.phone, App.uUid, App.id, Base64.encodeToString(password.toByteArray(charset("utf-8")), Base64.NO_WRAP), userName, cerCode)
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

}
