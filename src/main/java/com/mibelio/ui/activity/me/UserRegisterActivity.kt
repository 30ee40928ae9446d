/*
 * Runs the registration screen: it collects a phone number, an SMS code, a password, a district
 * and agreement consent, then submits them as a RegisterRequestModel through UserViewModel. Widget
 * listeners call the view model, and the results come back through four streams observed in
 * initMonitor. Those observers show toasts, start the SMS countdown, fill the district suggestion
 * list, or fill the address field from a location lookup. A district comes either from a
 * suggestion picked after typing or from the device location once fine-location permission is
 * granted. Both paths set startId, the code sent on registration, and share isStartAddressChange
 * so that only real typing starts a search.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.RegexUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.model.user.request.RegisterRequestModel
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.ui.adapter.home.AreaAddressAdapter
import com.mibelio.utils.RxLocationUtils
import com.mibelio.utils.SmsTimeUtils
import com.mibelio.view.ChildRecyclerView
import com.mibelio.viewModel.request.UserViewModel

/**
 * 注册页
 */
class UserRegisterActivity : MyBaseActivity() {

    private var mUsePhone = ""

    private var isSelectProtocol = false

    private var mProvince = ""
    private var mCity = ""
    private var mArea = ""
    private var isSelectJs = ""

    override fun getBundleExtras(data: Bundle?) {
        // A missing bundle or key leaves the phone as an empty string rather than null.
        mUsePhone = data?.getString("usePhone") ?: ""
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        setHeadTopVisibility(View.GONE)
        initMonitor()
        findViewById<ChildRecyclerView>(R.id.rv_list_start).adapter = mStartAreaListAdapter
    }

    /**
     * Lazy so the send_code view is looked up only after the layout exists; the countdown starts
     * only after a successful SMS send.
     */
    val sUtil: SmsTimeUtils by lazy {
        SmsTimeUtils(findViewById<TextView>(R.id.send_code), "code", 120)
    }

    override fun initData() {
        // When permission is already granted, the manual address field is swapped for the editable
        // one and a location lookup starts straight away, with no prompt dialog.
        if (XXPermissions.isGranted(this, "android.permission.ACCESS_FINE_LOCATION")) {
            //获取当前位置
            gone(findViewById(R.id.tv_address))
            visible(findViewById(R.id.tv_address_start))
            getPositionData()
        }
    }

    private lateinit var viewModel: UserViewModel

    /**
     * District code sent with registration; empty means no district is chosen, which blocks
     * submission.
     */
    private var startId = ""
    /**
     * False marks the next text change as programmatic, so the watcher skips the search once and
     * then resets this to true.
     */
    private var isStartAddressChange = true
    /**
     * Lazy delays construction until first use, by which time mStartAreaList (declared below) has
     * been initialised, so the adapter wraps that same list instance.
     */
    private val mStartAreaListAdapter: AreaAddressAdapter by lazy { AreaAddressAdapter(mStartAreaList) }
    private var mStartAreaList: MutableList<QueryAreaResponseModel> = ArrayList()

    private fun initMonitor() {
        // Reads the lateinit viewModel, so initViewModel must have run before initView or this
        // access throws.
        viewModel.commonSendSmsData.observe(this) {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("发送成功")
                    // The countdown on the send button starts only after the server confirms the
                    // send, not on tap.
                    sUtil.startTimer()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }

        viewModel.userRegisterData.observe(this) {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("注册成功")
                    // The activity finishes before the loading dialog is dismissed.
                    finish()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }

        viewModel.queryAreaStartData.observe(this) {
            when (it) {
                is VmState.Loading -> {}
                is VmState.Success -> {
                    it.data?.let { data ->
                        mStartAreaList.clear()
                        mStartAreaList.addAll(data)
                        mStartAreaListAdapter.setList(mStartAreaList)
                    }
                }
                is VmState.Error -> showToast(it.error.errorMsg)
            }
        }

        viewModel.getPositionCodeData.observe(this) {
            when (it) {
                is VmState.Loading -> {}
                is VmState.Success -> {
                    it.data?.apply {
                        // Set before setText below so the resolved address does not start a
                        // suggestion search and wipe startId.
                        isStartAddressChange = false
                        // A null code leaves startId empty, which registration treats as no
                        // district selected.
                        startId = code ?: ""
                        mProvince = province ?: ""
                        mCity = city ?: ""
                        mArea = district ?: ""
                        findViewById<EditText>(R.id.tv_address_start).setText("${mProvince} ${mCity} ${mArea}")
                    }
                }
                is VmState.Error -> showToast(it.error.errorMsg)
            }
        }
    }

