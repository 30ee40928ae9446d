/*
 * Shows a form that creates or edits an address and sends it through UserViewModel. The "type"
 * extra selects the mode. In edit mode, initData requests the stored address, and the observer in
 * initMoniotor fills the form and the shared sendReceive/mReceiveArea state from it. The pickers
 * in initListener change that same state. changeAddressType turns the state into which rows are
 * visible, and saveAddress reads the form back, validates it and builds editAddressModel. A
 * successful delete or save posts on the "updateAddress" ElegantBus channel and then finishes the
 * activity.
 */
package com.mibelio.ui.activity.me.address

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import com.blankj.utilcode.util.RegexUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.startActivityForResult
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.checkcancer.CheckContactDialog
import com.mibelio.model.ContactModel
import com.mibelio.model.user.request.AddEditAddressRequestModel
import com.mibelio.model.user.response.EditAddressNewResponseModel
import com.mibelio.ui.activity.SelectMapActivity
import com.mibelio.ui.sortrecyclerview.ContactSelectActivity
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_my_address_add.*

class MyAddressAddEditActivity : MyBaseActivity() {
    // initData treats any value other than "1" as edit mode.
    private var mType:String = "1"  //1:添加  2:编辑
    // The same instance is reused for every save, and saveAddress overwrites its fields each time.
    private var editAddressModel: AddEditAddressRequestModel = AddEditAddressRequestModel()
    // A picker index plus one gives sendReceive, so index 0 maps to 1 and index 1 maps to 2.
    val mAddressTypeData: MutableList<String> by lazy { mutableListOf("收货","发货") }
    // Same index-plus-one rule: index 0 gives mReceiveArea 1 and index 1 gives 2.
    val mReceiveAreaData: MutableList<String> by lazy { mutableListOf("国内","国际") }
    // Holds the address loaded in edit mode and is read only while the form is being filled.
    private var addressResonseAddressModel: EditAddressNewResponseModel = EditAddressNewResponseModel()
    // Shared by changeAddressType and saveAddress, and set either from the loaded address or from
    // the address-type picker.
    private var sendReceive:Int = 1  //1:收货  2：发货
    // Stays empty in add mode. saveAddress copies it into the request only when it is non-empty.
    private var mAddressId:String = ""
    // Remembered picker position, so reopening the picker preselects the last choice. Only the
    // picker callback updates it.
    private var mAddressTypeOption: Int = 0
    private var mReceiveAreaOption: Int = 0
    // Matters only when sendReceive is 1. For shipping addresses, both changeAddressType and
    // saveAddress ignore it.
    private var mReceiveArea:Int = 1  //1:国内  2：国际
    // Used for both the cancel and submit buttons of the option pickers.
    private var showColors = Color.parseColor("#333333") //颜色
    private lateinit var viewModel : UserViewModel

    override fun getBundleExtras(extras: Bundle?) {
        // A missing bundle or key falls back to add mode with an empty address id.
        mType = extras?.getString("type") ?: "1"
        mAddressId = extras?.getString("addressId") ?: ""
    }

