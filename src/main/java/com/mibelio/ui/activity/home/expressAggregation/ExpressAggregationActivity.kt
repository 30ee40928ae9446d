/*
 * Collects a shipment's origin and destination districts, package dimensions and weight, then
 * opens the domestic logistics rate query screen with them, or the login screen when no user is
 * logged in. The origin can be prefilled from a device location: once location permission is
 * granted, a coordinate fix goes to the view model, which resolves it to a district, and the
 * getPositionCodeData observer writes that district into the origin field. Typing in either
 * address field sends a district search through the view model, and that side's observer refills
 * the suggestion list. Tapping an entry stores its code and hides the list. The
 * isStartAddressChange and isEndAddressChange flags let programmatic setText calls skip the search
 * and keep the chosen code.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.AddLengthWidthHeightDialog
import com.mibelio.model.home.request.DomesticLogisticsPriceRequestModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.ui.activity.home.domesticLogistics.RateQueryDomesticLogisticsActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.home.AreaAddressAdapter
import com.mibelio.ui.adapter.home.ExpressGoodTypeAdapter
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.utils.RxLocationUtils
import com.mibelio.utils.SaveLatLongUtils
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_express_aggregation.*

class ExpressAggregationActivity : MyBaseActivity() {

    override fun getLayoutID(): Int = R.layout.activity_express_aggregation

    override fun initViewModel() {
        // viewModel is lateinit, so it must be assigned here before initMonitor or initData touch
        // it; any earlier access throws.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun initView() {
        setTopTitle("快递聚合查询")
        initMonitor()
        // First access builds the lazy adapter over mStartAreaList, the same list instance the
        // observer later clears and refills.
        rv_list_start.adapter = mStartAreaListAdapter
        rv_list_end.adapter = mEndAreaListAdapter
        rv_list_good_type.adapter = mGoodTypeAdapter

        //已有定位信息时填入始发地
        if (App.dwAreaId != "" && App.dwLong != "") {
            tv_address_start.setText(App.dwProvince + " " + App.dwCity + " " + App.dwArea)
            // startId is assigned after setText, so the stored code survives even if the start
            // field's watcher clears startId in response to this text change.
            startId = App.dwAreaId
        } else if (App.getdwAreaId() != "") {
            tv_address_start.setText(App.getdwProvince() + " " + App.getdwCity() + " " + App.getdwArea())
            startId = App.getdwAreaId()
        }
    }

    private fun initMonitor() {
        //获取当前定位地址的城市
        viewModel.getPositionCodeData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Success -> {
                    // A null payload leaves every origin field unchanged.
                    resultState.data?.let {
                        startProvince = it.province ?: ""
                        startcity = it.city ?: ""
                        startArea = it.district ?: ""
                        // Clearing the flag before setText makes the watcher skip the search and
                        // not clear startId; the watcher then sets the flag back to true.
                        isStartAddressChange = false
                        tv_address_start.setText(startProvince + " " + startcity + " " + startArea)
                        startId = it.code ?: ""
                        // Persists the resolved district together with its code.
                        SaveLatLongUtils.saveAddress(startProvince, startcity, startArea, startId)
                    }
                }
                is VmState.Error -> showToast(resultState.error.errorMsg)
                else -> {}
            }
        })

        //行政区查询--始发地
        viewModel.queryAreaStartData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Success -> {
                    resultState.data?.let {
                        // Refills the list in place so the click listener, which indexes
                        // mStartAreaList by position, always reads the current results.
                        mStartAreaList.clear()
                        mStartAreaList.addAll(it)
                        mStartAreaListAdapter.setList(mStartAreaList)
                    }
                }
                is VmState.Error -> showToast(resultState.error.errorMsg)
                else -> {}
            }
        })

        //行政区查询--目的地
        viewModel.queryAreaEndData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Success -> {
                    resultState.data?.let {
                        // Same in-place refill for the destination, keeping positions from
                        // mEndAreaListAdapter aligned with mEndAreaList.
                        mEndAreaList.clear()
                        mEndAreaList.addAll(it)
                        mEndAreaListAdapter.setList(mEndAreaList)
                    }
                }
                is VmState.Error -> showToast(resultState.error.errorMsg)
                else -> {}
            }
        })
    }

    override fun getBundleExtras(extras: Bundle?) {
        // A missing bundle or key yields an empty string.
        channelNo = extras?.getString("channelNo") ?: ""
    }

    override fun initData() {
        // With permission already granted, the location fetch starts at once. Otherwise the prompt
        // appears only when PermissionManagerUtils.isRequestPermission(permission_position_status)
        // returns true; when it returns false nothing happens.
        if (XXPermissions.isGranted(this, "android.permission.ACCESS_FINE_LOCATION")) {
            getPositionData()
        } else {
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_position_status)) {
                MessageDialog.build()
                    .setTitle("提示")
                    .setMessage("是否允许${ConstantsVal.getAppName(this)}获取当前位置？")
                    .setOkButton("确定",
                        object :OnDialogButtonClickListener<MessageDialog>{
                        override fun onClick(
                            dialog: MessageDialog,
                            v: View
                        ): Boolean {
                            // Confirming only dismisses the dialog; getPositionData then makes the
                            // real system permission request.
                            dialog.dismiss()
                            getPositionData()
                            return false
                        }
                    })
                    .setCancelButton("取消",
                        object :OnDialogButtonClickListener<MessageDialog>{
                        override fun onClick(
                            dialog: MessageDialog,
                            v: View
                        ): Boolean {
                            // Cancelling leaves the origin as filled by initView, or empty.
                            dialog.dismiss()
                            return false
                        }
                    })
                    .setCancelable(false)
                    .show()
            }
        }
    }

    //获取定位数据
    fun getPositionData() {
        // Only when every requested permission is granted does it go on to fetch a location; the
        // result returns through the getPositionCodeData observer.
        XXPermissions.with(this)
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        RxLocationUtils.getLocationData(
                            this@ExpressAggregationActivity,
                            true
                        ) { aMapLocation ->
                            val longStr = aMapLocation.longitude.toString()
                            val latStr = aMapLocation.latitude.toString()
                            SaveLatLongUtils.saveLogLat(longStr, latStr)
                            // Latitude is passed first here, while saveLogLat above takes
                            // longitude first.
                            viewModel.getPositionCode(latStr, longStr)
                        }
                    }
                }

                // Denial does nothing, so the origin must be typed and picked by hand.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                }
            })
    }

    override fun initListener() {
        //输入发货地
        tv_address_start.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    // Trace: typing "A" with the flag true clears startId, starts a search, shows
                    // the list and scrolls to 154dp. After a list pick sets the flag false, the
                    // resulting setText passes through here without searching, and the line below
                    // re-arms the flag for the next keystroke. Empty text never searches.
                    if (isStartAddressChange) startId = ""
                    if (editable.isNotEmpty() && isStartAddressChange) {
                        viewModel.queryAreaStart(editable.toString())
                        rv_list_start.visible()

                        nestedScrollView.smoothScrollTo(
                            0,
                            this@ExpressAggregationActivity.dp2px(154F)
                        )
                    }
                    isStartAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        //选择始发地
        mStartAreaListAdapter.setOnItemClickListener { _, _, position ->
            val model = mStartAreaList[position]
            // A null name gives an empty code-less label. setText(null) shows empty text, so the
            // selection at length 0 still matches.
            startId = model.code ?: ""
            mStartAddress = model.name ?: ""
            isStartAddressChange = false
            tv_address_start.setText(model.name)
            tv_address_start.setSelection(mStartAddress.length)
            rv_list_start.gone()
        }

        //输入目的地
        tv_address_end.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    // Same flag rule as the origin: a typed change clears endId, so submit is
                    // blocked until a destination is picked again.
                    if (isEndAddressChange) endId = ""
                    if (editable.isNotEmpty() && isEndAddressChange) {
                        viewModel.queryAreaEnd(editable.toString())
                        rv_list_end.visible()
                        nestedScrollView.smoothScrollTo(
                            0,
                            this@ExpressAggregationActivity.dp2px(154F)
                        )
                    }
                    isEndAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        //选择目的地
        mEndAreaListAdapter.setOnItemClickListener { _, _, position ->
            val model = mEndAreaList[position]
            // endId and mEndAddress are set only here; the destination has no location prefill.
            endId = model.code ?: ""
            mEndAddress = model.name ?: ""
            isEndAddressChange = false
            tv_address_end.setText(model.name)
            tv_address_end.setSelection(mEndAddress.length)
            rv_list_end.gone()
        }

        //选择货物类型
        mGoodTypeAdapter.setOnItemClickListener { adapter, view, position ->
            tv_wplx.setText(mGoodTypeList[position])
            // Writes the chosen type string into tv_wplx and hides the list again; positions index
            // mGoodTypeList.
            rv_list_good_type.gone()
        }

        //显示货物类型列表
        ll_good_type.click {
            rv_list_good_type.visible()
        }

        //添加包裹长宽高弹窗
        ll_add_package.click {
            // The dialog returns three strings, which are stored and shown with cm labels; they
            // reach the request only on submit.
            AddLengthWidthHeightDialog(this) { L, K, H ->
                length = L
                wide = K
                high = H
                tv_length.setText("长" + length + "cm  ")
                tv_width.setText("宽" + wide + "cm  ")
                tv_height.setText("高" + high + "cm")
            }.show()
        }

        /**
         * 确认按钮
         */
        tv_submit.click {
            // Weight is checked only for being non-empty.
            val weight = et_kg.text.toString()

            // Checks run in order, so only the first missing item is reported. startId and endId
            // stay empty until a list pick or a resolved location sets them.
            if (startId == "") {
                showToast("请选择始发地")
            } else if (endId == "") {
                showToast("请选择目的地")
            } else if (weight == "") {
                showToast("请输入总重量")
            } else {
                // mRequestModel is one instance reused across submits; each submit overwrites
                // these fields.
                mRequestModel.startId = startId
                mRequestModel.endId = endId
                mRequestModel.length = length
                mRequestModel.wide = wide
                mRequestModel.high = high
                mRequestModel.totalWeight = weight
                mRequestModel.channelNo = channelNo

                // The origin label is read from the field text, so an origin filled by location
                // (never picked from the list) still gets a label.
                mStartAddress = tv_address_start.text.toString()

                // When not logged in, the login screen opens with no extras; the entered values
                // stay in this activity.
                if (!App.isLogin()) {
                    //没有登录
                    startActivity(Intent(this, UserLoginActivity::class.java).putExtras())
                } else {
                    startActivity(
                        Intent(this, RateQueryDomesticLogisticsActivity::class.java).putExtras(
                            "model" to mRequestModel,
                            "startAddress" to mStartAddress,
                            "endAddress" to mEndAddress
                        )
                    )
                }
            }
        }
    }

    private var mRequestModel = DomesticLogisticsPriceRequestModel()

    /**
     * 始发地信息开始----------------------
     */
    private var startProvince = ""
    private var startcity = ""
    private var startArea = ""

    /**
     * 始发地信息结束----------------------
     */

    /**
     * 目的地信息开始---------------------
     */
    private var endProvince = ""
    private var endcity = ""
    private var endArea = ""

    /**
     * 目的地信息结束---------------------
     */
    private var startId = ""    //始发地行政区查询code值
    private var endId = ""       //目的地行政区查询code值
    // Public strings set only by the dimension dialog; they stay empty if it is never used.
    var length = ""
    var wide = ""
    var high = ""

    private var mStartAddress = ""
    private var mEndAddress = ""

    //始发地
    private var isStartAddressChange = true
    // The lazy adapter keeps the list it was built with, so the observer refills mStartAreaList
    // instead of reassigning it.
    private val mStartAreaListAdapter: AreaAddressAdapter
            by lazy { AreaAddressAdapter(mStartAreaList) }
    // Declared after the adapter, but the lazy initializer runs on first access in initView, by
    // which point this list exists.
    private var mStartAreaList: MutableList<QueryAreaResponseModel> = java.util.ArrayList()

    //目的地
    private var isEndAddressChange = true
    private val mEndAreaListAdapter: AreaAddressAdapter
            by lazy { AreaAddressAdapter(mEndAreaList) }
    private var mEndAreaList: MutableList<QueryAreaResponseModel> = java.util.ArrayList()

    //货物类型适配器
    private val mGoodTypeAdapter: ExpressGoodTypeAdapter
            by lazy { ExpressGoodTypeAdapter(mGoodTypeList) }
    private var mGoodTypeList: MutableList<String> = java.util.ArrayList()

    private var channelNo: String = ""
    // lateinit, so any access before initViewModel assigns it throws.
    private lateinit var viewModel: UserViewModel
}
