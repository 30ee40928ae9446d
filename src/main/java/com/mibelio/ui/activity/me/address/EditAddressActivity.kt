/*
 * Loads one saved address by its id, fills an edit form with it, and lets the user change the
 * transport type, the province/city/district or the country/region before validating and sending
 * an edit request, or deleting the address after a confirmation dialog. The id comes from the
 * launch extras; the detail request goes out in initData, and three LiveData observers registered
 * in initMonitor handle the detail, edit and delete results. The detail result seeds the shared
 * fields positionSelectOption, sendReceive, provinceCityAreaId and countryId, which the pickers
 * later overwrite and the save handler reads. viewModel is lateinit, so initViewModel must run
 * before initMonitor or any click handler touches it. A successful save or delete posts to the
 * "updateAddress" bus channel and closes the screen.
 */
package com.mibelio.ui.activity.me.address

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.zensatra.base.ui.clearableEditText
import com.xuexiang.xui.widget.picker.widget.OptionsPickerBuilder
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.response.InterQueryCountryResponseModel
import com.mibelio.model.user.request.EditAddressRequestModel
import com.mibelio.model.user.response.EditAddressResponseModel
import com.mibelio.ui.activity.home.internalExpress.InternalSearchAddressActivity
import com.mibelio.utils.cityUtils
import com.mibelio.viewModel.request.UserViewModel
import cody.bus.ElegantBus

/**
 *  desc   : 编辑地址
 */
class EditAddressActivity : MyBaseActivity() {

    // viewModel 实例
    private lateinit var viewModel: UserViewModel
    /**
     * Stays empty when the "addressId" extra is missing, and the detail request is then sent with
     * an empty id.
     */
    private var mAddressId = ""
    /**
     * Holds the loaded detail. Until it arrives this is a default instance, so a delete issued
     * before loading sends its addressId or "".
     */
    var addressResonseAddressModel = EditAddressResponseModel()
    /**
     * One request object is reused: the detail prefills it, and save overwrites the user-editable
     * fields before sending it.
     */
    var editAddressRequestModel = EditAddressRequestModel()
    /**
     * Copied from the detail's type; it decides which location field save validates and which rows
     * changeShowStatus shows.
     */
    var sendReceive: Int = 1//1发件人地址(默认)  2收件人地址
    /**
     * Index into mTransportTypeOption. Save maps it to a transport code: 0 gives 3, 1 gives 1, 2
     * gives 6.
     */
    var positionSelectOption: Int = 0 // 运输类型选择的 index 默认选中第一个
    /**
     * Starts at 3 and is recomputed from positionSelectOption on every save.
     */
    private var transportType = 3 //运输方式 3国际快运 1国内物流 6找车  //编辑地址接口用的
    // 运输类型的数据
    val mTransportTypeOption: MutableList<String> by lazy { mutableListOf("国际快运","国内物流","找车") }

    /**
     * An empty string means no area has been chosen, and save then refuses every combination that
     * needs a region.
     */
    var provinceCityAreaId = ""
    /**
     * An empty string makes save refuse a sender address whose transport type is international
     * express.
     */
    var countryId = ""

    override fun getLayoutID(): Int = R.layout.activity_edit_address

    override fun getBundleExtras(extras: Bundle?) {
        // Bundle.getString returns null for a missing key, which falls back to "".
        mAddressId = extras?.getString("addressId") ?: ""
    }

    override fun initView() {
        setTopTitle("编辑地址")
        setRightTitle("删除")
        initMonitor()
    }

