/*
 * Verifies a phone number during registration by SMS code before moving to the next registration
 * step. Tapping send_code checks the number and asks the view model for an SMS; a timer on
 * send_code starts only when producesmsData emits. Tapping tv_next checks the phone, the code and
 * the agreement toggle, in that order, then submits them. When registerPasswordValideData emits,
 * UserRegisterActivity is opened with the phone number. Two links open the user agreement and the
 * privacy policy in WebViewActivity.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.utils.SmsTimeUtils
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_register_validate.*

/**
 *  注册-验证手机号页面
 */
class RegisterValidateActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    // Lazy, so send_code is only read once the layout views exist.
    private val sUtil by lazy {
        SmsTimeUtils(send_code, "code", 120)
    }

    // Flipped by cb_select, which swaps its image to show the state; the next step is blocked
    // while false.
    private var isSelectProtocol = false  //是否勾选相关协议

    override fun initView() {
        setHeadTopVisibility(View.GONE)
    }

    override fun initData() {
        //发送短信验证码
        viewModel.producesmsData.observe(this, {
            sUtil.startTimer()
        })

        //注册-密码验证
        viewModel.registerPasswordValideData.observe(this, {
            showToast("验证成功")
            // The phone is read from the field when the response arrives, not when next was
            // tapped.
            val usePhone = user_phone.text.toString()
            startActivity(Intent(this, UserRegisterActivity::class.java).putExtras("usePhone" to usePhone))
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

        //发送短信验证码
        send_code.click {
            val phone = user_phone.text.toString()

            // The empty check comes first so that an empty field gets its own message.
            when {
                phone == "" -> {
                    showToast("请输入手机号")
                }
                // Needs exactly 11 characters that also pass RegexUtils.isMobileSimple; a 10-digit
                // entry falls to the format message.
                phone.length == 11 && RegexUtils.isMobileSimple(phone) -> {
                    viewModel.producesms("1",phone)
                }
                else -> {
                    showToast("请输入正确格式的手机号")
                }
            }
        }

        //下一步
        tv_next.click {
            val phone = user_phone.text.toString()
            val code = et_code.text.toString()
            when {
                phone == "" -> {
                    showToast("请输入手机号")
                }
                phone.length == 11 && RegexUtils.isMobileSimple(phone) -> {
                    // With a valid phone, the code must be non-empty and the agreement toggled
                    // before anything is submitted.
                    when {
                        code == "" -> {
                            showToast("请输入验证码")
                        }
                        !isSelectProtocol -> {
                            showToast("请勾选协议")
                        }
                        else -> {
                            viewModel.registerPasswordValide(code, phone)
                        }
                    }
                }
                else -> {
                    showToast("请输入正确格式的手机号")
                }
            }
        }

        //协议跳转
        go_fw.click {
            // The link and title extras tell WebViewActivity what to load and display.
            startActivity(Intent(this, WebViewActivity::class.java).putExtras(
                "link" to ConstantsVal.userProtocol,
                "title" to "用户协议"
            ))
        }
        //隐私协议跳转
        go_yinsi.click {
            startActivity(Intent(this, WebViewActivity::class.java).putExtras(
                "link" to ConstantsVal.privacyPolicy,
                "title" to "隐私政策"
            ))
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_register_validate
}
