/*
 * Collects a foreign-trade warehouse-entry quote request and hands it to the rate query screen.
 * The origin can come from cached location values, from a device location turned into an area
 * code, or from a keyword search list. Destinations are loaded once into a picker, and warehouses
 * are searched by destination and keyword. initMonitor's observers copy view-model results into
 * the shared lists and fields, and the text watchers start the searches. viewModel must be
 * assigned by initViewModel before initView calls initMonitor, or the lateinit access throws.
 */
package com.mibelio.ui.activity.home.wmjc

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.visible
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.GoodsTypeModel
import com.mibelio.model.home.request.WareHousePriceRequestModel
import com.mibelio.model.home.request.WareHouseShowModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.model.home.response.WareHouseKeyResponseModel
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.home.AreaAddressAdapter
import com.mibelio.ui.adapter.home.WarehouseAdapter
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.utils.RxLocationUtils
import com.mibelio.utils.SaveLatLongUtils
import com.mibelio.viewModel.request.UserViewModel
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import kotlinx.android.synthetic.main.activity_wmjc.*

class WmjcActivity : MyBaseActivity() {

    // Package type labels; initData shows the first one, 包裹, as the default in tv_bz.
    private val mBZTypeOption by lazy {
        mutableListOf("包裹", "箱子", "文件袋", "防水袋", "托盘", "其他", "布卷")
    }

    private var bzOption = 0
    // Index of the last destination picked, passed to setSelectOptions so the picker reopens on
    // the same entry.
    var mddOption = 0
    private var wplxOption = 0

    // Origin parts filled only by the location lookup result, then passed to
    // SaveLatLongUtils.saveAddress together with startId.
    private var startProvince = ""
    private var startcity = ""
    private var startArea = ""
    // Set to false just before code calls setText on the origin field, so the watcher skips one
    // search; afterTextChanged then sets it back to true.
    private var isStartAddressChange = true // 是否可以调用起始地接口

    // Built lazily over mStartAreaList, so the adapter holds the same list instance that the
    // observer refills.
    private val mStartAreaListAdapter: AreaAddressAdapter by lazy {
        AreaAddressAdapter(mStartAreaList)
    }
    // Cleared and refilled in place on each search result, never reassigned, so the adapter and
    // the click handler index the same data.
    private var mStartAreaList = mutableListOf<QueryAreaResponseModel>()
    // Area code of the chosen origin. Typing in the origin field clears it, and submit refuses
    // while it is empty, so text alone never counts as a chosen origin.
    private var startId = ""
    private var mStartAddress = ""

    // Same one-shot skip rule as isStartAddressChange, applied to the warehouse field.
    var isWarehouseAddressChange = true // 是否可以调用仓库接口
    private val mWarehouseListAdapter: WarehouseAdapter by lazy {
        WarehouseAdapter(mWarehouseList)
    }
    var mWarehouseList = mutableListOf<WareHouseKeyResponseModel>()
    // twId of the chosen warehouse. It is cleared on typing and on a new destination, and submit
    // is blocked while it is empty.
    var mWarehouseId = ""

    // 目的地
    var mMddListString = mutableListOf<String>()

    private var mGoodTypeList = mutableListOf<GoodsTypeModel>()
    private var mGoodTypeListString = mutableListOf<String>()

    // Assigned in initViewModel.
    lateinit var viewModel: UserViewModel

    // 提交保留参数
    private val mRequestModel: WareHousePriceRequestModel by lazy {
        // One instance reused across submits; each valid submit overwrites its fields before it is
        // passed on.
        WareHousePriceRequestModel()
    }

    // 渠道编码
    private var channelNo = ""
    // Prefills the origin from the in-memory location fields in App, and falls back to the App
    // getter values when those are empty.
    override fun initView() {
        setWhiteTitle("外贸进仓")
        initMonitor()
        rv_list_start.adapter = mStartAreaListAdapter
        rv_list_warehouse.adapter = mWarehouseListAdapter
        // Needs both an area id and a longitude, e.g. dwAreaId "x" with empty dwLong falls through
        // to the getter branch.
        if (App.dwAreaId != "" && App.dwLong != "") {
            et_start_address.setText(App.dwProvince + " " + App.dwCity + " " + App.dwArea)
            startId = App.dwAreaId.toString()
        } else if (App.getdwAreaId() != "") {
            et_start_address.setText(App.getdwProvince() + " " + App.getdwCity() + " " + App.getdwArea())
            startId = App.getdwAreaId()
        }
    }

