/*
 * Collects one courier order on a single screen: sender and receiver contacts and addresses,
 * pickup time, goods details, insured value and remark all go into one ExpressCommitRequestModel.
 * At startup it asks HomeViewModel for the user profile and the pickup time list. If location
 * access is available, it fills the sender address from the device location and asks for a
 * position code. Address and goods editing open separate activities through a GhostFragment, whose
 * callback writes the returned extras back into the model and the views. Paying checks the model,
 * runs a certificate check, then forwards the model and two region strings to
 * RateQueryExpressActivity.
 */
package com.mibelio.ui.activity.home.expressAggregation.new_

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.request.ExpressCommitRequestModel
import com.mibelio.ui.activity.home.expressAggregation.RateQueryExpressActivity
import com.mibelio.utils.CertificateCheckUtil
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.utils.RxLocationUtils
import com.mibelio.utils.SaveLatLongUtils
import com.mibelio.viewModel.request.HomeViewModel

import kotlinx.android.synthetic.main.activity_express_aggregation_query.*

class ExpressAggregationQueryActivity  : MyBaseActivity() {

    // Set in initViewModel. Every observer registered in initMonitor and every request in initData
    // reads it, so it must be assigned before either runs.
    private lateinit var viewModel: HomeViewModel
    // Index into mAppointTimeList of the last picked slot. It starts at 0 and is passed back to
    // the picker so the picker reopens on the previous choice.
    private var mAppointTimeIndex = 0
    // Filled only by the appointment-time observer. Each successful result is appended without
    // clearing the list. The picker reads it when tapped, so it shows whatever has arrived by
    // then.
    private val mAppointTimeList : MutableList<String> = mutableListOf()
    // The order record shared by every listener and result callback. The pay check compares its
    // sender and receiver fields with the empty string, then the whole object is forwarded.
    private var mRequestModel =  ExpressCommitRequestModel()
    // Sent to the goods screen and read back from it. 1 is both the starting value and the
    // fallback when a result has no goodsType extra.
    private var mGoodTypeIndex = 1//物品类型
    // Built only at pay time as province + city + county. For example, sender parts "P", "C" and
    // "A" give "PCA"; mEndAddress is built the same way from the receiver parts.
    private var mStartAddress = ""
    private var mEndAddress = ""

    override fun getLayoutID(): Int {
        return R.layout.activity_express_aggregation_query
    }

    override fun initView() {
        setTopTitle("快递聚合查询")
        initMonitor()
    }

