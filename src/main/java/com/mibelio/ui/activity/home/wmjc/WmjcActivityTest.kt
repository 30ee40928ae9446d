/*
 * Collects a sender address, a packaging type and a total weight, then opens the rate-query
 * screen. Startup code asks for fine location. A granted fix goes to viewModel.getPositionCode,
 * and the observer set in initMonitor writes the result into the start-address field. The text
 * watcher on that field searches areas only while the user types. The isStartAddressChange flag
 * lets the observer's own setText pass without a search. Submitting checks the express type, then
 * the weight, then login.
 */
package com.mibelio.ui.activity.home.wmjc

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.GoodsTypeModel
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.home.request.InterExpressPriceRequestModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.home.AreaAddressAdapter
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.utils.RxLocationUtils
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_wmjc.*

class WmjcActivityTest : MyBaseActivity() {
    // Assigned only in initViewModel; reading it before then throws
    // UninitializedPropertyAccessException, so initViewModel must run before initMonitor or
    // initData.
    private lateinit var viewModel: UserViewModel
    // Index into mBZTypeOption of the chosen packaging, passed back to the picker so reopening it
    // preselects the last choice.
    private var bzOption = 0
    private var wplxOption = 0
    private var startProvince: String = ""
    private var startcity: String = ""
    private var startArea: String = ""
    // Screen y of the first view given to smoothToView; once nonzero it is never recomputed.
    private var dy = 0
    private var nestedScrollViewTop = 0
    // True means the next edit of et_start_address came from the user; the location observer sets
    // it false just before its own setText so exactly one edit skips the area query.
    private var isStartAddressChange = true
    // The lazy block reads mStartAreaList on first access, so the adapter keeps that list object
    // even if the field is later reassigned.
    private val mStartAreaListAdapter by lazy { AreaAddressAdapter(mStartAreaList) }
    private var mStartAreaList: MutableList<QueryAreaResponseModel> = mutableListOf()
    // Area code of the located position; cleared when the user types so an old code is not kept
    // with new text.
    private var startId: String = ""
    private var mGoodTypeList: MutableList<GoodsTypeModel> = mutableListOf()
    private var mGoodTypeListString: MutableList<String> = mutableListOf()
    private var mEndCountry: String = ""
    // Zero means no express type chosen, and submit rejects it; any other value is sent as a
    // string in packageType.
    private var mExpressType = 0
    private var model = InternalExpressRequestModel()
    private val mRequestModel by lazy { InterExpressPriceRequestModel() }


    // Picker indices map straight into this list, and tv_bz shows index 0 until the user picks.
    private val mBZTypeOption by lazy {
        mutableListOf("包裹", "箱子", "文件袋", "防水袋", "托盘", "其他", "布卷")
    }

    override fun initView() {
        setWhiteTitle("外贸进仓")
        //监听
        initMonitor()
        rv_list_start.adapter = mStartAreaListAdapter
    }

