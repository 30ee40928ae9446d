/*
 * Collects a domestic logistics price query (start and end areas, packaging, dimensions, weight
 * and piece count), then opens the rate screen, or the login screen when not signed in. The start
 * and end text fields each drive a search-as-you-type list: typing calls a view model query, its
 * LiveData fills the list, and picking an item stores the area code and hides the list. The start
 * area can also come from App location fields or from the device location, which getPositionCode
 * turns into an area code. The isStartAddressChange and isEndAddressChange flags are shared
 * between the watchers and code that calls setText, so text set by code does not start a new
 * search.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.Manifest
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
import com.zensatra.base.ext.click
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.AddLengthWidthHeightDialog
import com.mibelio.model.home.request.DomesticLogisticsPriceRequestModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.home.AreaAddressAdapter
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.utils.RxLocationUtils
import com.mibelio.utils.SaveLatLongUtils
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_domestic_logistics.*

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class DomesticLogisticsActivity : MyBaseActivity() {

    /**
     * Assigned in initViewModel; initMonitor, getPositionData and the text watchers all use it,
     * and any use before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UserViewModel

    internal val mBZTypeOption: MutableList<String> by lazy {
        mutableListOf(
            "包裹", "托盘", "箱子", "其他"
        )
    }

    /**
     * Index into mBZTypeOption of the last picked label, also used to preselect that row when the
     * picker reopens.
     */
    internal var bzOption: Int = 0 //包装选择
    private var wplxOption : Int = 0 // 物品选择

    private var mGoodTypeListString: MutableList<String> = mutableListOf()//货物类型列表

    private var mRequestModel: DomesticLogisticsPriceRequestModel = DomesticLogisticsPriceRequestModel()

    private var startProvince = ""
    private var startcity = ""
    private var startArea = ""
    private var endProvince = ""
    private var endcity = ""
    private var endArea = ""

    /**
     * Area codes for start and end; an empty value means no area is chosen, and submit rejects it,
     * so typing clears them until a list item is picked.
     */
    private var startId = ""
    private var endId = ""

    /**
     * Dimensions as returned by AddLengthWidthHeightDialog; they stay empty if the dialog is never
     * confirmed and are copied into the request as they are.
     */
    internal var length = ""
    internal var wide = ""
    internal var high = ""

    private var mStartAddress = ""
    private var mEndAddress = ""

    /**
     * When false, the next afterTextChanged skips the search; the watcher sets it back to true
     * after every change, so each false suppresses exactly one change.
     */
    private var isStartAddressChange = true//起发地

    private val mStartAreaListAdapter: AreaAddressAdapter by lazy {
        AreaAddressAdapter(mStartAreaList)
    }
    /**
     * Same list instance the adapter was built with; the item click handler indexes it by
     * position, so it must match what the adapter shows.
     */
    private var mStartAreaList:MutableList<QueryAreaResponseModel> = mutableListOf()

    private var isEndAddressChange = true//目地地

    private val mEndAreaListAdapter: AreaAddressAdapter by lazy {
        AreaAddressAdapter(mEndAreaList)
    }
    private var mEndAreaList:MutableList<QueryAreaResponseModel> = mutableListOf()

    override fun initView() {
        setTopTitle("物流专线")

        initMonitor()

        rv_list_start.adapter = mStartAreaListAdapter
        rv_list_end.adapter = mEndAreaListAdapter

        // Uses the in-memory App location fields when both area id and longitude are set,
        // otherwise the getdw* getters; startId is assigned after setText because an already
        // attached watcher would clear it.
        if(App.dwAreaId != "" && App.dwLong != ""){
            tv_address_start.setText("${App.dwProvince} ${App.dwCity} ${App.dwArea}")
            startId = App.dwAreaId
        } else {
            if(App.getdwAreaId() != ""){
                tv_address_start.setText("${App.getdwProvince()} ${App.getdwCity()} ${App.getdwArea()}")
                startId = App.getdwAreaId()
            }
        }

    }

    private fun initMonitor(){
        // On success the resolved area becomes the start address: the flag is cleared first so
        // setText does not start a search, and the result is persisted through
        // SaveLatLongUtils.saveAddress.
        viewModel.getPositionCodeData.observe(this, Observer{
            when(it) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    val data = it.data
                    data?.let {
                        startProvince = data.province ?: ""
                        startcity = data.city ?: ""
                        startArea = data.district ?: ""
                        isStartAddressChange = false
                        tv_address_start.setText(
                            "${startProvince} ${startcity} ${startArea}")
                        startId = data.code ?: ""
                        SaveLatLongUtils.saveAddress(startProvince, startcity, startArea, startId)
                    }

                }
                is VmState.Error -> {
                    //请求失败，业务页展示错误信息
                    showToast(it.error.errorMsg)
                }
            }
        })

        viewModel.queryAreaStartData.observe(this, Observer{
            when(it) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    val data = it.data
                    data?.let {
                        // Clear and addAll keep the same list instance shared with the adapter and
                        // the click handler instead of replacing it.
                        mStartAreaList.clear()
                        mStartAreaList.addAll(it)
                        mStartAreaListAdapter.setList(mStartAreaList)
                    }

                }
                is VmState.Error -> {
                    //请求失败，业务页展示错误信息
                    showToast(it.error.errorMsg)
                }
            }
        })

        viewModel.queryAreaEndData.observe(this, Observer{
            when(it) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    val data = it.data
                    data?.let {
                        mEndAreaList.clear()
                        mEndAreaList.addAll(it)
                        mEndAreaListAdapter.setList(mEndAreaList)
                    }
                }
                is VmState.Error -> {
                    //请求失败，业务页展示错误信息
                    showToast(it.error.errorMsg)
                }
            }
        })
    }

    private var channelNo=""
    override fun getBundleExtras(extras: Bundle?) {
        // Defaults to an empty string when there are no extras or no such key.
        channelNo = extras?.getString("channelNo") ?: ""
    }

    /**
     * Without fine location permission, the prompt appears only when
     * PermissionManagerUtils.isRequestPermission(permission_position_status) returns true,
     * otherwise nothing happens; its OK button leads to getPositionData through
     * PositionDialogListener.
     */
    override fun initData() {
        if(!XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)){
            if(PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_position_status)){
                MessageDialog.build()
                    .setTitle("提示")
                    .setMessage("是否允许" + ConstantsVal.getAppName(this) + "获取当前位置？")
                    .setOkButton("确定", PositionDialogListener(this))
                    .setCancelButton("取消", DismissDialogListener)
                    .setCancelable(false)
                    .show()
            }
        } else {
            getPositionData()
        }
    }

    internal fun getPositionData(){
        XXPermissions.with(this)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        // Acts only when every requested permission was granted; the coordinates
                        // are saved, then the area code is requested with latitude first and
                        // longitude second.
                        RxLocationUtils.getLocationData(this@DomesticLogisticsActivity, true) {
                            val mLong = it.longitude.toString()
                            val mLat = it.latitude.toString()
                            SaveLatLongUtils.saveLogLat(mLong,mLat)
                            viewModel.getPositionCode(mLat, mLong)
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    //权限被拒绝
                }
            })
    }

    override fun initListener() {
        tv_address_start.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    // Empty text starts no search and leaves the list as it was; a real edit
                    // clears startId so a code from an earlier pick cannot be submitted with
                    // edited text, then scrolls the page down by 154dp to bring the list into
                    // view.
                    if (isStartAddressChange) startId = ""
                    if (editable.isNotEmpty() && isStartAddressChange) {
                        viewModel.queryAreaStart(editable.toString())
                        rv_list_start.visible()
                        nestedScrollView.smoothScrollTo(0,dp2px(154f))
                    }
                    isStartAddressChange = true
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

        })

        // Picking an item stores its code and name, clears the flag so the following setText does
        // not search again, puts the caret at the end and hides the list.
        mStartAreaListAdapter.setOnItemClickListener { adapter, _, position ->
            val model = mStartAreaList[position]
            startId = model.code ?: ""
            mStartAddress = model.name ?: ""
            isStartAddressChange = false
            tv_address_start.setText(model.name)
            tv_address_start.setSelection(mStartAddress.length)
            rv_list_start.gone()
        }

        tv_address_end.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    // Mirrors the start watcher: an edit by the user clears endId and searches,
                    // while text set after a pick is skipped once.
                    if (isEndAddressChange) endId = ""
                    if (editable.isNotEmpty() && isEndAddressChange) {
                        viewModel.queryAreaEnd(editable.toString())
                        rv_list_end.visible()
                        nestedScrollView.smoothScrollTo(0,dp2px(154f))
                    }
                    isEndAddressChange = true
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

        })

        // Also the only place mEndAddress is set, so a destination that is only typed passes an
        // empty endAddress to the rate screen.
        mEndAreaListAdapter.setOnItemClickListener { adapter, _, position ->
            val model = mEndAreaList[position]
            endId = model.code ?: ""
            mEndAddress = model.name ?: ""
            isEndAddressChange = false
            tv_address_end.setText(model.name)
            tv_address_end.setSelection(mEndAddress.length)
            rv_list_end.gone()
        }

        tv_bz.click {
            val optionsPickerView = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
                // p0 is the selected row, used both for the label shown and as the stored index.
                override fun onOptionsSelect(options1: View?, p0: Int, p1: Int, p2: Int): Boolean {
                    tv_bz.text = mBZTypeOption[p0]
                    bzOption = p0
                    return false
                }
            }).setSelectOptions(bzOption).build<Any>()
            optionsPickerView.setPicker(mBZTypeOption)
            optionsPickerView.show()
        }

        ll_add_package.click {
            // The dialog returns the three values as strings, which are shown with a cm suffix and
            // kept for the request.
            AddLengthWidthHeightDialog(this@DomesticLogisticsActivity){ l,k,h ->
                length = l
                wide = k
                high = h
                tv_length.text = "长${length}cm  "
                tv_width.text = "宽${wide}cm  "
                tv_height.text = "高${high}cm"
            }.show()
        }

        // Checks run in order (start, end, weight, count) and the first missing value shows its
        // toast and stops; weight and count are passed on as raw strings, not parsed.
        tv_submit.click {
            val kg = et_kg.text.toString()
            val num = et_num.text.toString()

            if (startId=="") {
                showToast("请选择始发地")
                return@click
            }
            if (endId=="") {
                showToast("请选择目的地")
                return@click
            }
            if (kg=="") {
                showToast("请输入总重量")
                return@click
            }
            if (num=="") {
                showToast("请输入件数")
                return@click
            }

            // The same request object is reused, so every submit overwrites all of these fields.
            mRequestModel.startId = startId
            mRequestModel.endId = endId
            mRequestModel.number = num
            mRequestModel.totalWeight = kg
            mRequestModel.length = length
            mRequestModel.wide = wide
            mRequestModel.high = high

            // The start address is read from the field text, so text from the location lookup or
            // saved App fields is sent too.
            mStartAddress = tv_address_start.text.toString()

            // When not logged in, the login screen opens with no extras and the rate screen is not
            // started.
            if(!App.isLogin()){
                this@DomesticLogisticsActivity.startActivity(
                    Intent(this@DomesticLogisticsActivity, UserLoginActivity::class.java).putExtras()
                )
            } else {
                this@DomesticLogisticsActivity.startActivity(
                    Intent(this@DomesticLogisticsActivity, RateQueryDomesticLogisticsActivity::class.java).putExtras(
                        "model" to mRequestModel,
                        "startAddress" to mStartAddress,
                        "endAddress" to mEndAddress
                    )
                )
            }
        }

    }

    /**
     * Reads the area-search.json asset as UTF-8 and joins its lines with no separators; on an
     * IOException the trace is printed and whatever was read so far, possibly an empty string, is
     * returned.
     */
    fun getJson(): String {
        val stringBuilder = java.lang.StringBuilder()
        try { //我们可以通过UTF-8编码来防止中文出现乱码的问题
            val bf = BufferedReader(
                InputStreamReader(
                    assets.open("area-search.json"), "UTF-8"
                )
            )
            var line: String? = ""
            // readLine is called once per pass and its result is copied into line by also; the
            // loop ends when it returns null.
            while (bf.readLine().also {
                    if (it != null) {
                        line = it
                    } else {
                        line = null
                    }

                } != null) {
                stringBuilder.append(line)
            }
            bf.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }




    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_domestic_logistics
    }

}