    private fun initMonitor(){
        // The sender card is shown here and in the location callback, and always by the sender
        // editor's result. The first two each check that the other's data is present, so the card
        // becomes visible when whichever of the two finishes last. Here that means the name is filled, and the card is shown only if
        // a province is already set.
        viewModel.userInfoData.observe(this){
            when(it){
                is VmState.Loading -> {}
                is VmState.Success->{
                    val data = it.data
                    if(data!=null && data.userName!=null && data.userName!=""){
                        // Name and phone are joined with two spaces, e.g. "Li" and "123" give "Li
                        // 123".
                        tv_start_name_phone.text=data.userName+"  "+data.userPhone
                        mRequestModel.sender=data.userName
                        mRequestModel.senderMobile=data.userPhone
                        if(mRequestModel.senderProvince!="") {
                            tv_start_desc.gone()
                            tv_start_name_phone.visible()
                            tv_start_address_detail.visible()
                        }
                    }

                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
                else -> {}
            }
        }
        //查询城市编码
        viewModel.getPositionCodeData.observe(this) {
            when (it) {
                is VmState.Loading -> {}
                is VmState.Success -> {
                    val info = it.data
                    if (info != null) {
                        val province: String = info.province ?: ""
                        val city: String = info.city ?: ""
                        val district: String = info.district ?: ""
                        val code: String = info.code ?: ""
                        // Stores the region returned for the device coordinates; any null part is
                        // saved as "".
                        SaveLatLongUtils.saveAddress(province, city, district, code)
                    }
                }

                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }

                else -> {

                }
            }
        }
        //获取上门时间
        viewModel.getAppointmentTimeListData.observe(this) {
            when (it) {
                is VmState.Loading -> {}
                is VmState.Success -> {
                    val data = it.data
                    if(data!=null){
                        // Appends the returned slots to the list the picker reads.
                        mAppointTimeList.addAll(data!!)
                    }
                }

                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }

                else -> {

                }
            }
        }
    }

    override fun initData() {
        // All three startup requests report back through the observers registered in initMonitor,
        // not through return values.
        viewModel.userInfo()
        viewModel.getAppointmentTimeList()
        getLoacationPermission()
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun initListener() {
        // The sender editor gets sendReceive "2" and the current sender fields, so it opens
        // prefilled.
        rr_start.click {
            //寄件人选择
            val intent =
                Intent(this, ExpressSendReceiveAddressInfoActivity::class.java)
                    .putExtras(
                        "sendReceive" to "2",
                        "province" to mRequestModel.senderProvince,
                        "city" to mRequestModel.senderCity,
                        "area" to mRequestModel.senderCounty,
                        "addressDetail" to mRequestModel.senderLocation,
                        "contact" to mRequestModel.sender,
                        "phone" to mRequestModel.senderMobile
                    )
            // Each editor launch creates a new GhostFragment with its own request code. The
            // callback removes the fragment before reading the result. The fragment is added to
            // the manager only after init has attached the callback. commitAllowingStateLoss keeps
            // these transactions from throwing if the activity state was already saved.
            val ghostFragment = GhostFragment()
            // Bumps the shared counter so every launch uses a request code not used before.
            ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
            ghostFragment.init(ActivityMessenger.sRequestCode, intent) {
                //取消注册
                supportFragmentManager.beginTransaction().remove(ghostFragment)
                    .commitAllowingStateLoss()
                // A null result leaves the model and the views unchanged.
                if(it!=null) {
                    val province = it.getStringExtra("province")
                    val city = it.getStringExtra("city")
                    val area = it.getStringExtra("area")
                    val addressDetail = it.getStringExtra("addressDetail")
                    val contact = it.getStringExtra("contact")
                    val phone = it.getStringExtra("phone")
                    mRequestModel.senderProvince = province
                    mRequestModel.senderCity = city
                    mRequestModel.senderCounty = area
                    mRequestModel.senderLocation=addressDetail
                    mRequestModel.sender=contact
                    mRequestModel.senderMobile=phone
                    tv_start_name_phone.text=contact+"  "+phone
                    // Any copy of the region prefix is stripped from the detail text before the
                    // prefix is added again. For example, with "P", "C", "A" and detail
                    // "PCARoad1", the label reads "PCARoad1" instead of "PCAPCARoad1".
                    tv_start_address_detail.text=province+city+area+addressDetail?.replace(province+city+area,"")
                    tv_start_desc.gone()
                    tv_start_name_phone.visible()
                    tv_start_address_detail.visible()
                }
            }
            //注册回调
            supportFragmentManager.beginTransaction()
                .add(ghostFragment, GhostFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        }
        // Same flow as the sender editor, but with sendReceive "1" and the receiver fields.
        rr_end.click {
            //收件人选择
            val intent =
                Intent(this, ExpressSendReceiveAddressInfoActivity::class.java)
                    .putExtras(
                        "sendReceive" to "1",
                        "province" to mRequestModel.receiveProvince,
                        "city" to mRequestModel.receiveCity,
                        "area" to mRequestModel.receiveCounty,
                        "addressDetail" to mRequestModel.receiveLocation,
                        "contact" to mRequestModel.receiver,
                        "phone" to mRequestModel.receiverMobile
                    )
            val ghostFragment = GhostFragment()
            ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
            ghostFragment.init(ActivityMessenger.sRequestCode, intent) {
                //取消注册
                supportFragmentManager.beginTransaction().remove(ghostFragment)
                    .commitAllowingStateLoss()
                if(it!=null) {
                    val province = it.getStringExtra("province")
                    val city = it.getStringExtra("city")
                    val area = it.getStringExtra("area")
                    val addressDetail = it.getStringExtra("addressDetail")
                    val contact = it.getStringExtra("contact")
                    val phone = it.getStringExtra("phone")
                    mRequestModel.receiveProvince = province
                    mRequestModel.receiveCity = city
                    mRequestModel.receiveCounty = area
                    mRequestModel.receiveLocation=addressDetail
                    mRequestModel.receiver=contact
                    mRequestModel.receiverMobile=phone
                    tv_end_name_phone.text=contact+"  "+phone
                    tv_end_address_detail.text=province+city+area+addressDetail?.replace(province+city+area,"")
                    // The receiver card is revealed as soon as any result comes back, since no
                    // other path fills the receiver.
                    tv_end_desc.gone()
                    tv_end_name_phone.visible()
                    tv_end_address_detail.visible()
                }
            }
            //注册回调
            supportFragmentManager.beginTransaction()
                .add(ghostFragment, GhostFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        }
        //选择上门时间
        rr_appoint_time.click {
            // The listener uses only the first column: it writes the chosen text to the label and
            // saves its index for the next opening.
            val pvOptions =
                OptionsPickerBuilder(mContext, OnOptionsSelectListener { v: View?, options1: Int, _: Int, _: Int ->
                    if (options1 in mAppointTimeList.indices) {
                        tv_select_time.text = mAppointTimeList[options1]
                        mAppointTimeIndex = options1
                    }
                    false
                })
                    .setSelectOptions(mAppointTimeIndex)
                    .build<Any>()
            // The list is read when the button is tapped, so if the time request has not succeeded
            // yet, the picker has no options.
            pvOptions.setPicker(mAppointTimeList)
            pvOptions.show()
        }
        //选择物品信息
        ll_good_info.click {
            //注册物品选择
            val intent =
                Intent(this, ExpressAggregationSelectGoodInfoActivity::class.java)
                    .putExtras(
                        "goodsType" to mGoodTypeIndex,
                        "length" to mRequestModel.vloumLong,
                        "width" to mRequestModel.vloumWidth,
                        "height" to mRequestModel.vloumHeight,
                        "num" to mRequestModel.packageCount,
                        "weight" to mRequestModel.weight,
                    )
            val ghostFragment = GhostFragment()
            ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
            ghostFragment.init(ActivityMessenger.sRequestCode, intent) {
                //取消注册
                supportFragmentManager.beginTransaction().remove(ghostFragment)
                    .commitAllowingStateLoss()
                if(it!=null) {
                    // Dimensions, count and weight come back as strings. A missing value becomes
                    // "", so the model never receives null for these fields.
                    mGoodTypeIndex = it.getIntExtra("goodsType", 1)
                    val length = it.getStringExtra("length")
                    val width = it.getStringExtra("width")
                    val height = it.getStringExtra("height")
                    val num = it.getStringExtra("num") ?: ""
                    val weight = it.getStringExtra("weight") ?: ""
                    val goodsName = it.getStringExtra("goodsName")
                    mRequestModel.vloumLong = length?:""
                    mRequestModel.vloumWidth = width?:""
                    mRequestModel.vloumHeight = height?:""
                    mRequestModel.weight = weight
                    mRequestModel.itemName=goodsName
                    mRequestModel.packageCount=num
                    // Builds a summary such as "Books/2KG/1件" from goodsName "Books", weight "2"
                    // and num "1". The pay check relies on this label being non-empty.
                    tv_select_good_info.text=goodsName+"/"+weight+"KG"+"/"+num+"件"
                }
            }
            //注册回调
            supportFragmentManager.beginTransaction()
                .add(ghostFragment, GhostFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        }
        //立即支付
        tv_now_pay.click {
            // Checks run in order: sender, then receiver, then goods. The first failure shows its
            // toast and nothing else happens.
            if(mRequestModel.sender==""||mRequestModel.senderMobile==""
                ||mRequestModel.senderProvince==""||mRequestModel.senderCity==""||mRequestModel.senderCounty==""||mRequestModel.senderLocation=="") {
                showToast("请填写寄件信息")
            }
            else if(mRequestModel.receiver==""||mRequestModel.receiverMobile==""
                ||mRequestModel.receiveProvince==""||mRequestModel.receiveCity==""||mRequestModel.receiveCounty==""||mRequestModel.receiveLocation=="") {
                showToast("请填写收件信息")
            }
            else if(tv_select_good_info.text=="") {
                showToast("请填写物品信息")
            }
            else {
                // The pickup time is whatever the label shows when pay is tapped. The insured
                // value and remark are copied as raw text.
                mRequestModel.appointTime=tv_select_time.text.toString()
                mRequestModel.insured=et_insure_price.text.toString()
                mRequestModel.remark=et_remark.text.toString()
                mStartAddress=mRequestModel.senderProvince+mRequestModel.senderCity+mRequestModel.senderCounty
                mEndAddress=mRequestModel.receiveProvince+mRequestModel.receiveCity+mRequestModel.receiveCounty
                // commitOrder is passed as the callback, so the order is forwarded only through
                // the certificate check.
                CertificateCheckUtil.checkCertificate(this@ExpressAggregationQueryActivity) {
                    commitOrder()
                }

            }
        }
    }

    // Sends the whole model, plus the two region strings built just before the certificate check.
    private fun commitOrder(){
        startActivity(Intent(this@ExpressAggregationQueryActivity,
            RateQueryExpressActivity::class.java
        ).putExtras(
            "model" to mRequestModel,
            "startAddress" to mStartAddress,
            "endAddress" to mEndAddress
        ))
    }

    // If fine location is already granted, it goes straight to the location lookup. Otherwise it
    // explains the request in a dialog only when PermissionManagerUtils.isRequestPermission(permission_position_status)
    // returns true. Cancel only closes the dialog, and the dialog cannot be dismissed any other
    // way.
    private fun getLoacationPermission() {
        val context = this@ExpressAggregationQueryActivity
        if (XXPermissions.isGranted(
                context,
                Permission.ACCESS_FINE_LOCATION
            )
        ) {
            getPositionData()
        } else {
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_position_status)) {
                MessageDialog.build().setTitle("提示").setMessage(
                    "是否允许" + ConstantsVal.getAppName(context)
                        .toString() + "获取当前位置？"
                ).setOkButton("确定") { dialog, v ->
                    dialog.dismiss()
                    // The permission is requested only after the user confirms in the dialog.
                    getPositionData()
                    false
                }.setCancelButton(
                    "取消"
                ) { dialog, v ->
                    dialog.dismiss()
                    false
                }.setCancelable(false).show()
            }
        }
    }

    // Requests fine location. It reads the location only when every requested permission is
    // granted; onDenied leaves the screen unchanged.
    private fun getPositionData() {
        XXPermissions.with(this@ExpressAggregationQueryActivity)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    if (all) {
                        RxLocationUtils.getLocationData(
                            this@ExpressAggregationQueryActivity,
                            true
                        ) { data ->
                            val log = data.longitude.toString()
                            // log holds the longitude and lat the latitude, both as strings.
                            val lat = data.latitude.toString()
                            mRequestModel.senderProvince=data.province?:""
                            mRequestModel.senderCity = data.city?:""
                            mRequestModel.senderCounty = data.district?:""
                            // The sender detail is the full concatenation, province through street
                            // number. For example, "P", "C", "D", "S", "1" give "PCDS1". The
                            // sender editor's result handler later strips the "PCD" prefix when it
                            // rebuilds the label.
                            mRequestModel.senderLocation=(data.province?:"")+(data.city?:"")+(data.district?:"")+(data.street?:"")+(data.streetNum?:"")
                            tv_start_address_detail.text=mRequestModel.senderLocation
                            // The card is revealed only if the profile has already supplied a name
                            // and phone; otherwise the profile observer reveals it later.
                            if(mRequestModel.sender!=""&&mRequestModel.senderMobile!="") {
                                tv_start_desc.gone()
                                tv_start_name_phone.visible()
                                tv_start_address_detail.visible()
                            }
                            // Coordinates are saved first. The code request then takes latitude
                            // before longitude, and its result is stored by the
                            // getPositionCodeData observer.
                            SaveLatLongUtils.saveLogLat(log, lat)
                            viewModel.getPositionCode(lat, log)
                        }
                    }
                }

                override fun onDenied(permissions: List<String?>, never: Boolean) {
                }
            })
    }

}
