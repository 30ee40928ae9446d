/*
 * Drives the phone-number login screen: it switches between password and SMS-code modes, checks
 * the input and asks UserViewModel either to send a code or to log in. Results come back through
 * two LiveData streams of VmState that initMonitor observes; these show a loading dialog, store
 * the session in App, broadcast success and close the screen. A one-tap path through
 * UMVerifyHelper prefetches the number, sets up the authorization page and requests a token, with
 * mTokenListener handling the outcome. The mode flags isPasswordLogin, isPasswordHide and
 * isSelectProtocol are shared by the click handlers and decide which fields are checked and sent.
 */
package com.mibelio.ui.activity.me

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cody.bus.ElegantBus

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.RegexUtils
import com.kongzue.baseokhttp.util.JsonMap
import com.kongzue.dialogx.dialogs.WaitDialog
import com.umeng.socialize.UMShareAPI
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.umeng.umverify.view.UMAuthUIConfig
import com.zensatra.base.ext.click
import com.zensatra.base.ext.color
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.invisible
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.old.LoginRegisterUserSelectDialog
import com.mibelio.model.LoginInfoModel
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.utils.AppScreenUtils
import com.mibelio.utils.SmsTimeUtils
import com.mibelio.viewModel.request.UserViewModel

class UserLoginActivity : MyBaseActivity() {

    override fun initData() {

    }

    /**
     * Flipped only by the cb_select click; both login buttons refuse to submit while this is
     * false.
     */
    private var isSelectProtocol: Boolean = false //是否选中协议

