/*
 * Collects a new receiving or sending address, validates it and submits it through UserViewModel.
 * getBundleExtras reads the address category and transport code, and initData turns that code into
 * a picker position and calls changeShowStatus, which picks the rows to show. Typing in the region
 * field starts an area search whose results fill a list; tapping a result stores its code.
 * Country, airport and port come back from other activities as a Parcelable "model". On save, the
 * picker position is turned back into a transport code, the required ids and the text fields are
 * checked, the shared request model is filled and addAddress is called; on success an
 * "updateAddress" bus event is posted and the screen closes.
 */
package com.mibelio.ui.activity.me.address

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.response.AirPortResponseModel
import com.mibelio.model.home.response.InterQueryCountryResponseModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.model.home.response.ShipPortResponseModel
import com.mibelio.model.user.request.AddAddressRequestModel
import com.mibelio.ui.adapter.home.AreaAddressAdapter
import com.mibelio.ui.activity.home.airShipping.AirSearchAddressActivity
import com.mibelio.ui.activity.home.airShipping.ShipPortAddressActivity
import com.mibelio.ui.activity.home.internalExpress.InternalSearchAddressActivity
import com.mibelio.viewModel.request.UserViewModel
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import cody.bus.ElegantBus
import kotlinx.android.synthetic.main.activity_address_add.*

/**
 *描述：我的--新增地址 Activity
 */
class AddressAddActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    private var sendReceive = 1//地址类别（1收货地址，2发件地址）
    private var transportType = 3//  运输类型传参(国际快运：3,国内物流：1,空运：4,海运：5,外贸进仓：6)
    // A fresh instance is created on each save attempt, so a field set in an attempt that then
    // fails a later check does not carry over to the next attempt.
    private var editAddressModel = AddAddressRequestModel()

    // This is an index into mTransportTypeOption. initData and the save handler convert between
    // index and transport code: 0↔3, 1↔1, 2↔4, 3↔5, 4↔6.
    var positionSelectOption = 0

    // The order of these labels must match the index-to-code mapping used in initData and in the
    // save handler.
    private val mTransportTypeOption by lazy {
        mutableListOf(
            "国际快运",
            "国内物流",
            "空运",
            "海运",
            "外贸进仓"
        )
    }
    // An empty value means no region was picked. Only a tap on a search result sets it, and a
    // non-empty typed change clears it, so text typed without picking a result fails the save
    // check.
    private var provinceCityAreaId = ""//省市区id
    // countryId, airportId and port stay empty until the matching search activity returns a model;
    // each then holds that model's id converted with toString.
    var countryId = ""//国家的id
    var airportId = ""//机场id
    var port = ""//港口id

    override fun getLayoutID(): Int {
        return R.layout.activity_address_add
    }

    override fun initView() {
        // This first access creates the lazy adapter, which wraps the same mStartAreaList instance
        // that the search observer refills.
        rv_list_start.adapter = mStartAreaListAdapter
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }


    override fun getBundleExtras(extras: Bundle?) {
        // Bundle.getInt gives 0 for a missing key, so the fallbacks apply only when extras itself
        // is null. A bundle without "type" yields 0, which the rest of the class handles through
        // its sending-address (else) branches.
        sendReceive = extras?.getInt("type") ?: 1
        transportType = extras?.getInt("transportType") ?: 3
    }

    override fun initData() {
        if (sendReceive == 1) {
            setTopTitle("添加收货地址")
        } else {
            setTopTitle("添加发件地址")
        }

        tv_gk_value.text = "请选择港口"
        tv_jc_value.text = "请选择机场"
        tv_gjdq_value.text = "请选择国家/地区"
        // For example, transportType 5 gives position 3, and the label shown is the fourth entry.
        // An unknown code, including 0, keeps the current position, which starts at 0.
        positionSelectOption = when (transportType) {
            3 -> {
                0
            }
            1 -> {
                1
            }
            4 -> {
                2
            }
            5 -> {
                3
            }
            6 -> {
                4
            }
            else -> {
                positionSelectOption
            }
        }
        tv_yslx_value.text = mTransportTypeOption[positionSelectOption]
        // This must run after positionSelectOption is set, because the row visibility is chosen
        // from that position.
        changeShowStatus()
    }

    //改变显示行的状态
    fun changeShowStatus() {
        // For receiving addresses only the one row that identifies the destination is shown:
        // country (0), region (1 and 4), airport (2) or port (3). Sending addresses always show
        // the region row, plus the airport row for 2 or the port row for 3. This matches the
        // required ids checked on save.
        when (positionSelectOption) {
            0 -> {
                if (sendReceive == 1) {
                    gone(rr_ssq)
                    gone(rr_gk)
                    gone(rr_jc)
                    visible(rr_gj_dq)
                } else {
                    visible(rr_ssq)
                    gone(rr_gk)
                    gone(rr_jc)
                    gone(rr_gj_dq)
                }
            }

            1,4 -> {
                if (sendReceive == 1) {
                    visible(rr_ssq)
                    gone(rr_gk)
                    gone(rr_jc)
                    gone(rr_gj_dq)
                } else {
                    visible(rr_ssq)
                    gone(rr_gk)
                    gone(rr_jc)
                    gone(rr_gj_dq)
                }
            }
            2 -> {
                if (sendReceive == 1) {
                    gone(rr_ssq)
                    gone(rr_gk)
                    visible(rr_jc)
                    gone(rr_gj_dq)
                } else {
                    visible(rr_ssq)
                    gone(rr_gk)
                    visible(rr_jc)
                    gone(rr_gj_dq)
                }
            }
            3 -> {
                if (sendReceive == 1) {
                    gone(rr_ssq)
                    visible(rr_gk)
                    gone(rr_jc)
                    gone(rr_gj_dq)
                } else {
                    visible(rr_ssq)
                    visible(rr_gk)
                    gone(rr_jc)
                    gone(rr_gj_dq)
                }
            }
        }
    }


    override fun initListener() {


        /**
         * 新增地址，成功返回上一页
         */
        viewModel.addAddressData.observe(this, {
            // Loading, Success and Error drive the loading dialog. Success posts the refresh event
            // before finish. dismissLoadingDialog still runs afterwards, because finish does not
            // end this block.
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    //返回上一页，并刷新地址
                    ElegantBus.getDefault("updateAddress").post("更新地址簿")
                    finish()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })

        //联系地址输入
        tv_ssq_value.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // isStartAddressChange tells user typing apart from the setText done by a list
                // tap. The tap sets it to false, so the afterTextChanged caused by that setText
                // skips the search, and the flag is then set back to true. Emptying the field
                // starts no search and does not clear provinceCityAreaId.
                override fun afterTextChanged(editable: Editable) {
                    //根据输入的值获取地址在搜索列表中展示
                    try {
                        if (editable.isNotEmpty() && isStartAddressChange) {
                            provinceCityAreaId = ""
                            viewModel.queryAreaStart(editable.toString())
                            visible(rv_list_start)
                        }
                        isStartAddressChange = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

        //起始地点列表点击选择事件
        mStartAreaListAdapter.setOnItemClickListener { adapter, _, position ->
            val item = mStartAreaList[position]
            // A null code is stored as empty, which the save check treats as no region picked.
            provinceCityAreaId = item.code ?: ""
            isStartAddressChange = false
            tv_ssq_value.setText(item.name)
            // This puts the caret at the end of the picked name; a null name puts it at 0.
            tv_ssq_value.setSelection(item.name?.length ?: 0)
            gone(rv_list_start)
        }

        /**
         * 查询省市区（邮政编码），搜索到的的地址列表展示
         */
        viewModel.queryAreaStartData.observe(this, {
            when (it) {
                is VmState.Success -> {
                    val provinceCityAreResponse = it.data
                    if (provinceCityAreResponse != null) {
                        // The results replace the list entirely. A Success with null data leaves
                        // the previous results shown.
                        mStartAreaList.clear()
                        mStartAreaList.addAll(provinceCityAreResponse)
                        mStartAreaListAdapter.setList(mStartAreaList)
                    }
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
                else -> {}
            }
        })


        /**
         * 运输类型 切换事件
         */
        click(tv_yslx_value) {
            // options1 is the chosen index into mTransportTypeOption. The search list is hidden
            // because the region row may become hidden. The picker opens at the current position
            // through setSelectOptions.
            val mTransportTypePicker = OptionsPickerBuilder(mContext) { v, options1, options2, options3 ->
                val tx = options1
                tv_yslx_value.text = mTransportTypeOption[tx]
                positionSelectOption = options1
                //选中滚轮回调事件
                gone(rv_list_start)
                changeShowStatus()

                false
            }.setSelectOptions(positionSelectOption).build<Any>()

            //这里需要将数据添加到选项里
            mTransportTypePicker.setPicker(mTransportTypeOption)
            mTransportTypePicker.show()
        }


        /**
         * 国家地区切换 事件
         */
        click(tv_gjdq_value) {
            // The callback reads the returned "model" extra. A missing result or extra leaves the
            // previous text and countryId unchanged.
            ActivityMessenger.startActivityForResult<InternalSearchAddressActivity>(this) {
                val dataBack =
                    it?.getParcelableExtra<InterQueryCountryResponseModel>("model")
                if (dataBack != null) {
                    // The label is shown as name/shortName. Only the id is kept for submission.
                    tv_gjdq_value.text = "${dataBack.name}/${dataBack.shortName}"
                    countryId = dataBack.countryId.toString()
                }
            }
        }


        /**
         * （机场）选择 事件
         */
        click(tv_jc_value) {
            // isStart=true is passed to the airport search screen. As with country, a result
            // without a model changes nothing.
            ActivityMessenger.startActivityForResult<AirSearchAddressActivity>(this, Pair("isStart", true)) {
                val dataBack =
                    it?.getParcelableExtra<AirPortResponseModel>("model")
                if (dataBack != null) {
                    tv_jc_value.text = "${dataBack.airPortName}/${dataBack.airPortCode}"
                    airportId = dataBack.airPortId.toString()
                }
            }
        }

        /**
         * （港口）选择 事件
         */
        click(tv_gk_value) {
            // This follows the same pattern for ports; portId becomes the port value that is sent
            // in the request.
            ActivityMessenger.startActivityForResult<ShipPortAddressActivity>(this, Pair("isStart", true)) {
                val dataBack =
                    it?.getParcelableExtra<ShipPortResponseModel>("model")
                if (dataBack != null) {
                    tv_gk_value.text = "${dataBack.portName}/${dataBack.portCode}"
                    port = dataBack.portId.toString()
                }
            }
        }


        /**
         * 保存地址 点击事件
         */
        click(tv_save) {
            //联系人姓名
            val linkman: String = et_lxr_name.text.toString()
            //手机号
            val phone: String = tv_phone_value.text.toString()
            //公司
            val company: String = tv_gs_value.text.toString()
            //详细地址
            val detailed: String = tv_xxdz_value.text.toString()
            //邮政编码
            val postcode: String = tv_yzbm_value.text.toString()

            // This is the inverse of the mapping in initData, so the submitted code reflects the
            // current picker choice rather than the code received in the bundle.
            transportType = when (positionSelectOption) {
                0 -> {
                    3
                }
                1 -> {
                    1
                }
                2 -> {
                    4
                }
                3 -> {
                    5
                }
                4 -> {
                    6
                }
                else -> {
                    transportType
                }
            }

            editAddressModel = AddAddressRequestModel()
            //发件地址必填选项判断（gk,jc）
            if (sendReceive != 1) {
                if (provinceCityAreaId == "") {
                    showToast("请选择省市区")
                    return@click
                } else {
                    editAddressModel.region = provinceCityAreaId
                }
                when (transportType) {
                    4 -> {
                        if (airportId == "") {
                            showToast("请选择机场")
                            return@click
                        } else {
                            editAddressModel.airportId = airportId
                        }
                    }
                    5 -> {
                        if (port == "") {
                            showToast("请选择港口")
                            return@click
                        } else {
                            editAddressModel.port = port
                        }
                    }
                }
            } else {
                //收货地址必填选项判断（gk,jc,gjdq）
                when (transportType) {
                    3 -> {
                        if (countryId == "") {
                            showToast("请选择国家/地区")
                            return@click
                        } else {
                            editAddressModel.country = countryId
                        }
                    }
                    1, 6 -> {
                        if (provinceCityAreaId == "") {
                            showToast("请选择省市区")
                            return@click
                        } else {
                            editAddressModel.region = provinceCityAreaId
                        }
                    }
                    4 -> {
                        if (airportId == "") {
                            showToast("请选择机场")
                            return@click
                        } else {
                            editAddressModel.airportId = airportId
                        }
                    }
                    5 -> {
                        if (port == "") {
                            showToast("请选择港口")
                            return@click
                        } else {
                            editAddressModel.port = port
                        }
                    }
                }
            }

            if (linkman == "") {
                showToast("请输入联系人姓名")
                return@click
            } else if (phone == "") {
                showToast("请输入手机号码")
                return@click
            } else if (phone.length != 11 || !RegexUtils.isMobileSimple(phone)) {
                showToast("请输入正确格式的手机号")
                return@click
            } else if (company == "") {
                showToast("请输入公司名称/个人名称")
                return@click
            } else if (detailed == "") {
                showToast("请输入详细地址")
                return@click
            } else {
                editAddressModel.linkman = linkman
                editAddressModel.phone = phone
                editAddressModel.company = company
                // The transport code and the category (1 for receiving, 2 for sending) are sent as
                // strings. The result arrives through the addAddressData observer.
                editAddressModel.transportType = transportType.toString()
                editAddressModel.detailed = detailed
                editAddressModel.postcode = postcode
                editAddressModel.type = sendReceive.toString()
                viewModel.addAddress(editAddressModel)
            }
        }
    }


    /**
     * 起始地点
     * 适配器
     */
    private val mStartAreaListAdapter by lazy {
        // The adapter is created on first use in initView and holds the mStartAreaList reference.
        AreaAddressAdapter(mStartAreaList)
    }

    /**
     * 起始地点
     * 数据
     */
    private var mStartAreaList = mutableListOf<QueryAreaResponseModel>()

    /**
     * 发送地点
     * 是否输入框内容改变
     */
    private var isStartAddressChange = true
}