    private fun initMonitor() {
        // The observer is tied to this activity's lifecycle; Loading does nothing, and Success
        // with null data leaves every field unchanged.
        viewModel.getPositionCodeData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    val it = resultState.data
                    if (it != null) {
                        startProvince = it.province ?: ""
                        startcity = it.city ?: ""
                        startArea = it.district ?: ""
                        // Must come before setText, otherwise afterTextChanged would see a user
                        // edit, clear startId and run queryAreaStart.
                        isStartAddressChange = false
                        et_start_address.setText(startProvince + " " + startcity + " " + startArea)
                        startId = it.code ?: ""
                    }
                }
                is VmState.Error -> showToast(resultState.error.errorMsg)
            }
        })
        // Areas found for the typed start address fill the list under the field.
        viewModel.queryAreaStartData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Success -> {
                    resultState.data?.let {
                        mStartAreaList.clear()
                        mStartAreaList.addAll(it)
                        mStartAreaListAdapter.setList(mStartAreaList)
                    }
                }
                is VmState.Error -> showToast(resultState.error.errorMsg)
                else -> {}
            }
        })
    }

    override fun initData() {
        tv_bz.text = mBZTypeOption[0]
        // Already granted goes straight to the request; otherwise a prompt is shown only when
        // isRequestPermission(permission_position_status) returns true, and if it returns false the start address stays
        // empty.
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
            getPositionData()
        } else {
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_position_status)) {
                MessageDialog.build()
                    .setTitle("提示")
                    .setMessage("是否允许${ConstantsVal.getAppName(this)}获取当前位置？")
                    .setOkButton(
                        "确定",
                        object : OnDialogButtonClickListener<MessageDialog> {
                            override fun onClick(dialog: MessageDialog, v: View): Boolean {
                                dialog.dismiss()
                                // Dismiss first, then run the system permission request.
                                getPositionData()
                                return false
                            }
                        })
                    .setCancelButton(
                        "取消",
                        object : OnDialogButtonClickListener<MessageDialog> {
                            override fun onClick(dialog: MessageDialog, v: View): Boolean {
                                dialog.dismiss()
                                return false
                            }
                        })
                    .setCancelable(false)
                    .show()
            }
        }
    }

    // Asks XXPermissions for fine location. Only when every permission is granted does it read a
    // location and pass latitude then longitude, as strings, to getPositionCode. The answer
    // arrives through the observer in initMonitor, and a denial does nothing.
    private fun getPositionData() {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, allGranted: Boolean) {
                    if (allGranted) {
                        RxLocationUtils.getLocationData(this@WmjcActivityTest, true) {
                            val lng = it.longitude.toString()
                            val lat = it.latitude.toString()
                            viewModel.getPositionCode(lat, lng)
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>?, doNotAskAgain: Boolean) {
                }
            })
    }

    // On the first call, stores v's on-screen y in dy; later calls reuse that value. It also
    // records the scroll view's top and then smooth-scrolls to offset dy.
    private fun smoothToView(v: View) {
        val localRect = Rect()
        v.getGlobalVisibleRect(localRect)
        val left: Int = localRect.left
        val right: Int = localRect.right
        val top: Int = localRect.top
        val bottom: Int = localRect.bottom
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        if (dy == 0) {
            dy = location[1]
        }
        Log.e("syy", "syy===dy==  $dy")
        val location1 = IntArray(2)
        nestedScrollView.getLocationOnScreen(location1)
        nestedScrollViewTop = location1[1]
        Log.e("syy", "syy==nestedScrollViewTop===  $nestedScrollViewTop")

        nestedScrollView.smoothScrollTo(0, dy)
    }

    override fun initListener() {
        //寄件地址
        et_start_address.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // A non-empty user edit clears startId, queries areas, shows the result list and
            // scrolls to 154dp. Empty or programmatic edits skip all of that.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.isNotEmpty()) {
                        if (isStartAddressChange) {
                            startId = ""
                            viewModel.queryAreaStart(s.toString())
                            rv_list_start.visible()
                            nestedScrollView.smoothScrollTo(0, dp2px(154f))
                        }
                    }
                    // Runs on every edit, empty ones included, so only the one edit after a
                    // programmatic setText is skipped.
                    isStartAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })

        //目的地选择
        tv_address_end.click {
        }
        //提交
        tv_submit.click {
            // Checks run in order: express type, then weight; only after both pass is the request
            // model filled, then login is checked.
            val expressKg = et_kg.text.toString()
            if (mExpressType == 0) {
                showToast("请选择快递类型")
                return@click
            }

            // Only an empty field is rejected; text such as "0" or spaces passes through as the
            // weight.
            if (expressKg == "") {
                showToast("请输入总重量")
                return@click
            }
            mRequestModel.packageType = mExpressType.toString()
            mRequestModel.totalWeight = expressKg
            // If not logged in, it opens the login screen instead. The values already written to
            // mRequestModel stay set for the next tap.
            if (!App.isLogin()) {
                startActivity(Intent(this@WmjcActivityTest, UserLoginActivity::class.java).putExtras())
                return@click
            }
            startActivity(
                Intent(this@WmjcActivityTest, WmjcRateQueryActivity::class.java).putExtras()
            )
        }
        //目的地
        ll_address_end.click {
        }
        //包装类型
        ll_bz.click {
            // Builds a new picker each tap, preselecting bzOption. A selection updates both the
            // label and the stored index.
            val builder: OptionsPickerView<String> = OptionsPickerBuilder(
                mContext, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(v: View, options1: Int, option2: Int, options3: Int): Boolean {
                        tv_bz.text = mBZTypeOption[options1]
                        bzOption = options1
                        return false
                    }
                }
            )
                .setSelectOptions(bzOption)
                .setTitleText("包装方式")
                .build()
            builder.setPicker(mBZTypeOption)
            builder.show()
        }
    }


    override fun initViewModel() {
        // Scoped to this activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun getLayoutID(): Int {
        // This layout supplies the synthetic views used above, such as et_start_address,
        // nestedScrollView and tv_submit.
        return R.layout.activity_wmjc
    }
}