    /**
     * 监听登录与验证码发送结果
     */
    @SuppressLint("FragmentLiveDataObserve")
    private fun initMonitor() {
        // Because this observer is bound to the activity lifecycle, results that arrive after the
        // screen is destroyed are not delivered here.
        viewModel.userLoginData.observe(
            this,
            Observer { taskInfoEntityVmState ->
                when (taskInfoEntityVmState) {
                    is VmState.Loading -> {
                        showLoadingDialog()
                    }

                    is VmState.Success -> {

                        val loginInfo = taskInfoEntityVmState.data
                        // On success with null data nothing is stored and the screen stays open,
                        // but the dialog below is still dismissed.
                        loginInfo?.run {
                            showToast("登录成功")
                            // The session is written to App before the broadcast, so code that
                            // reacts to "loginSuccess" can already read the token, phone and id.
                            App.token = loginInfo.token
                            App.phone = loginInfo.userPhone
                            App.id = loginInfo.userId
                            // 发送登录成功通知
                            ElegantBus.getDefault("loginSuccess").post("登录成功")
                            // finish is called only after a non-null login result, which returns
                            // the user to the previous screen.
                            finish()
                        }
                        dismissLoadingDialog()
                    }

                    is VmState.Error -> {
                        // Every Error state ends the same way: the server message is shown and the
                        // loading dialog is closed, so the user can try again.
                        showToast(taskInfoEntityVmState.error.errorMsg)
                        dismissLoadingDialog()
                    }
                }
            }
        )

        // Same Loading/Success/Error pattern as the login observer, but for the SMS-code request
        // triggered by tv_send_code.
        viewModel.commonSendSmsData.observe(
            this
        ) { taskInfoEntityVmState ->
            when (taskInfoEntityVmState) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }

                is VmState.Success -> {
                    val s = taskInfoEntityVmState.data
                    showToast("发送成功")
                    // The countdown starts only after the server confirms the send, so a failed
                    // request leaves the button usable at once.
                    sUtil.startTimer()
                    dismissLoadingDialog()
                }

                is VmState.Error -> {
                    showToast(taskInfoEntityVmState.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }
    }

    private var mLoginRegisterUserSelectDialog: LoginRegisterUserSelectDialog? = null
    private var mLoginInfoModel: LoginInfoModel? = null

    override fun getBundleExtras(extras: Bundle?) {
        // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
        // when no extras are passed at all.
        isPhoneLogin = extras?.getBoolean("isPhoneLogin") ?: true
    }

    private var mOpenId = ""

    /**
     * 一键登录相关
     */
    private fun uMengOneLogin() {
        // One-tap login is tried only when the device reports a SIM operator and the caller
        // allowed it through isPhoneLogin.
        if (PhoneUtils.getSimOperatorByMnc() != "" && isPhoneLogin) { // 预登录
            runOnUiThread {
                // Prefetches the number with a 5000 timeout; the token request below runs only
                // after this prefetch succeeds.
                umVerifyHelper?.accelerateLoginPage(5000, object : UMPreLoginResultListener {
                    override fun onTokenSuccess(vendor: String) {
                        WaitDialog.dismiss()
                        runOnUiThread {
                            // Earlier custom XML and view configs are removed first, so only the
                            // UI config built below applies to the authorization page.
                            umVerifyHelper?.removeAuthRegisterXmlConfig()
                            umVerifyHelper?.removeAuthRegisterViewConfig()
                            // The two privacy links use the same URLs as the go_fw and go_yinsi
                            // links on this screen, and setPrivacyState(false) leaves the privacy
                            // box unchecked at first.
                            umVerifyHelper?.setAuthUIConfig(
                                UMAuthUIConfig.Builder()
                                    .setStatusBarColor(resources.getColor(R.color.white))
                                    .setLightColor(true)
                                    .setPrivacyState(false)
                                    .setNavColor(resources.getColor(R.color.white))
                                    .setAppPrivacyOne("用户协议", ConstantsVal.userProtocol)
                                    .setAppPrivacyTwo("隐私政策", ConstantsVal.privacyPolicy)
                                    .setDialogWidth(AppScreenUtils.getDialogWidth(mContext))
                                    .setDialogHeight(AppScreenUtils.getDialogHeight(mContext))
                                    .create()
                            )
                            // Requests the login token with a 6000 timeout, using this activity as
                            // the context.
                            umVerifyHelper?.getLoginToken(
                                this@UserLoginActivity,
                                6000
                            )
                        }
                    }

                    // A failed prefetch only closes the wait dialog and logs the reason, so the
                    // user keeps the manual login form.
                    override fun onTokenFailed(vendor: String, ret: String) {
                        WaitDialog.dismiss()
                        runOnUiThread { LogUtils.v("xxx", "预取号失败！$ret") }
                    }
                })
            }
        }
    }

    /**
     * Every use goes through a safe call, so while this is null all one-tap steps are silently
     * skipped.
     */
    var umVerifyHelper: UMVerifyHelper? = null

    /**
     * 授权登录状态结果返回 监听
     */
    private val mTokenListener: UMTokenResultListener = object : UMTokenResultListener {
        // The result arrives as a JSON string; it is parsed on the UI thread because the page and
        // dialogs are changed there.
        override fun onTokenSuccess(ret: String) {
            runOnUiThread(Runnable {
                var tokenRet: UMTokenRet? = null
                try {
                    // A parse failure is only printed; tokenRet stays null and the whole block
                    // below is skipped.
                    tokenRet = JSON.parseObject<UMTokenRet>(ret, UMTokenRet::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (tokenRet != null) {
                    // For code 600001 only the loading dialog is dismissed and the method returns,
                    // leaving the authorization page open.
                    if (tokenRet.code == "600001") {
                        dismissLoadingDialog()
                        return@Runnable
                    } else {
                        // Any other success code hides the page's loading indicator and closes the
                        // authorization page.
                        dismissLoadingDialog()
                        umVerifyHelper?.hideLoginLoading()
                        umVerifyHelper?.quitLoginPage()
                    }
                    val token = tokenRet.token
                    if (token != null && token != "") {
                        if (token != "null") {
                            // Token 可用，暂未做后续处理
                        }
                    }
                }
            })
        }

        override fun onTokenFailed(ret: String) {
            // The wait dialog is closed at once, while closing the authorization page is posted to
            // the UI thread below.
            WaitDialog.dismiss()
            runOnUiThread(Runnable {
                umVerifyHelper?.hideLoginLoading()
                umVerifyHelper?.quitLoginPage()
                // The failure payload is read with JsonMap, and only its "code" field decides what
                // the user sees.
                val sMap: JsonMap = JsonMap.parse(ret)
                val code = sMap.getString("code")
                // Any of these seven codes shows one shared toast asking the user to check the SIM
                // card and 4G data; other codes close the page without a message.
                if (code == "600012" || code == "600011" || code == "600007" || code == "600008" || code == "600009" || code == "600015" || code == "600017") {
                    Toast.makeText(
                        mContext, "请检查当前手机是否已停机或者暂无4g网络,请测试手机4g跟sim卡是否能正常使用！！", Toast.LENGTH_SHORT
                    ).show()
                }
                if (code == "700001") {
                    showToast("取消了一键登录")
                    // After the cancel toast, a new instance of this activity is started with no
                    // extras, which means getBundleExtras gets a null Bundle there.
                    startActivity(Intent(this@UserLoginActivity, UserLoginActivity::class.java).putExtras())
                }
            })
        }
    }

    /**
     * Read only by uMengOneLogin; set from the launching Intent in getBundleExtras.
     */
    private var isPhoneLogin: Boolean = true // 是否允许本机号码一键登录
    /**
     * Kept in step with the visible tab by selectPasswordLogin, and read by both login buttons to
     * choose which field to check and which login type to send.
     */
    private var isPasswordLogin: Boolean = true // 是否是密码登录
    /**
     * Starts true to match the masked password field; the eye-icon click toggles it after each
     * swap.
     */
    private var isPasswordHide: Boolean = true // 密码是否隐藏

    /**
     * 登陆方式 是否密码登陆
     */
    @SuppressLint("DefaultLocale")
    private fun selectPasswordLogin(isPasswordLogin: Boolean) {

        // Both tab underlines and both tab colors are reset first, so exactly one tab ends up
        // highlighted whichever mode was active before.
        invisible(findViewById(R.id.line_sms_code))
        invisible(findViewById(R.id.line_password_login))

        findViewById<TextView>(R.id.tv_password_login).setTextColor(color(this, R.color.c_333333))
        findViewById<TextView>(R.id.tv_send_login).setTextColor(color(this, R.color.c_333333))

        // Saved before the views change so the login buttons read the same mode the user now sees.
        this@UserLoginActivity.isPasswordLogin = isPasswordLogin
        if (isPasswordLogin) {// 密码登录
            visible(findViewById<EditText>(R.id.user_phone))
            invisible(findViewById<TextView>(R.id.tv_send_code))
            invisible(findViewById(R.id.line_code))

            visible(findViewById<EditText>(R.id.login_password))
            visible(findViewById<ImageView>(R.id.img_password_hide))

            // The unused input is set to gone so it takes no space, while the send-code button is
            // only made invisible and keeps its place in the row.
            gone(findViewById<EditText>(R.id.login_sms_code))

            visible(findViewById(R.id.line_password_login))
            (findViewById<TextView>(R.id.tv_password_login)).setTextColor(
                color(
                    this, R.color.c_FF4734
                )
            )
        } else {// 验证码
            visible(findViewById<EditText>(R.id.user_phone))
            visible(findViewById<TextView>(R.id.tv_send_code))

            visible(findViewById(R.id.line_code))
            gone(findViewById<EditText>(R.id.login_password))
            gone(findViewById<ImageView>(R.id.img_password_hide))
            visible(findViewById<EditText>(R.id.login_sms_code))

            visible(findViewById(R.id.line_sms_code))
            (findViewById<TextView>(R.id.tv_send_login)).setTextColor(
                color(
                    this, R.color.c_FF4734
                )
            )
        }
    }

    // 验证码倒计时，作用于发送验证码按钮
    private val sUtil by lazy {
        // Lazy, so the TextView is looked up after the layout exists; it is first built when an
        // SMS send succeeds.
        SmsTimeUtils(findViewById<TextView>(R.id.tv_send_code), "code", 120)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        // The two tabs only switch the mode; the inputs are kept, so text typed in one mode is
        // still there after switching back.
        findViewById<LinearLayout>(R.id.ll_password_login).click {
            selectPasswordLogin(true)
        }
        findViewById<LinearLayout>(R.id.ll_code_login).click {
            selectPasswordLogin(false)
        }
        // 手机验证码获取
        findViewById<TextView>(R.id.tv_send_code).click {
            val phoneStr = findViewById<EditText>(R.id.user_phone).text.toString()
            if (phoneStr == "") {
                showToast("请输入手机号")
                return@click
            }
            // A phone number must be exactly 11 characters and pass RegexUtils.isMobileSimple; an
            // entry of 10 digits, for example, gets the format toast.
            if (phoneStr.length == 11 && RegexUtils.isMobileSimple(phoneStr)) {
                viewModel.commonSendSms("2", phoneStr)
            } else {
                showToast("请输入正确格式的手机号")
            }
        }
        // 选中协议
        findViewById<ImageView>(R.id.cb_select).click {
            // The checkbox image is switched together with the flag, so the icon always matches
            // isSelectProtocol.
            isSelectProtocol = !isSelectProtocol
            if (isSelectProtocol) {
                findViewById<ImageView>(R.id.cb_select).setImageResource(R.mipmap.u_login_select)
            } else {
                findViewById<ImageView>(R.id.cb_select).setImageResource(R.mipmap.u_login_unselect)
            }
        }
        // 密码是否可见
        findViewById<ImageView>(R.id.img_password_hide).setOnClickListener {
            // With the flag true (masked), this click unmasks the password and shows the open eye;
            // the flag flips only after the swap.
            if (isPasswordHide) {
                (findViewById<EditText>(R.id.login_password)).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_password_hide)
                    .setImageResource(R.mipmap.login_open_eye)
            } else {
                (findViewById<EditText>(R.id.login_password)).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.img_password_hide)
                    .setImageResource(R.mipmap.login_close_eye)
            }
            isPasswordHide = !isPasswordHide
        }
        // 点击登录
        findViewById<TextView>(R.id.tv_login).click {

            // All three fields are read whatever the mode, but only the one for the current mode
            // is checked and sent.
            val phoneStr = findViewById<EditText>(R.id.user_phone).text.toString()
            val passwordStr = (findViewById<EditText>(R.id.login_password)).text.toString()
            val codeStr = (findViewById<EditText>(R.id.login_sms_code)).text.toString()

            // The checks run in a fixed order: empty phone, phone format, the password or code,
            // then the protocol box, and each failure shows one toast and stops.
            if (phoneStr == "") {
                showToast("请输入手机号")
                return@click
            }

            if (phoneStr.length == 11
                && RegexUtils.isMobileSimple(phoneStr)
            ) { //手机号正确则登陆

                if (isPasswordLogin) {
                    if (passwordStr == "") {
                        showToast("请输入密码")
                        return@click
                    }
                } else {
                    if (codeStr == "") {
                        showToast("请输入验证码")
                        return@click
                    }
                }

                if (!isSelectProtocol) {
                    showToast("请勾选协议")
                    return@click
                }

                // The first argument is "1" for password and "2" for code, and the unused
                // credential is sent as an empty string; this button passes "1" as the last
                // argument.
                if (isPasswordLogin) {// 密码登录
                    viewModel.userLogin("1", "", passwordStr, phoneStr, "1")
                } else {// 验证码登录
                    viewModel.userLogin("2", codeStr, "", phoneStr, "1")
                }
            } else {
                showToast("请输入正确格式的手机号")
            }
        }
        // 经纪人登录
        findViewById<TextView>(R.id.tv_login_jjr).click {

            // Same checks and order as tv_login; the only difference is the last userLogin
            // argument.
            val codeStr = findViewById<EditText>(R.id.login_sms_code).text.toString()
            val phoneStr = findViewById<EditText>(R.id.user_phone).text.toString()
            val passwordStr = (findViewById<EditText>(R.id.login_password)).text.toString()

            if (phoneStr == "") {
                showToast("请输入手机号")
                return@click
            }

            if (phoneStr.length == 11
                && RegexUtils.isMobileSimple(phoneStr)
            ) { //手机号正确则登陆 2验证码1密码登陆

                if (isPasswordLogin) {
                    if (passwordStr == "") {

                        showToast("请输入密码")
                        return@click
                    }
                } else {
                    if (codeStr == "") {

                        showToast("请输入验证码")
                        return@click
                    }
                }

                if (!isSelectProtocol) {

                    showToast("请勾选协议")
                    return@click
                }
                if (isPasswordLogin) {// 密码登录
                    // Passes "2" as the last argument where tv_login passes "1"; the outcome still
                    // arrives through the userLoginData observer.
                    viewModel.userLogin("1", "", passwordStr, phoneStr, "2")
                } else {// 验证码登录
                    viewModel.userLogin("2", codeStr, "", phoneStr, "2")
                }

            } else {
                showToast("请输入正确格式的手机号")
            }
        }
        // 忘记密码
        findViewById<TextView>(R.id.tv_forget_password).click {
            startActivity(Intent(this@UserLoginActivity, ForgetModifyPasswordActivity::class.java).putExtras())
        }
        // 注册
        findViewById<LinearLayout>(R.id.tv_register).click {
            startActivity(Intent(this@UserLoginActivity, UserRegisterActivity::class.java).putExtras())
        }
        // 协议类
        findViewById<TextView>(R.id.go_fw).click {
            // The agreement pages open in WebViewActivity with "link" and "title" extras, using
            // the same URLs as the one-tap privacy config.
            startActivity(
                Intent(this@UserLoginActivity, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.userProtocol,
                    "title" to "用户协议"
                )
            )
        }
        findViewById<TextView>(R.id.go_yinsi).click {
            startActivity(
                Intent(this@UserLoginActivity, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.privacyPolicy,
                    "title" to "隐私政策"
                )
            )
        }
    }

    /**
     * 授权登录回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to UMShareAPI so its callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets UMShareAPI save its own state together with the activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases UMShareAPI after the activity itself has been torn down.
        UMShareAPI.get(this).release()
    }


    private lateinit var viewModel: UserViewModel

    override fun getLayoutID(): Int {
        return R.layout.activity_login
    }

    override fun initViewModel() {
        // Scoped to this activity, so the same UserViewModel and its LiveData survive
        // configuration changes.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun initView() {
        setHeadTopVisibility(View.GONE)
        // Puts the screen in password mode at start, matching the default of isPasswordLogin.
        selectPasswordLogin(true)
        // Registers the observers last; it reads the lateinit viewModel, so it needs initViewModel
        // to have run before this point.
        initMonitor()
    }
}