    // Registers one observer per request; Error states only show a toast, and other states are
    // ignored.
    private fun initMonitor() {
        viewModel.getPositionCodeData.observe(this) { state ->
            when (state) {
                is VmState.Success -> {
                    state.data?.let { data ->
                        startProvince = data.province ?: ""
                        startcity = data.city ?: ""
                        startArea = data.district ?: ""
                        // Cleared before setText so the watcher does not start an area search on
                        // the address it was just given.
                        isStartAddressChange = false
                        et_start_address.setText("${startProvince} ${startcity} ${startArea}")
                        // A null code leaves startId empty, so submit still asks for an origin.
                        startId = data.code ?: ""
                        SaveLatLongUtils.saveAddress(
                            startProvince,
                            startcity,
                            startArea,
                            startId
                        ) // 保存起始地信息
                    }
                }
                is VmState.Error -> showToast(state.error.errorMsg)
                else -> {}
            }
        }
        viewModel.queryAreaStartData.observe(this) { state ->
            when (state) {
                is VmState.Success -> {
                    state.data?.let {
                        // Refills the adapter's own list and then refreshes it with setList.
                        mStartAreaList.clear()
                        mStartAreaList.addAll(it)
                        mStartAreaListAdapter.setList(mStartAreaList)
                    }
                }
                is VmState.Error -> showToast(state.error.errorMsg)
                else -> {}
            }
        }
        viewModel.queryWarehouseKeyData.observe(this) { state ->
            when (state) {
                is VmState.Success -> {
                    state.data?.let {
                        mWarehouseList.clear()
                        mWarehouseList.addAll(it)
                        // Same in-place refresh for warehouse search results.
                        mWarehouseListAdapter.setList(mWarehouseList)
                    }
                }
                is VmState.Error -> showToast(state.error.errorMsg)
                else -> {}
            }
        }
        viewModel.queryWarehouseData.observe(this) { state ->
            when (state) {
                is VmState.Success -> {
                    state.data?.let {
                        // Only city names are kept, so the picker index options1 maps straight
                        // into this list.
                        mMddListString.clear()
                        it.forEach { item ->
                            mMddListString.add(item.city)
                        }
                    }
                }
                is VmState.Error -> showToast(state.error.errorMsg)
                else -> {}
            }
        }
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Read from the launching intent; it is not used elsewhere in this class.
        channelNo = extras?.getString("channelNo") ?: ""
    }