    private fun initMonitor(){
        // Loading shows the dialog, and both the success and the error branch dismiss it.
        viewModel.getAddressDetailData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    // When data is null, only the dialog is dismissed and the form keeps its empty
                    // values.
                    resultState.data?.let { data ->
                        data.run {
                            addressResonseAddressModel = this
                            editAddressRequestModel.addressId = data.addressId
                            editAddressRequestModel.company = data.company
                            editAddressRequestModel.country = data.countryId
                            editAddressRequestModel.detailed = data.detailed
                            editAddressRequestModel.linkman = data.linkman
                            editAddressRequestModel.phone = data.phone
                            editAddressRequestModel.port = data.port
                            editAddressRequestModel.postcode = data.postcode
                            editAddressRequestModel.region = data.region
                            editAddressRequestModel.transportType = data.transportType
                            // The request stores the type as a string, while sendReceive keeps the
                            // integer for the visibility and validation checks.
                            editAddressRequestModel.type = data.type.toString()// 修改地址时创建的是发件人地址还是收件人地址

                            sendReceive = data.type
                            provinceCityAreaId = data.region ?: ""
                            countryId = data.countryId ?: ""


                            // Maps the server code to a picker index. For example, "6" gives 2, so
                            // the label shows "找车". An unrecognised code leaves the previous
                            // index, initially 0.
                            when (data.transportType) {
                                "3" -> { //国际快运
                                    positionSelectOption = 0
                                }
                                "1" -> { //国内物流
                                    positionSelectOption = 1
                                }
                                "6" -> { //找车使用的是省市区
                                    positionSelectOption = 2
                                }
                            }


                            findViewById<clearableEditText>(R.id.et_lxr_name).setText(data.linkman)
                            findViewById<clearableEditText>(R.id.tv_phone_value).setText(data.phone)
                            findViewById<clearableEditText>(R.id.tv_gs_value).setText(data.company)
                            // positionSelectOption is only ever 0, 1 or 2 here, so the list lookup
                            // stays in range.
                            findViewById<TextView>(R.id.tv_yslx_value).text = mTransportTypeOption.get(positionSelectOption)
                            findViewById<TextView>(R.id.tv_gjdq_value).text = data.country
                            findViewById<clearableEditText>(R.id.tv_xxdz_value).setText(data.detailed)
                            // The area label is filled only when province is non-null; otherwise
                            // it keeps its layout text.
                            data.province?.let {
                                findViewById<TextView>(R.id.tv_ssq_value).text = "${data.province},${data.city},${data.area}"
                            }
                            findViewById<clearableEditText>(R.id.tv_yzbm_value).setText(data.postcode)

                            // Runs after sendReceive and positionSelectOption are set, because
                            // both drive the row visibility.
                            changeShowStatus()
                        }
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
        // A successful delete posts on "updateAddress" so listeners on that channel can refresh
        // the address book, then closes this screen.
        viewModel.deleteAddressData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    resultState.data
                    showToast("删除成功")
                    //通知地址簿刷新
                    ElegantBus.getDefault("updateAddress").post("更新地址簿")
                    finish()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
        // A successful save follows the same notify-then-finish path as delete.
        viewModel.editAddressData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    resultState.data
                    showToast("保存成功")
                    ElegantBus.getDefault("updateAddress").post("更新地址簿")
                    finish()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initData() {
        // The result arrives asynchronously through the getAddressDetailData observer.
        viewModel.getAddressDetail(mAddressId)
    }

    /**
     * Only an international-express sender shows the country/region row. Every other combination
     * shows the province/city/district row, rr_gk and rr_jc are hidden in every branch, and an
     * index outside 0 to 2 changes nothing.
     */
    fun changeShowStatus(){
        when(positionSelectOption){
            //  国际快运
            0 -> {
                if (sendReceive == 1) {// 发件人,不要省市区
                    findViewById<RelativeLayout>(R.id.rr_ssq).gone()
                    findViewById<RelativeLayout>(R.id.rr_gk).gone()
                    findViewById<RelativeLayout>(R.id.rr_jc).gone()
                    findViewById<RelativeLayout>(R.id.rr_gj_dq).visible()
                } else {//收件人 需要省、市、区
                    findViewById<RelativeLayout>(R.id.rr_ssq).visible()
                    findViewById<RelativeLayout>(R.id.rr_gk).gone()
                    findViewById<RelativeLayout>(R.id.rr_jc).gone()
                    findViewById<RelativeLayout>(R.id.rr_gj_dq).gone()
                }

            }
            1, 2 -> {
                if (sendReceive == 1) {//发件人用的省市区
                    findViewById<RelativeLayout>(R.id.rr_ssq).visible()
                    findViewById<RelativeLayout>(R.id.rr_gk).gone()
                    findViewById<RelativeLayout>(R.id.rr_jc).gone()
                    findViewById<RelativeLayout>(R.id.rr_gj_dq).gone()

                } else {//收件人用的省市区
                    findViewById<RelativeLayout>(R.id.rr_ssq).visible()
                    findViewById<RelativeLayout>(R.id.rr_gk).gone()
                    findViewById<RelativeLayout>(R.id.rr_jc).gone()
                    findViewById<RelativeLayout>(R.id.rr_gj_dq).gone()
                }
            }
        }
    }

    override fun initListener() {

        findViewById<TextView>(R.id.tv_yslx_value).click {
            // The picker opens preselected at the current index. Its callback receives the chosen
            // first-level index in option1, updates the label and index, and re-evaluates the
            // visible rows.
            OptionsPickerBuilder(mContext) { _, option1, _, _ ->
                //返回的分别是三个级别的选中位置
                findViewById<TextView>(R.id.tv_yslx_value).text = mTransportTypeOption.get(option1)
                positionSelectOption = option1
                changeShowStatus()
                false
            }.setSelectOptions(positionSelectOption)
                .build<String>()
                .apply {
                    setPicker(mTransportTypeOption)
                }.show()
        }


        findViewById<TextView>(R.id.tv_ssq_value).click {
            // The picker starts from the province, city and district names held on App. Its
            // callback writes the label and the area id, and a null id becomes "", which later
            // blocks saving.
            cityUtils.showCityIdPop(context = this@EditAddressActivity,
                    isAll = false,
                    province = App.provinceName, city = App.cityName, area = App.districtName,
                    onSuccess = { provice, city, area, areaIp ->
                        findViewById<TextView>(R.id.tv_ssq_value).text = "$provice,$city,$area"
                        provinceCityAreaId = areaIp ?: ""
                    })
        }

        findViewById<TextView>(R.id.tv_gjdq_value).click {
            // 通过无界面的 GhostFragment 启动选择国家页面并接收结果
            val activity: FragmentActivity = this@EditAddressActivity
            // putExtras() is called with no pairs, so the country search screen opens without
            // arguments.
            val intent = Intent(activity, InternalSearchAddressActivity::class.java).putExtras()
            val fragment = GhostFragment()
            // Each launch uses a request code one higher than the shared counter's previous value.
            ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
            // A null result or a missing "model" extra leaves the country unchanged. Either way
            // the helper fragment is removed once the result is handled.
            fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
                result?.getParcelableExtra<InterQueryCountryResponseModel>("model")?.let {
                    findViewById<TextView>(R.id.tv_gjdq_value).text = "${it.name}/${it.shortName}"
                    countryId = it.countryId.toString()
                }
                activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            // Adds the headless fragment under its class's simple name as tag;
            // commitAllowingStateLoss lets the commit proceed even after the activity's state is
            // saved.
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
        }

        findViewById<TextView>(R.id.tv_save).click {
            val userName = findViewById<clearableEditText>(R.id.et_lxr_name).text.toString()
            val phone = findViewById<clearableEditText>(R.id.tv_phone_value).text.toString()
            val company = findViewById<clearableEditText>(R.id.tv_gs_value).text.toString()
            val address = findViewById<clearableEditText>(R.id.tv_xxdz_value).text.toString()
            val youzhengbianma = findViewById<clearableEditText>(R.id.tv_yzbm_value).text.toString()

            // The else branch keeps the previous code, but the index is always 0 to 2.
            transportType = when (positionSelectOption) {
                    0 -> 3
                    1 -> 1
                    2 -> 6
                    else -> {
                        transportType
                    }
                }
            // Both location fields are cleared first so only the one the current combination needs
            // is sent. For example, a recipient sends region and an empty country.
            editAddressRequestModel.country = ""
            editAddressRequestModel.region = ""
            when {
                // A recipient always needs a province/city/district, whatever the transport type.
                sendReceive == 2 -> {
                    run {
                        if (provinceCityAreaId == "") {
                            showToast("请选择省市区")
                            return@click
                        }
                        editAddressRequestModel.region = provinceCityAreaId
                    }
                }
                else -> {
                    // A sender needs a region for codes 1 and 6 and a country for 3. For example,
                    // index 0 gives 3, and an empty countryId shows "请选择国家/地区" and stops.
                    when (transportType) {
                        1 -> {
                            if (provinceCityAreaId == "") {
                                showToast("请选择省市区")
                                return@click
                            }
                            editAddressRequestModel.region = provinceCityAreaId
                        }
                        3 -> {
                            if (countryId == "") {
                                showToast("请选择国家/地区")
                                return@click
                            }
                            editAddressRequestModel.country = countryId
                        }
                        6 -> {
                            if (provinceCityAreaId == "") {
                                showToast("请选择省市区")
                                return@click
                            }
                            editAddressRequestModel.region = provinceCityAreaId
                        }
                    }
                }
            }
            // Checks run in order, the first failure shows a toast and returns, and no request is
            // sent. The postcode may be empty.
            if (userName=="") {
                showToast("请输入联系人姓名")
                return@click
            }
            if (phone=="") {
                showToast("请输入手机号码")
                return@click
            } else {
                // The number needs exactly 11 characters and a match from
                // RegexUtils.isMobileSimple. For example, a 10-digit number fails the length test.
                if (phone.length == 11 && RegexUtils.isMobileSimple(phone)) {
                } else {
                    showToast("请输入正确格式的手机号")
                    return@click
                }
            }
            if (company=="") {
                showToast("请输入公司名称/个人名称")
                return@click
            }
            if (address=="") {
                showToast("请输入详细地址")
                return@click
            }
            // Reached only after every check passes. addressId and type keep the values copied
            // from the detail.
            editAddressRequestModel.linkman = userName
            editAddressRequestModel.phone = phone
            editAddressRequestModel.company = company
            editAddressRequestModel.transportType = transportType.toString()
            editAddressRequestModel.detailed = address
            editAddressRequestModel.postcode = youzhengbianma
            // The outcome arrives through the editAddressData observer.
            viewModel.editAddress(editAddressRequestModel)
        }
    }

    /**
     * Handles the "删除" title action set in initView.
     */
    override fun rightClick() {
        //删除地址
        MessageDialog.build().setTitle("确定要删除吗")
                .setOkButton("确认", object : OnDialogButtonClickListener<MessageDialog> {
                    // Closes the dialog, then requests deletion of the loaded address id, or "" if
                    // no detail has loaded.
                    override fun onClick(dialog: MessageDialog?, v: View?): Boolean {
                        dialog?.dismiss()
                        viewModel.deleteAddress(addressResonseAddressModel.addressId ?: "")
                        return false
                    }
                })
                .setCancelButton("取消")
                .show()
    }


    /**
     * Must run before initMonitor, because the lateinit viewModel is read there.
     */
    override fun initViewModel() {
        // 初始化 viewModel
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

}
