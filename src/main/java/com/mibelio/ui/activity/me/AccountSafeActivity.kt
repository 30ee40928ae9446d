/*
 * An account security menu with two entries: changing the phone number, which sends guests to
 * UserLoginActivity first, and cancelling the account in CancelAccountActivity. It also watches
 * cancelAccountData on its UserViewModel. Any value from that LiveData clears the login data and
 * opens MainActivity.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.activity.MainActivity
import com.mibelio.viewModel.UserViewModel

class AccountSafeActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    override fun getLayoutID(): Int = R.layout.activity_account_safe

    override fun initView() {
        setTopTitle("账户安全")
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rr_modify_phone).click {
            // This checks whether the user is logged in when the row is tapped, not when the
            // screen is built, so a login done elsewhere takes effect right away.
            if (!App.isLogin()) {
                startActivity(Intent(this@AccountSafeActivity, UserLoginActivity::class.java).putExtras())

            } else{
                startActivity(Intent(this@AccountSafeActivity, ModifyPhoneActivity::class.java).putExtras())

            }
        }
        findViewById<RelativeLayout>(R.id.rr_zx_account).click {
            startActivity(Intent(this@AccountSafeActivity, CancelAccountActivity::class.java).putExtras())

        }
        // observe reads the lateinit viewModel, so initViewModel must already have run. If it has
        // not, this line throws UninitializedPropertyAccessException.
        viewModel.cancelAccountData.observe(this) {
            showToast("注销账号")
            App.clearLoginData()
            startActivity(Intent(this, MainActivity::class.java).putExtras())

        }

    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
