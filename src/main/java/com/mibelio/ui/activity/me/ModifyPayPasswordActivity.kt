/*
 * Changes the wallet payment password. The button checks the old and new values on the device,
 * then calls updatePayPwd. The observer on updatePayPwdData shows a loading dialog while the
 * request runs, then shows a toast and closes the screen on success.
 */
package com.mibelio.ui.activity.me

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_modify_pay_password.*

class ModifyPayPasswordActivity : MyBaseActivity() {

    private lateinit var viewModel:UserViewModel

    override fun initView() {
        setTopTitle("修改钱包密码")
    }

    override fun initData() {

        // Show a loading dialog while the request runs, then report the result
        viewModel.updatePayPwdData.observe(this, Observer { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("修改钱包密码成功")
                    finish()
                    // finish() only schedules the close, so the dialog can still be dismissed
                    // after it.
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initListener() {
        tv_modify_pay_password.click {
            // Both values are trimmed, so input made only of spaces counts as empty.
            val oldPayPwd=user_pay_password.text.toString().trim()
            val newPayPwd=et_new_pay_password.text.toString().trim()
            when{
                oldPayPwd == "" -> showToast("请输入原钱包密码")
                newPayPwd == "" -> showToast("请输入新钱包密码")
                // Only the new password must be six characters long; the old one just has to be
                // non-empty.
                newPayPwd.length != 6 -> showToast("请输入6位支付密码")
                else -> viewModel.updatePayPwd(oldPayPwd,newPayPwd)
            }
        }

    }

    override fun initViewModel() {
        // Must run before initData, which observes through this lateinit field.
        viewModel=ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID()= R.layout.activity_modify_pay_password
}