    override fun initListener() {

        findViewById<EditText>(R.id.tv_address_start).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(editable: Editable) {
                try {
                    // Example: typing one character with the flag true clears startId, queries
                    // areas for the text and shows the list; after setText with the flag false,
                    // nothing is queried. Empty text never queries and does not clear startId.
                    if (editable.isNotEmpty() && isStartAddressChange) {
                        startId = ""
                        viewModel.queryAreaStart(editable.toString())
                        visible(findViewById(R.id.rv_list_start))
                    }
                    // Always reset so that only the single change right after a programmatic
                    // setText is skipped.
                    isStartAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        mStartAreaListAdapter.setOnItemClickListener { _, _, position ->
            val bean = mStartAreaList[position]
            // Picking a suggestion is the only typing-driven way to set startId, because any typed
            // edit clears it.
            startId = bean.code ?: ""
            isStartAddressChange = false
            findViewById<EditText>(R.id.tv_address_start).setText(bean.name)
            // Moves the cursor to the end of the chosen name; a null name puts it at 0.
            findViewById<EditText>(R.id.tv_address_start).setSelection(bean.name?.length ?: 0)
            gone(findViewById(R.id.rv_list_start))
        }

        findViewById<ImageView>(R.id.img_password_hide).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isPasswordHide starts true, so the first tap reveals the password and swaps the
                // icon to the open eye.
                if (isPasswordHide) {
                    findViewById<EditText>(R.id.login_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.img_password_hide).setImageResource(R.mipmap.login_open_eye)
                } else {
                    findViewById<EditText>(R.id.login_password).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.img_password_hide).setImageResource(R.mipmap.login_close_eye)
                }
                isPasswordHide = !isPasswordHide
            }
        })

        findViewById<TextView>(R.id.tv_address).click {
            // Asks for location (with a prompt if permission is not yet granted) and swaps the
            // fields regardless of the outcome.
            getPerMission()
            gone(findViewById(R.id.tv_address))
            visible(findViewById(R.id.tv_address_start))
        }
        findViewById<ImageView>(R.id.cb_select).click {
            // The icon is driven from the toggled flag, so the image and isSelectProtocol stay in
            // step.
            isSelectProtocol = !isSelectProtocol
            if (isSelectProtocol) {
                findViewById<ImageView>(R.id.cb_select).setImageResource(R.mipmap.u_login_select)
            } else {
                findViewById<ImageView>(R.id.cb_select).setImageResource(R.mipmap.u_login_unselect)
            }
        }

        findViewById<TextView>(R.id.send_code).click {
            val phone = findViewById<EditText>(R.id.user_phone).text.toString()
            when {
                phone == "" -> showToast("请输入手机号")
                // The number must be exactly 11 characters and pass RegexUtils.isMobileSimple; the
                // first argument is passed through to the view model unchanged.
                phone.length == 11 && RegexUtils.isMobileSimple(phone) -> viewModel.commonSendSms("1", phone)
                else -> showToast("请输入正确格式的手机号")
            }
        }

        findViewById<TextView>(R.id.go_fw).click {
            startActivity(
                Intent(this@UserRegisterActivity, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.userProtocol,
                    "title" to "用户协议",
                )
            )
        }
        findViewById<TextView>(R.id.go_yinsi).click {
            startActivity(
                Intent(this@UserRegisterActivity, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.privacyPolicy,
                    "title" to "隐私政策",
                )
            )
        }

        // Checks run in a fixed order and stop at the first failure: phone empty, phone format,
        // code empty, password empty, no district, protocol unchecked. For example, a valid phone
        // with an empty code only shows the code prompt.
        findViewById<TextView>(R.id.tv_register).click {
            val phone = findViewById<EditText>(R.id.user_phone).text.toString()
            val phoneCode = findViewById<EditText>(R.id.et_code).text.toString()
            when {
                phone == "" -> showToast("请输入手机号")
                phone.length == 11 && RegexUtils.isMobileSimple(phone) -> {
                    when {
                        phoneCode == "" -> showToast("请输入验证码")
                        else -> {
                            val pass = findViewById<EditText>(R.id.login_password).text.toString()
                            when {
                                pass == "" -> showToast("请输入登录密码")
                                else -> if (startId == "") {
                                    showToast("请选择省市区")
                                } else if (!isSelectProtocol) {
                                    showToast("请勾选协议")
                                } else {
                                    // districtCode carries startId, from either a picked
                                    // suggestion or the location lookup.
                                    val requestModel = RegisterRequestModel(
                                        userPhone = phone,
                                        userPassword = pass,
                                        smsCode = phoneCode,
                                        districtCode = startId
                                    )
                                    viewModel.userRegister(requestModel)
                                }
                            }
                        }
                    }
                }
                else -> showToast("请输入正确格式的手机号")
            }
        }
    }

    override fun initViewModel() {
        // Scoped to this activity, so the same UserViewModel instance survives configuration
        // changes.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * True means the password field is currently masked; the eye click flips it after changing the
     * transformation.
     */
    private var isPasswordHide = true
    private var isPasswordCheckHide = true

    private fun getPerMission() {
        // When permission is already granted this skips the dialog; otherwise the user confirms
        // first, and confirming goes on to the system permission request in getPositionData.
        if (XXPermissions.isGranted(this, "android.permission.ACCESS_FINE_LOCATION")) {
            //获取当前位置
            getPositionData()
        } else {
            // 显示提示对话框
            MessageDialog.build()
                .setTitle("提示")
                .setMessage("是否允许${ConstantsVal.getAppName(this)}获取当前位置？")
                .setOkButton("确定", object : OnDialogButtonClickListener<MessageDialog?> {
                    override fun onClick(baseDialog: MessageDialog?, v: View): Boolean {
                        baseDialog?.dismiss()
                        //申请权限
                        getPositionData()
                        return false
                    }
                })
                .setCancelButton("取消", object : OnDialogButtonClickListener<MessageDialog?> {
                    override fun onClick(baseDialog: MessageDialog?, v: View): Boolean {
                        baseDialog?.dismiss()
                        return false
                    }
                })
                .setCancelable(false)
                .show()
        }
    }

    private fun getPositionData() {
        XXPermissions.with(this)
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Location is read only when every requested permission was granted.
                    if (all) {
                        RxLocationUtils.getLocationData(
                            this@UserRegisterActivity,
                            true
                        ) {
                            // Coordinates are passed as strings, latitude first, to
                            // getPositionCode, whose result arrives in the getPositionCodeData
                            // observer.
                            val lon = it.longitude.toString()
                            val lat = it.latitude.toString()
                            viewModel.getPositionCode(lat, lon)
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {

                }
            })
    }

}
