package com.mibelio.ui.activity.me

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.activity.LaunchActivity
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.viewModel.UserViewModel

class AboutAppActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    override fun getLayoutID(): Int = R.layout.activity_about_app

    override fun initView() {
        setTopTitle("关于${ConstantsVal.getAppName(this)}")
        findViewById<TextView>(R.id.tv_copy_right).text = ConstantsVal.copyRight
        findViewById<TextView>(R.id.tv_app_name).text = ConstantsVal.getAppName(this)
    }

    override fun initData() {
        // The version name gets a "v" prefix, so a version name of "1.2.0" shows as "v1.2.0".
        findViewById<TextView>(R.id.tv_version).text = "v${AppUtils.getAppVersionName()}"
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rr_privacy_protocol).click {
            startActivity(Intent(this@AboutAppActivity, WebViewActivity::class.java).putExtras(
                "link" to ConstantsVal.privacyPolicy,
                "title" to "隐私政策"
            ))
        }
        findViewById<RelativeLayout>(R.id.rr_user_protocol).click {
            startActivity(Intent(this@AboutAppActivity, WebViewActivity::class.java).putExtras(
                "link" to ConstantsVal.userProtocol,
                "title" to "用户协议"
            ))
        }
        // go_fw and go_yinsi open the same pages as rr_user_protocol and rr_privacy_protocol, so
        // each document can be reached from two places on this screen.
        findViewById<TextView>(R.id.go_fw).click {
            startActivity(Intent(this@AboutAppActivity, WebViewActivity::class.java).putExtras(
                "link" to ConstantsVal.userProtocol,
                "title" to "用户协议"
            ))
        }
        findViewById<TextView>(R.id.go_yinsi).click {
            startActivity(Intent(this@AboutAppActivity, WebViewActivity::class.java).putExtras(
                "link" to ConstantsVal.privacyPolicy,
                "title" to "隐私政策"
            ))
        }
        // Withdrawing consent clears the login data and the privacy flag, then restarts at the launch screen
        findViewById<ImageView>(R.id.img_selected).click {
            MessageDialog.build()
                .setTitle("温馨提示")
                .setMessage("撤回对《用户协议》和《隐私协议》的同意，APP将无法继续正常使用，请谨慎操作！")
                .setOkButton("确认") { dialog, _ ->
                    dialog.dismiss()
                    // Login data is cleared and privacy_check is set to false before
                    // LaunchActivity is started, so both are already reset when the new screen
                    // opens.
                    App.clearLoginData()
                    SPUtils.getInstance().put("privacy_check", false)
                    startActivity(Intent(this@AboutAppActivity, LaunchActivity::class.java).putExtras())
                    // finish removes this screen from the back stack, so pressing back from
                    // LaunchActivity cannot return to it after consent is withdrawn.
                    finish()
                    // Returning false lets DialogX handle the click normally instead of blocking
                    // it; the dialog was already dismissed by hand above.
                    false
                }
                .setCancelButton("取消")
                .show()

        }

    }
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

}
