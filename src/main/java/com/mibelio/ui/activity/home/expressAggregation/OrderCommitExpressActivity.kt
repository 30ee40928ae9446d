/*
 * Collects an express shipment order (sender and receiver areas, addresses, contacts, goods type,
 * appointment time and package size) and hands it to RateQueryExpressActivity. Text typed into the
 * start or end area field triggers an area query on HomeViewModel, and the observers registered in
 * initMonitor fill the matching suggestion list. Picking a suggestion stores its code and name.
 * The flags isStartAddressChange and isEndAddressChange are cleared before every programmatic
 * setText, so that edit does not start a new query, and isQueryStartCode picks which side a
 * code-by-address result updates.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.ViewModelProvider
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.kongzue.dialogx.dialogs.MessageDialog
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.startActivityForResult
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.checkcancer.CheckContactDialog
import com.mibelio.model.home.request.ExpressCommitRequestModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.ui.adapter.home.AreaAddressAdapter
import com.mibelio.ui.activity.SelectMapActivity
import com.mibelio.ui.sortrecyclerview.ContactSelectActivity
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.utils.RxLocationUtils
import com.mibelio.utils.SaveLatLongUtils
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_order_commit_express.*

// Picker mode asked of positionEnable: a detailed address.
private const val POSITION_DETAILED = 1

class OrderCommitExpressActivity : MyBaseActivity() {
    // Assigned in initViewModel; any observer or request made before that call would throw because
    // the property is lateinit.
    lateinit var viewModel: HomeViewModel

    // 请求参数
    var mRequestModel = ExpressCommitRequestModel()

    // 货物类型列表
    val mGoodTypeList by lazy { GoodTypeListProvider() }

    // 货物类型
    var mGoodTypeIndex = 0

    // 预约时间
    val mAppointTimeList = mutableListOf<String>()

    // 预约时间
    var mAppointTimeIndex = 0

    // 长
    var length = ""

    // 宽
    var width = ""

    // 高
    var height = ""

    // 始发地代码
    var startId = ""

    // 目的地代码
    var endId = ""

    // 始发地址
    var mStartAddress = ""

    // 目的地址
    var mEndAddress = ""

    override fun getLayoutID(): Int = R.layout.activity_order_commit_express

    // Incoming extras are ignored; the screen starts from location and user-info data only.
    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun initView() {
        setTopTitle("快递聚合查询")

        // 右上角小电话
        rightPhoneMessageVisible()

        // Prefers the in-memory App location fields when both the area id and the longitude are
        // non-empty, otherwise the getter-based values; when both sources are empty the start
        // field stays blank and startId stays empty.
        if (App.dwAreaId != "" && App.dwLong != "") {
            tv_address_start.setText("${App.dwProvince} ${App.dwCity} ${App.dwArea}")
            startId = App.dwAreaId
        } else if (App.getdwAreaId() != "") {
            tv_address_start.setText("${App.getdwProvince()} ${App.getdwCity()} ${App.getdwArea()}")
            startId = App.getdwAreaId()
        }

        // 给RecyclerView设置适配器
        rv_list_start.adapter = mStartAreaListAdapter


        // 给RecyclerView设置适配器
        rv_list_end.adapter = mEndAreaListAdapter

        // Observers are attached here, so results from the requests made in initData and
        // initListener have somewhere to land.
        initMonitor()
    }

    override fun rightPhoneClick() {
        // Dials ConstantsVal.phone through the base class.
        callPhone(ConstantsVal.phone)
    }

    override fun rightMessageClick() {
    }

    override fun initData() {
        viewModel.userInfo()

        viewModel.getAppointmentTimeList()

        // mGoodTypeIndex starts at 0, so the first entry of defaultGoodTypeList is shown; this is
        // also where the lazy list is first built.
        tv_good_type.text = mGoodTypeList[mGoodTypeIndex]

        // 获取当前定位信息
        getLoacationPermission()
    }

    // 事件
    override fun initListener() {

        tv_address_start.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (isStartAddressChange) startId = ""
                    if (s.isNotEmpty() && isStartAddressChange) {
                        viewModel.queryAreaStart(s.toString())

                        rv_list_start.visible()

                        // 设置滚动
                        nestedScrollView.smoothScrollTo(0, dp2px(154f))
                    }
                    isStartAddressChange = true
                } catch (e: Exception) {
                    // Any exception from the query, visibility or scroll calls is printed and
                    // swallowed, so typing never crashes the screen.
                    e.printStackTrace()
                }
            }
        })

        // 点击事件
        mStartAreaListAdapter.setOnItemClickListener { _, _, position ->
            val start = mStartAreaList[position]

            // A null code or name becomes an empty string.
            startId = start.code ?: ""
            mStartAddress = start.name ?: ""

            // Must come before setText, which runs afterTextChanged synchronously; without it,
            // choosing an item would fire a new query and reopen the list.
            isStartAddressChange = false
            tv_address_start.setText(start.name)
            // Puts the cursor at the end of the chosen name; with a null name the text is empty
            // and the cursor sits at 0.
            tv_address_start.setSelection(mStartAddress.length)
            rv_list_start.gone()
        }

        tv_address_end.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (isEndAddressChange) endId = ""
                    if (s.isNotEmpty() && isEndAddressChange) {
                        viewModel.queryAreaEnd(s.toString())

                        rv_list_end.visible()

                        // 设置滚动
                        nestedScrollView.smoothScrollTo(0, dp2px(174f))
                    }
                    isEndAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // 点击事件
        mEndAreaListAdapter.setOnItemClickListener { _, _, position ->
            val end = mEndAreaList[position]
            endId = end.code ?: ""
            mEndAddress = end.name ?: ""

            // Cleared first so the setText below does not query again.
            isEndAddressChange = false
            tv_address_end.setText(end.name)
            tv_address_end.setSelection(mEndAddress.length)
            rv_list_end.gone()
        }

        // 发货人经纬度
        img_send_dw.click {
            // Same cache test as initView; with no cached location it falls back to a permission
            // request and fresh location lookup instead of filling the field.
            if (App.dwAreaId != "" && App.dwLong != "") {
                startId = App.dwAreaId
                isStartAddressChange = false
                tv_address_start.setText("${App.dwProvince} ${App.dwCity} ${App.dwArea}")
            } else {
                getPositionData()
            }
        }

        // 签收人经纬度
        img_receive_dw.click {
            // Fills the receiver area from the same cached location as the sender; without a cache
            // it also falls back to getPositionData.
            if (App.dwAreaId != "" && App.dwLong != "") {
                endId = App.dwAreaId
                isEndAddressChange = false
                tv_address_end.setText("${App.dwProvince} ${App.dwCity} ${App.dwArea}")
            } else {
                getPositionData()
            }
        }

        // 获取签收人电话
        img_receive_contact.click {
            getContact()
        }

        // 获取发件人详细地址
        tv_send_position.click {
            // 当前定位是否开启
            positionEnable(ActivityResultCallback<ActivityResult> { result ->
                if (result?.resultCode == 0) {
                    // Only a result code of 0 is handled. The "data" extra is comma-separated: the
                    // first three parts go to saveAddress and the first four are joined without
                    // separators for display, so "A,B,C,D" shows as "ABCD".
                    val data = result.data
                    data?.let { c ->
                        c.extras?.getString("data")?.let {
                            val list =
                                it.split(",")
                            val p = list[0]
                            val ci = list[1]
                            val di = list[2]

                            this.isStartAddressChange = true
                            tv_send_position.text = "${list[0]}${list[1]}${list[2]}${list[3]}"
                            // The area code comes from the "help_share_key" extra, or an empty
                            // string when it is absent.
                            this.startId = c.extras?.getString("help_share_key") ?: ""
                            // Marks the sender side, so a later getCodeByAddressData result fills
                            // the start field rather than the end field.
                            isQueryStartCode = true

                            // 保存
                            SaveLatLongUtils.saveAddress(p, ci, di, startId)
                        }

                    }
                }
            }, POSITION_DETAILED.toString())
        }

        // 获取收件人详细地址
        tv_receive_position.click {
            // 当前定位是否开启
            positionEnable(ActivityResultCallback<ActivityResult> { result ->
                if (result?.resultCode == 0) {
                    // Same parsing as the sender picker, but nothing is saved through
                    // SaveLatLongUtils.
                    val data = result.data
                    data?.let { c ->
                        c.extras?.getString("data")?.let {
                            val list =
                                it.split(",")
                            this.isEndAddressChange = true
                            tv_receive_position.text = "${list[0]}${list[1]}${list[2]}${list[3]}"
                            this.endId = c.extras?.getString("help_share_key") ?: ""
                            // Marks the receiver side, so a later getCodeByAddressData result goes
                            // to the end field.
                            isQueryStartCode = false
                        }
                    }
                }
            }, POSITION_DETAILED.toString())
        }

        // 选择物品类型
        tv_good_type.setOnClickListener {
            // The current index is passed in so the dialog preselects the last choice; the
            // callback stores the new index for the next opening.
            showBottomSlideDialog("请选择物品类型", mGoodTypeList, mGoodTypeIndex) { index, item, dialog ->
                mGoodTypeIndex = index
                tv_good_type.text = item
                dialog.dismiss()
            }
        }

        // 选择预约时间
        tv_select_time.click {
            // mAppointTimeList is filled asynchronously by the appointment-time observer, so
            // opening this before that response gives an empty list.
            showBottomSlideDialog(
                "选择预约时间",
                mAppointTimeList,
                mAppointTimeIndex
            ) { index, item, dialog ->
                mAppointTimeIndex = index
                tv_select_time.text = item
                dialog.dismiss()
            }
        }

        // 添加包裹计算
        ll_add_package.click {
            // Dimensions are taken only when a "length" extra exists. For width and height, a
            // missing extra turns into the text "null" because toString is called on a nullable
            // String.
            startActivityForResult<OrderPackageQueryActivity> { data ->
                data?.let {
                    it.extras?.getString("length")?.let { l ->
                        this.length = l
                        this.width = it.extras?.getString("width").toString()
                        this.height = it.extras?.getString("height").toString()
                        tv_cubage.text = "${length}CM × ${width}CM × ${height} CM"
                    }
                }
            }
        }

        // The same mRequestModel is reused on every tap, and each field is overwritten from the
        // current views and stored codes. videoCode, insured and goodValue are always fixed
        // values.
        tv_now_pay.click {
            // 获取输入值
            mRequestModel.senderLocation = tv_send_position.text.toString()
            mRequestModel.senderMobile = et_send_phone.text.toString()
            mRequestModel.sender = et_send_name.text.toString()
            mRequestModel.receiveLocation = tv_receive_position.text.toString()
            mRequestModel.receiverMobile = et_receive_phone.text.toString()
            mRequestModel.receiver = et_receive_name.text.toString()
            mRequestModel.itemName = tv_good_type.text.toString()
            mRequestModel.appointTime = tv_select_time.text.toString()
            mRequestModel.startCode = startId
            mRequestModel.endCode = endId
            mRequestModel.videoCode = ""
            mRequestModel.insured = "0"
            mRequestModel.goodValue = "0"
            mRequestModel.remark = et_remark.text.toString()

            mRequestModel.vloumLong = length
            mRequestModel.vloumWidth = width
            mRequestModel.vloumHeight = height

            // The six checks run in order, and only the first empty field gets a toast. Area
            // codes, goods type, time and dimensions are not checked before commitOrder. A null
            // field counts as non-empty here.
            if (mRequestModel.senderLocation?.isEmpty() == true) {
                showToast("请输入发货人地址")
            } else if (mRequestModel.senderMobile?.isEmpty() == true) {
                showToast("请输入发货人手机")
            } else if (mRequestModel.sender?.isEmpty() == true) {
                showToast("请输入发货人")
            } else if (mRequestModel.receiveLocation?.isEmpty() == true) {
                showToast("请输入收货人地址")
            } else if (mRequestModel.receiverMobile?.isEmpty() == true) {
                showToast("请输入收货人手机")
            } else if (mRequestModel.receiver?.isEmpty() == true) {
                showToast("请输入收货人")
            } else {
                commitOrder()
            }
        }
    }

    /**
     * 根据监视器列表监听请求结果返回
     */
    fun initMonitor() {
        // Each observer handles only Success with non-null data, or Error, which toasts errorMsg.
        // Other states and null data leave the screen unchanged.
        viewModel.queryAreaStartData.observe(this) { state ->
            if (state is VmState.Success) {
                val data = state.data
                if (data != null) {
                    // The adapter was built over this same list, so it is refilled in place and
                    // then passed to setList.
                    mStartAreaList.clear()
                    mStartAreaList.addAll(data)
                    mStartAreaListAdapter.setList(mStartAreaList)
                }
            } else if (state is VmState.Error) {
                showToast(state.error.errorMsg)
            }
        }
        viewModel.queryAreaEndData.observe(this) { state ->
            if (state is VmState.Success) {
                val data = state.data
                if (data != null) {
                    mEndAreaList.clear()
                    mEndAreaList.addAll(data)
                    mEndAreaListAdapter.setList(mEndAreaList)
                }
            } else if (state is VmState.Error) {
                showToast(state.error.errorMsg)
            }
        }
        // Null parts are saved and shown as empty strings.
        viewModel.getPositionCodeData.observe(this) { state ->
            if (state is VmState.Success) {
                val data = state.data
                if (data != null) {
                    val p = data.province ?: ""
                    val c = data.city ?: ""
                    val d = data.district ?: ""

                    // Cleared so the setText below does not trigger an area query.
                    isStartAddressChange = false
                    tv_address_start.setText(p + " " + c + " " + d)
                    startId = data.code ?: ""

                    // 保存
                    SaveLatLongUtils.saveAddress(p, c, d, startId)
                }
            } else if (state is VmState.Error) {
                showToast(state.error.errorMsg)
            }
        }
        viewModel.getCodeByAddressData.observe(this) { state ->
            if (state is VmState.Success) {
                val data = state.data
                if (data != null) {
                    // isQueryStartCode defaults to true and is set only by the two
                    // detailed-address pickers.
                    if (isQueryStartCode) {
                        isStartAddressChange = false
                        tv_address_start.setText("${data.province ?: ""} ${data.city ?: ""} ${data.district ?: ""}")
                        startId = data.code ?: ""
                    } else {
                        isEndAddressChange = false
                        tv_address_end.setText("${data.province ?: ""} ${data.city ?: ""} ${data.district ?: ""}")
                        endId = data.code ?: ""
                    }
                }
            } else if (state is VmState.Error) {
                showToast(state.error.errorMsg)
            }
        }
        viewModel.userInfoData.observe(this) { state ->
            if (state is VmState.Success) {
                val data = state.data
                if (data != null) {
                    // An enterpriseState of "3" uses the enterprise address. Otherwise a userAuth
                    // of "1" joins province, city, district and detail with no separators. In any
                    // other case the field is left as it is.
                    if (data.enterpriseState == "3") {
                        data.uenterprise?.let { u ->
                            et_send_address.setText(u.enterpriseAddress)
                        }
                    } else if (data.userAuth == "1") {
                        et_send_address.setText(data.province + data.city + data.district + data.detail)
                    }

                    // The sender name is overwritten only when a non-empty name comes back, while
                    // the phone is always set.
                    if (data.userName != null && data.userName != "") {
                        et_send_name.setText(data.userName)
                    }
                    et_send_phone.setText(data.userPhone)
                }
            } else if (state is VmState.Error) {
                showToast(state.error.errorMsg)
            }
        }
        viewModel.getAppointmentTimeListData.observe(this) { state ->
            if (state is VmState.Success) {
                val data = state.data
                if (data != null) {
                    // New times are appended to any already present; the list is never cleared
                    // here.
                    mAppointTimeList.addAll(data)
                }
            } else if (state is VmState.Error) {
                showToast(state.error.errorMsg)
            }
        }
    }

    // ================================================================================
    //       动作事件
    // ================================================================================
    /**
     * 是否开启定位权限
     */
    private fun getLoacationPermission() {
        // When the permission is already granted, location is fetched straight away. Otherwise a
        // prompt is shown only if isRequestPermission(permission_position_status) returns true, and
        // when it returns false nothing happens.
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
            //获取当前定位信息
            getPositionData()
        } else {
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_position_status)) {
                MessageDialog.build()
                    .setTitle("提示")
                    .setMessage("是否允许" + ConstantsVal.getAppName(this) + "获取当前位置？")
                    .setOkButton("确定") { dialog, _ ->
                        dialog.dismiss()
                        //获取当前定位信息
                        getPositionData()
                        // Confirming leads to getPositionData, which makes the actual system
                        // permission request.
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

    // ================================================================================
    //       数据获取
    // ================================================================================
    fun getPositionData() {
        // 申请定位权限
        XXPermissions.with(this)
            // 申请前台定位权限
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                // A partial grant only shows a toast. A full grant starts a single location fix
                // and queries start areas with App.CURRENT_AREA, and the result fills the start
                // suggestion list through queryAreaStartData.
                override fun onGranted(permissions: MutableList<String>?, allGranted: Boolean) {
                    if (!allGranted) {
                        showToast("获取定位权限失败")
                        return
                    }
                    //获取当前定位信息
                    getSingleLocation(this@OrderCommitExpressActivity)
                    viewModel.queryAreaStart(App.CURRENT_AREA)
                }

                // A denial is silent: no toast and no retry.
                override fun onDenied(permissions: MutableList<String>?, doNotAskAgain: Boolean) {
                }
            })
    }

    // One location fix: LocationDataCallback saves it and asks getPositionCode for its area.
    private fun getSingleLocation(activity: OrderCommitExpressActivity) = RxLocationUtils.getLocationData(
        activity, true, LocationDataCallback(LocationPermissionCallback(activity))
    )

    // Detailed address: the map picker's point is reverse geocoded and handed to callback as
    // result code 0 with "data" = "province,city,district,place name" and "help_share_key" = area code.
    private fun positionEnable(callback: ActivityResultCallback<ActivityResult>, type: String) =
        startActivityForResult<SelectMapActivity>("type" to type) { result ->
            val lat = result?.getStringExtra("Lat")?.toDoubleOrNull() ?: return@startActivityForResult
            val lng = result.getStringExtra("Lng")?.toDoubleOrNull() ?: return@startActivityForResult
            val search = GeocodeSearch(this)
            search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(r: RegeocodeResult?, code: Int) {
                    if (code != AMapException.CODE_AMAP_SUCCESS) return
                    val a = r?.regeocodeAddress ?: return
                    val data = "${a.province},${a.city},${a.district},${result.getStringExtra("addressName")}"
                    callback.onActivityResult(ActivityResult(0, Intent().putExtras("data" to data, "help_share_key" to a.adCode)))
                }

                override fun onGeocodeSearched(r: GeocodeResult?, code: Int) {}
            })
            search.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(lat, lng), 200f, GeocodeSearch.AMAP))
        }

    // One-column picker over list opened at index; a pick hands back its position, text and dialog.
    private fun showBottomSlideDialog(
        title: String, list: List<String>, index: Int, onSelect: (Int, String, Dialog) -> Unit
    ) {
        if (list.isEmpty()) return
        lateinit var picker: OptionsPickerView<String>
        picker = OptionsPickerBuilder(this) { _, options1, _, _ ->
            onSelect(options1, list[options1], picker.dialog)
            false
        }.setTitleText(title).setSelectOptions(index).build()
        picker.setPicker(list)
        picker.show()
    }

    /**
     * 获取当前联系人信息
     */
    private fun getContact() {
        // Both branches open ContactSelectActivity when READ_CONTACTS is granted. They differ only
        // when it is not granted: here a CheckContactDialog offers to grant it, while the else
        // branch only shows a toast.
        if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_contact)) {
            val spContact = listOf(Permission.READ_CONTACTS)
            if (XXPermissions.isGranted(mContext, spContact)) {
                mContext.startActivityForResult<ContactSelectActivity> { result ->
                    result?.extras?.let { extras ->
                        et_receive_name.setText(extras.getString("name"))
                        // The "name" and "phone" extras returned by the contact picker fill the
                        // receiver fields.
                        et_receive_phone.setText(extras.getString("phone"))
                    }
                }
            } else {
                // 打开权限框
                CheckContactDialog(mContext!!) {
                    // 提交
                    ContactPermissionRequest(this)()
                }.show()
            }
        } else {
            val spContact = listOf(Permission.READ_CONTACTS)
            if (XXPermissions.isGranted(mContext, spContact)) {
                // 打开联系人
                mContext.startActivityForResult<ContactSelectActivity> { result ->
                    result?.extras?.let { extras ->
                        et_receive_name.setText(extras.getString("name"))
                        et_receive_phone.setText(extras.getString("phone"))
                    }
                }
            } else {
                // 权限授权
                showToast("请打开联系人权限")
            }
        }
    }

    // mStartAddress and mEndAddress are set only by picking a suggestion, so they are empty when
    // the areas came from location, the cache or a detailed-address result.
    fun commitOrder() {
        startActivity(
            Intent(this, RateQueryExpressActivity::class.java).putExtras(
                "model" to mRequestModel,
                "startAddress" to mStartAddress,
                "endAddress" to mEndAddress
            )
        )
    }

    // ================================================================================
    //       Living接收
    // ================================================================================
    // start地址列表监控
    private var isStartAddressChange = true
    // lazy delays construction until initView first uses the adapter. An eager initializer here
    // would run before mStartAreaList below is assigned.
    private val mStartAreaListAdapter by lazy { AreaAddressAdapter(mStartAreaList) }
    // Shared with the adapter and refilled in place by the start-area observer; click positions
    // index into it.
    private var mStartAreaList = mutableListOf<QueryAreaResponseModel>()

    // end地址列表监控
    private var isEndAddressChange = true
    // Same deferred construction as the start adapter, for the same declaration-order reason.
    private val mEndAreaListAdapter by lazy { AreaAddressAdapter(mEndAreaList) }
    // Refilled in place by the end-area observer and read by position in the end item click
    // handler.
    private var mEndAreaList = mutableListOf<QueryAreaResponseModel>()

    // 始末发货标识（true-始发地，false-目的地）
    var isQueryStartCode = true

}
