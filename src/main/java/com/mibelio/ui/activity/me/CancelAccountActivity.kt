/*
 * Cancels the account in three steps: the agreement checkbox must be ticked, a confirmation dialog
 * must be accepted, and then userLogout is requested on the request-package UserViewModel. The
 * result comes back as VmState values on userLogoutData. Loading shows a dialog, Success clears
 * the login data and opens MainActivity, and Error shows the server's message.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.kongzue.dialogx.dialogs.MessageDialog
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.viewModel.request.UserViewModel

class CancelAccountActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    override fun getLayoutID(): Int = R.layout.activity_cancel_account

    override fun getBundleExtras(extras: Bundle?) {}

    override fun initView() {
        setTopTitle("注销账号")
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_remind).click {
            startActivity(Intent(this@CancelAccountActivity, WebViewActivity::class.java).putExtras(
                "link" to ConstantsVal.reminderHtml,
                "title" to "重要提醒"
            ))
        }
        findViewById<TextView>(R.id.cancel_account)
            .click {
                // If the box is not ticked, only a toast is shown and the confirmation dialog
                // never opens.
                if (!findViewById<CheckBox>(R.id.cb_select).isChecked){
                    showToast("请勾选协议")
                }else{
                    MessageDialog.build()
                        .setTitle("确认注销账户")
                        .setMessage("是否要注销账户？")
                        .setOkButton("确认"){ dialog, _ ->
                            dialog.dismiss()
                            // The result of this call is not handled here; it arrives through the
                            // userLogoutData observer set up below.
                            viewModel.userLogout()
                            false }
                        .setCancelButton("取消")
                        .show()

                }
            }
        // Like the click handlers, this needs viewModel to have been set by initViewModel before
        // initListener runs.
        viewModel.userLogoutData.observe(this) {
            when (it) {
                is VmState.Loading -> showLoadingDialog()

                is VmState.Success -> {
                    showToast("注销账号")
                    // Login data is cleared before MainActivity starts. This activity is not
                    // finished, so it stays on the back stack under MainActivity.
                    App.clearLoginData()

                    startActivity(Intent(this, MainActivity::class.java).putExtras())
                    dismissLoadingDialog()

                }
                is VmState.Error -> {
                    // Closing the loading dialog on error leaves the screen usable, so the user
                    // can tap cancel_account again to retry.
                    showToast( it.error.errorMsg)
                    dismissLoadingDialog()
                }
                else -> {}
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[UserViewModel::class.java]
    }
}
