/*
 * Lets the user change the bound phone number after confirming with an SMS code. Tapping send_code
 * checks the number typed in user_phone and asks the view model to send a code. When
 * producesmsData emits, the countdown on that button starts. Tapping confirm checks the code and
 * new number and then calls modifyPhone. When modifyPhoneData emits, the login data is cleared,
 * the two settings screens are closed and the login screen opens. viewModel is lateinit, so it
 * must be set in initViewModel before initData or initListener use it.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.application.BaseApplication
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ui.clearableEditText
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.utils.SmsTimeUtils
import com.mibelio.viewModel.UserViewModel

/*
 * 功能:修改绑定手机号
 */
class ModifyPhoneActivity : MyBaseActivity() {
    /**
     * Built on first use, so the view lookup runs only after the layout is set. The 120 and "code"
     * are passed to SmsTimeUtils as they stand.
     */
    private val sUtil by lazy {
        val textView: TextView = findViewById(R.id.send_code)
        SmsTimeUtils(textView, "code", 120)
    }

    private lateinit var viewModel: UserViewModel

    override fun initView() {
        setTopTitle("修改绑定手机号")
    }

    override fun initData() {
        // The emitted value is ignored, so any emission starts the countdown.
        viewModel.producesmsData.observe(this) {
            sUtil.startTimer()
        }
        // Any emission is treated as success. The user is logged out and must sign in again with
        // the new number.
        viewModel.modifyPhoneData.observe(this) {
            showToast("修改手机号成功,请重新登录")
            App.clearLoginData()
            BaseApplication.finishAct(AccountSafeActivity::class.java)
            BaseApplication.finishAct(SystemSettingActivity::class.java)
            startActivity(Intent(this, UserLoginActivity::class.java).putExtras())
            finish()
        }
    }

    override fun initListener() {
        //获取验证码
        findViewById<TextView>(R.id.send_code).click {
            val mPhone = findViewById<TextView>(R.id.user_phone).text.toString()
            when {
                mPhone == "" -> {
                    showToast("请输入原手机号")
                }
                // The length test runs first, so a 10-digit entry is rejected before the regex is
                // reached.
                mPhone.length != 11 || !RegexUtils.isMobileSimple(mPhone) -> {
                    showToast("请输入正确格式的原手机号")
                }
                else -> {
                    // The "4" is passed to producesms as it stands.
                    viewModel.producesms("4", mPhone)//正确才请求
                }
            }
        }

        //确认修改
        findViewById<TextView>(R.id.tv_modify_phone).click {
            val mCode = findViewById<clearableEditText>(R.id.register_code).text.toString()
            val mNewPhone = findViewById<clearableEditText>(R.id.user_new_phone).text.toString()
            when {
                mCode == "" -> {
                    showToast("请输入验证码")
                }
                mNewPhone == "" -> {
                    showToast("请输入新手机号")
                }
                mNewPhone.length != 11 || !RegexUtils.isMobileSimple(mNewPhone) -> {
                    showToast("请输入正确格式的新手机号")
                }
                else -> {
                    // The old number comes from App.getPhone(), not from the user_phone field used
                    // when the code was sent.
                    viewModel.modifyPhone(mCode, App.getPhone(), mNewPhone)
                }
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int =
        R.layout.activity_modify_phone
}