    override fun initViewModel() {
        // Scoped to this activity, so the LiveData observed later belongs to this screen.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
    override fun getLayoutID(): Int {
        return R.layout.activity_my_address_add
    }

    override fun initView() {

    }

    override fun initData() {
        // Add mode shows only tv_save. Edit mode hides it, shows rr_edit instead, and starts
        // loading the stored address.
        if(mType == "1"){//添加地址
            setTopTitle("添加新地址")
            tv_save.visible()
            rr_edit.gone()
        }else{//编辑地址
            setTopTitle("编辑地址")
            tv_save.gone()
            rr_edit.visible()
            viewModel!!.getAddressDetailNew(mAddressId)
        }
        // The observers are attached after the detail request starts. LiveData still delivers its
        // latest value to a new active observer, so an early result is not lost.
        initMoniotor()
    }


    private fun initMoniotor(){
        viewModel.getAddressDetailNewData.observe(this, Observer {
            when(it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    it.data?.let {
                        addressResonseAddressModel = it
                        // A type of 1 shows the first label; any other value shows the second.
                        sendReceive = addressResonseAddressModel.type
                        //是选择收货/还是发货
                        if(sendReceive == 1){
                            tv_address_type!!.setText("收货")
                        }else{
                            tv_address_type!!.setText("发货")
                        }
                        // A transportType of "2" maps to domestic, and every other value maps to
                        // international. This mirrors saveAddress, which writes "2" for domestic
                        // and "3" for international.
                        if(addressResonseAddressModel.transportType == "2"){//国内
                            mReceiveArea = 1
                            tv_receive_area!!.setText("国内")
                        }else{
                            mReceiveArea = 2
                            tv_receive_area!!.setText("国际")
                        }
                        et_lxr_name!!.setText(addressResonseAddressModel.linkman)
                        et_phone_value!!.setText(addressResonseAddressModel.phone)
                        tv_xxdz_value!!.setText(addressResonseAddressModel.detailedAddress)
                        tv_gs_value!!.setText(addressResonseAddressModel.company)
                        et_city_value!!.setText(addressResonseAddressModel.recipientCity)
                        et_yzbm_value!!.setText(addressResonseAddressModel.postcode)
                        // Runs last so that row visibility reflects the state just loaded.
                        changeAddressType()
                    }
                    // Dismissed even when data is null, so the loading dialog does not stay open
                    // after an empty success.
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }

        })

        viewModel.deleteAddressNewData.observe(this, Observer {
            when(it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("删除成功")
                    // Posting before finish lets listeners on the updateAddress channel refresh
                    // the address list.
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

        // Handles both add and edit results, because saveAddress uses one call for both modes.
        viewModel.addEditAddressNewData.observe(this, Observer {
            when(it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast(if(mType == "1") "添加成功" else "修改成功")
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
    }

    @SuppressLint("WrongConstant")
    fun changeAddressType(){
        if(sendReceive == 1){//收货
            rr_receive_area!!.visible()
            if(mReceiveArea == 1){//国内
                img_send_dw.visible()
                rr_city!!.gone()
                rr_code!!.gone()
            }else{//国际
                rr_city!!.visible()
                rr_code!!.visible()
                img_send_dw.gone()
            }

        }else{//发货
            rr_receive_area!!.gone()
            rr_city!!.gone()
            rr_code!!.gone()
            img_send_dw.visible()
        }
    }

    override fun initListener() {
        // On success it only posts on the bus and finishes, without showing a toast.
        viewModel.addAddressData.observe(this, Observer {
            when(it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    //返回地址簿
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

        rr_address_type!!.click {
            // options1 is the chosen row. It is stored for preselection, plus one becomes
            // sendReceive, and then visibility is recomputed.
            val mOptions = OptionsPickerBuilder(mContext, OnOptionsSelectListener { v, options1, options2, options3 ->
                tv_address_type!!.setText(mAddressTypeData[options1])
                mAddressTypeOption = options1
                sendReceive = mAddressTypeOption+1
                changeAddressType()
                false
            })
                .setSelectOptions(mAddressTypeOption)
                .setTitleText("选择地址类型")
                .setCancelColor(showColors)
                .setSubmitColor(showColors)
                .build<Any>()
            mOptions.setPicker(mAddressTypeData)
            mOptions.show()
        }

        // Can be tapped only while rr_receive_area is visible, and changeAddressType shows it only
        // for receive addresses.
        rr_receive_area!!.click {
            val mOptions = OptionsPickerBuilder(mContext, OnOptionsSelectListener { v, options1, options2, options3 ->
                tv_receive_area!!.setText(mReceiveAreaData[options1])
                mReceiveAreaOption = options1
                mReceiveArea = mReceiveAreaOption+1
                changeAddressType()
                false
            })
                .setSelectOptions(mReceiveAreaOption)
                .setTitleText("选择收货区域")
                .setCancelColor(showColors)
                .setSubmitColor(showColors)
                .build<Any>()
            mOptions.setPicker(mReceiveAreaData)
            mOptions.show()
        }
        
        img_right_contact!!.click { 
            getContact()
        }
        
        // Only the "address" string from SelectMapActivity is used. When no data comes back, the
        // field is left unchanged.
        img_send_dw!!.click { 
            startActivityForResult<SelectMapActivity> { data ->
                data?.let { result ->
                    tv_xxdz_value!!.setText(result.getStringExtra("address"))
                }
            }
        }

        tv_delete!!.click {
            // The delete request starts only after the user confirms, and the dialog is dismissed
            // before the request is sent.
            MessageDialog.build()
                .setTitle("确定要删除吗")
                .setOkButton("确认", object : OnDialogButtonClickListener<MessageDialog>{
                    override fun onClick(baseDialog: MessageDialog?, v: View?): Boolean {
                        baseDialog!!.dismiss()
                        viewModel!!.deleteAddressNew(mAddressId)
                        return false
                    }
                })
                .setCancelButton("取消")
                .show()
        }

        // The edit-mode and add-mode save buttons both call the same saveAddress.
        tv_edit_save!!.click {//保存
            saveAddress()
        }

        tv_save!!.click {//保存
            saveAddress()
        }
        
    }

    // Checks run in a fixed order and stop at the first failure: address type, contact name,
    // non-empty phone, an 11-character phone that passes RegexUtils.isMobileSimple, then the
    // detailed address. An international receive address additionally needs a city and a postcode.
    // Company is never required. Example: a 10-digit phone fails the length test, so the format
    // toast appears before the address is checked.
    private fun saveAddress(){
        val addressType = tv_address_type!!.text.toString()
        val lxrName = et_lxr_name!!.text.toString()
        val phoneValue = et_phone_value!!.text.toString()
        val gsValue = tv_gs_value!!.text.toString()
        val xxdzValue = tv_xxdz_value!!.text.toString()
        val yzbmValue = et_yzbm_value!!.text.toString()
        val cityValue = et_city_value!!.text.toString()
        if(addressType == ""){
            showToast("请选择地址类型")
            return
        }
        if(lxrName == ""){
            showToast("请输入联系人姓名")
            return
        }
        if(phoneValue == ""){
            showToast("请输入类型电话")
            return
        }
        if(phoneValue.length==11 && RegexUtils.isMobileSimple(phoneValue)){
            if(xxdzValue == ""){
                showToast("请输入详细地址")
                return
            }else{
                // Cleared on every save so that only international receive addresses send a city
                // and postcode, even after switching away from international.
                editAddressModel.recipientCity = ""
                editAddressModel.postcode = ""
                // Receive addresses get transportType "2" for domestic or "3" for international.
                // Shipping addresses always get "2".
                if(sendReceive == 1){//收货
                    if(mReceiveArea==1){//国内
                        editAddressModel.transportType = "2"
                    }else{//国际
                        if(cityValue==""){
                            showToast("请输入城市")
                            return
                        }else{
                            editAddressModel.recipientCity = cityValue
                        }
                        if(yzbmValue==""){
                            showToast("请输入邮编")
                            return
                        }else{
                            editAddressModel.postcode = yzbmValue
                        }
                        editAddressModel.transportType = "3"
                    }
                }else{//发货
                    editAddressModel.transportType = "2"
                }
                // sendReceive 1 or 2 is sent as the string "1" or "2".
                editAddressModel.type = sendReceive.toString()
                editAddressModel.linkman = lxrName
                editAddressModel.phone = phoneValue
                editAddressModel.detailedAddress = xxdzValue
                editAddressModel.company = gsValue
                // Only edit mode sets addressId, so a request without an id adds a new address.
                if(mAddressId!=""){
                    editAddressModel.addressId = mAddressId
                }
                // Add and edit go through the same call, and its result arrives at the
                // addEditAddressNewData observer.
                viewModel!!.addEditAddressNew(editAddressModel)
            }
        }else{
            showToast("请输入正确格式的手机号")
        }
    }

    // There are two paths, chosen by PermissionManagerUtils.isRequestPermission(permission_contact). When it is
    // true and READ_CONTACTS is missing, a CheckContactDialog is shown, and its callback requests
    // the permission. When it is false and the permission is missing, only a toast asks the user
    // to enable it. If the permission is already granted, both paths open ContactSelectActivity
    // and copy the returned contact's name and phone into the form.
    private fun getContact(){
        if(PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_contact)){
            if(XXPermissions.isGranted(mContext, listOf(Permission.READ_CONTACTS))){//已经申请过权限
                mContext.startActivityForResult<ContactSelectActivity> { data ->
                    val contact: ContactModel? = data?.getParcelableExtra("contactModel")
                    // If the picker returns no contact, the name and phone fields keep their
                    // current text.
                    contact?.let { contact->
                        et_lxr_name!!.setText(contact.name)
                        et_phone_value!!.setText(contact.phone)
                    }
                }
            }else{//未申请过
                // The permission request runs only from this dialog's callback, so it is never
                // requested without the dialog being shown first.
                val checkContactDialog = CheckContactDialog(mContext!!) {
                    //获取联系人
                    XXPermissions.with(mContext)
                        .permission(Permission.READ_CONTACTS)
                        .request(object: OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                                // The contact picker opens only if every requested permission was
                                // granted. Otherwise a failure toast is shown.
                                if(all){
                                    mContext.startActivityForResult<ContactSelectActivity> { data ->
                                        val contact: ContactModel? = data?.getParcelableExtra("contactModel")
                                        contact?.let { contact->
                                            et_lxr_name!!.setText(contact.name)
                                            et_phone_value!!.setText(contact.phone)
                                        }
                                    }
                                }else{
                                    showToast("获取联系人失败")
                                }
                            }
                            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                            }
                        })

                }
                checkContactDialog.show()
            }

        }else{
            if(XXPermissions.isGranted(mContext, listOf(Permission.READ_CONTACTS))){//已经申请过权限
                mContext.startActivityForResult<ContactSelectActivity> { data ->
                    val contact: ContactModel? = data?.getParcelableExtra("contactModel")
                    contact?.let { contact->
                        et_lxr_name!!.setText(contact.name)
                        et_phone_value!!.setText(contact.phone)
                    }
                }
            }else{//未申请过  联系人权限
                showToast("请打开联系人权限")
            }
        }
    }



}