    override fun initData() {
        tv_bz.text = mBZTypeOption[0]
        // Loads destinations at once so the picker has entries before the user opens it.
        viewModel.queryWarehouse() // 获取目的地
        // With location already granted, it fetches the position straight away; otherwise it asks
        // first in a dialog, and only when PermissionManagerUtils allows.
        if (XXPermissions.isGranted(
                this,
                Permission.ACCESS_FINE_LOCATION
            )
        ) { // 已授权定位权限
            getPositionData()
        } else {
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_position_status)) {
                MessageDialog.build()
                    .setTitle("提示")
                    .setMessage("是否允许${ConstantsVal.getAppName(this)}获取当前位置？")
                    .setOkButton("确定") { dialog, _ ->
                        dialog.dismiss()
                        getPositionData()
                        false
                    }
                    .setCancelButton("取消") { dialog, _ ->
                        dialog.dismiss()
                        false
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    // Requests the location permission and continues only when every requested permission is
    // granted.
    fun getPositionData() {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        RxLocationUtils.getLocationData(this@WmjcActivity, all) {
                            // saveLogLat takes longitude first, while getPositionCode takes
                            // latitude first; swapping either breaks the lookup.
                            SaveLatLongUtils.saveLogLat(
                                it.longitude.toString(),
                                it.latitude.toString()
                            )
                            // The result arrives in the getPositionCodeData observer, which fills
                            // the origin field and startId.
                            viewModel.getPositionCode(
                                it.latitude.toString(),
                                it.longitude.toString()
                            )
                        }
                    }
                }

                // A denial does nothing, and the origin stays as initView left it.
                override fun onDenied(permissions: List<String>, never: Boolean) {

                }
            })
    }

    override fun initListener() {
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

            // Starts a keyword search only for non-empty text typed by the user, and always clears
            // the skip flag afterwards.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.isNotEmpty() && isStartAddressChange) {
                        // Cleared so stale codes never survive edited text; a list item must be
                        // picked again.
                        startId = ""
                        viewModel.queryAreaStart(s.toString())
                        rv_list_start.visible()
                        // Scrolls 154dp down so the suggestion list comes into view.
                        nestedScrollView.smoothScrollTo(0, dp2px(154f))
                    }
                    isStartAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
        // 仓库
        et_warehouse.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.isNotEmpty() && isWarehouseAddressChange) {
                        mWarehouseId = ""
                        // The current destination text is sent with the keyword, so results narrow
                        // to that city when one is set.
                        viewModel.queryWarehouseKey(
                            tv_address_end.text.toString(),
                            s.toString()
                        )
                        rv_list_warehouse.visible()
                        nestedScrollView.smoothScrollTo(0, dp2px(154f))
                    }
                    isWarehouseAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
        // 选择目的地
        ll_address_end.click {
            // Destination picker. A new choice clears the warehouse field, id and list, because
            // those belong to the old destination.
            if (mMddListString.isEmpty()) {
                viewModel.queryWarehouse() // 获取目的地
                return@click
            }
            val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(
                mContext
            ) { _, options1, _, _ ->
                // 返回的分别是选择的坐标位置
                tv_address_end.text = mMddListString[options1]
                mddOption = options1
                // Setting empty text would not search anyway; the flag is still reset to true by
                // the watcher.
                isWarehouseAddressChange = false
                et_warehouse.setText("")
                mWarehouseId = ""
                mWarehouseList.clear()
                mWarehouseListAdapter.setList(mWarehouseList)
                false
            }
                .setSelectOptions(mddOption)
                .setTitleText("目的地")
                .build();
            pickerView.setPicker(mMddListString)
            pickerView.show()
        }
        // 选择起始地
        mStartAreaListAdapter.setOnItemClickListener { adapter, view, position ->
            val model = mStartAreaList[position]
            // A picked item sets the code that submit checks; a null code leaves startId empty.
            startId = model.code ?: ""
            mStartAddress = model.name ?: ""
            // Lets setText fill the field without starting another search, then hides the list.
            isStartAddressChange = false
            et_start_address.setText(model.name)
            et_start_address.setSelection(mStartAddress.length)
            rv_list_start.gone()

        }
        // 选择仓库
        mWarehouseListAdapter.setOnItemClickListener { adapter, view, position ->
            val model = mWarehouseList[position]
            // Picking a warehouse also overwrites the destination with the warehouse's city, which
            // keeps the two consistent.
            tv_address_end.text = model.city
            mWarehouseId = model.twId ?: ""
            val length = model.warehouseName ?: ""
            isWarehouseAddressChange = false
            et_warehouse.setText(model.warehouseName)
            // The cursor goes to the end of the name, with an empty name when warehouseName is
            // null.
            et_warehouse.setSelection(length.length)
            rv_list_warehouse.gone()
        }
        // Checks run in order and stop at the first gap: origin, destination, warehouse, weight,
        // count, volume. Only empty text is rejected.
        tv_submit.click { // 提交
            val weight = et_kg.text.toString()
            val sl = et_num.text.toString()
            val volume = et_volume.text.toString()
            if (startId == "") {
                showToast("请选择始发地")
                return@click
            } else if (tv_address_end.text.toString() == "") {
                showToast("请选择目的地")
                return@click
            } else if (mWarehouseId == "") {
                showToast("请选择仓库")
                return@click
            } else if (weight == "") {
                showToast("请输入总重量")
                return@click
            } else if (sl == "") {
                showToast("请输入货物件数")
                return@click
            } else if (volume == "") {
                showToast("请输入体积")
                return@click
            } else {
                // The request carries the destination as text but the origin as an area code.
                mRequestModel.endPlace = tv_address_end.text.toString()
                mRequestModel.startPlace = startId
                mRequestModel.twId = mWarehouseId
                mRequestModel.totalWeight = weight
                mRequestModel.totalVolume = volume
                mRequestModel.number = sl
                // Holds the display texts of the three places for the next screen.
                val showModel = WareHouseShowModel()
                showModel.startAddress = et_start_address.text.toString()
                showModel.endAddress = tv_address_end.text.toString()
                showModel.endWareHouse = et_warehouse.text.toString()
                // Without a login, it opens the login screen with no extras, so the quote data is
                // not passed along.
                if (!App.isLogin()) {
                    startActivity(
                        Intent(this@WmjcActivity, UserLoginActivity::class.java).putExtras()
                    )
                } else {
                    startActivity(
                        Intent(this@WmjcActivity, WmjcRateQueryActivity::class.java).putExtras(
                            "model" to mRequestModel,
                            "wareHouseShowModel" to showModel
                        )
                    )
                }
            }
        }
    }

    override fun initViewModel() {
        // Scoped to this activity; initMonitor's observers depend on this assignment.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    // Layout whose views the synthetic imports reach by id.
    override fun getLayoutID(): Int = R.layout.activity_wmjc

}
