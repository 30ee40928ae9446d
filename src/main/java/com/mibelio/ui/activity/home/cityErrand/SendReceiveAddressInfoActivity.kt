/*
 * Edits either the sender or the receiver half of a CityErrandSearchRequestModel and returns the
 * result as an AddEditAddressRequestModel under the key "addressModel". sendReceive picks the
 * role, with "2" meaning sender, and initData fills the form from the matching fields. Three
 * pickers can fill the form: the address library, the map and the contact list. Each one runs
 * through a GhostFragment callback. Lat and Lng follow the detail-address text, and only the map
 * picker sets them. initViewModel must run before initData, because initMoniotor reads the
 * lateinit viewModel.
 */
package com.mibelio.ui.activity.home.cityErrand

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.RegexUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.checkcancer.CheckContactDialog
import com.mibelio.model.ContactModel
import com.mibelio.model.home.request.CityErrandSearchRequestModel
import com.mibelio.model.user.request.AddEditAddressRequestModel
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.ui.activity.SelectMapActivity
import com.mibelio.ui.activity.me.address.MyAddressActivity
import com.mibelio.ui.sortrecyclerview.ContactSelectActivity
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_send_receive_address_info.*

/***
 * 收发件信息
 */
class SendReceiveAddressInfoActivity : MyBaseActivity() {

    // Assigned only in initViewModel; initMoniotor and the commit path both need it to be set
    // first.
    private lateinit var viewModel: UserViewModel
    // Toggled by the save row; when true, commit first sends the address through addEditAddressNew
    // and finishes only from the observer's Success branch.
    private var isSaveAddress = false
    // "2" selects the sender branch everywhere in this class, and any other value, including the
    // default "1", selects the receiver branch.
    private var sendReceive = "1"
    // Lat and Lng hold the coordinates of the current detail address; editing that address or
    // picking from the address library resets them to empty strings.
    var Lat: String? = ""
    var Lng: String? = ""
    // Set to false just before the map picker writes the detail address, so the text watcher keeps
    // the new coordinates; the watcher sets it back to true after every change.
    var isStartAddressChange=true

    // A missing "sendReceive" extra falls back to "1" (receiver), and a missing "model" falls back
    // to an empty request model.
    override fun getBundleExtras(extras: Bundle?) {
        sendReceive = extras?.getString("sendReceive") ?: "1"
        mRequestModel = extras?.getParcelable("model") ?: CityErrandSearchRequestModel()
    }

    // The incoming request model; only read here to prefill the form, never written back.
    private var mRequestModel = CityErrandSearchRequestModel()

    // The receiver branch also relabels the address and contact fields, while the sender branch
    // keeps the layout's own labels; both copy the stored text and coordinates of their role into
    // the form.
    override fun initData() {
        if (sendReceive == "2") {
            setTopTitle("寄件信息")
            et_name_value.setText(mRequestModel.senderLocation)
            et_address_detail.setText(mRequestModel.senderAddress)
            et_lxr_name.setText(mRequestModel.sender)
            et_contact_phone.setText(mRequestModel.senderMobile)
            Lat = mRequestModel.senderLat
            Lng = mRequestModel.senderLng

        } else {
            setTopTitle("收件信息")
            tv_name_dz.text = "收件地址"
            et_name_value.hint = "请输入收件地址"
            tv_lxr.text = "收件人姓名"
            et_lxr_name.hint = "请输入收件人姓名"
            et_contact_phone.hint = "请输入收件人电话"

            et_name_value.setText(mRequestModel.receiveLocation)
            et_address_detail.setText(mRequestModel.receiveAddress)
            et_lxr_name.setText(mRequestModel.receiver)
            et_contact_phone.setText(mRequestModel.receiverMobile)
            Lat = mRequestModel.receiveLat
            Lng = mRequestModel.receiveLgt
        }
        setRightTitle("地址库")
        // Registers the save-request observer once the viewModel is available.
        initMoniotor()
    }

    // Opens MyAddressActivity with transportType 2 and the current role; a returned
    // AddressListResponseModel overwrites all four text fields.
    override fun rightClick() {
        val intent = Intent(this, MyAddressActivity::class.java).putExtras(
            "transportType" to 2,
            "type" to sendReceive
        )
        // Hosts the result callback in a temporary fragment
        val fragment = GhostFragment()
        // Each request takes a new code from the shared counter, so results from earlier pickers
        // are not confused with this one.
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
            if (result != null) {
                val model = result.getParcelableExtra<AddressListResponseModel?>("model")
                if (model != null) {
                    et_name_value.setText(model.company)
                    et_address_detail.setText(model.address)
                    et_contact_phone.setText(model.phone)
                    et_lxr_name.setText(model.linkman)
                    // The library entry carries no coordinates that are read here, so the old ones
                    // are cleared; this also covers an empty address that would not trigger the
                    // watcher.
                    Lat=""
                    Lng=""
                }
            }
            // The ghost fragment removes itself whether or not a result came back;
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
            // state is saved.
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        // Adding the fragment is what launches the request, so the callback must be set up with
        // init before this commit.
        supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }

    // Rebuilt on every valid commit; the Success observer finishes with whatever this field holds
    // at that time, i.e. the model that was just sent.
    private var addressModel = AddEditAddressRequestModel()

    // Loading shows the dialog, Success returns addressModel and closes the screen, and Error
    // shows the server message; Success and Error both dismiss the dialog.
    private fun initMoniotor() {
        viewModel.addEditAddressNewData.observe(this, Observer { state ->
            when (state) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    showToast("添加成功")
                    finish("addressModel" to addressModel)
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    // Sets up the coordinate-reset watcher, the save toggle, the three pickers and the validating
    // commit button.
    override fun initListener() {
        et_address_detail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // For example, typing one character after a map pick clears Lat and Lng, but the
            // setText done by the map callback leaves them, because isStartAddressChange is false
            // at that moment; an emptied field never clears them.
            override fun afterTextChanged(editable: Editable) {
                try {
                    editable.toString()
                    if (editable.isNotEmpty()) {
                        if(isStartAddressChange) {
                            Lat = ""
                            Lng = ""
                            Log.e("syy", "syy==LatLng change==")
                        }
                    }
                    // Re-arming the flag here makes the map callback's suppression last for
                    // exactly one text change.
                    isStartAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })

        // The icon always mirrors isSaveAddress: kp_selected when true, kp_unselect when false.
        ll_save_address.setOnClickListener {
            isSaveAddress = !isSaveAddress
            if (isSaveAddress) {
                img_select.setImageResource(R.mipmap.kp_selected)
            } else {
                img_select.setImageResource(R.mipmap.kp_unselect)
            }
        }

        img_contact.click {
            getContact()
        }

        // Opens SelectMapActivity; a result fills the detail address, the address name and the
        // coordinates, while a cancelled pick changes nothing.
        img_send_dw.click {
            val intent = Intent(this, SelectMapActivity::class.java).putExtras()
            val fragment = GhostFragment()
            ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
            fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
                if (result != null) {
                    // The picked address must not reset the picked coordinates
                    isStartAddressChange=false
                    val address = result.getStringExtra("address")
                    val addressName = result.getStringExtra("addressName")
                    et_address_detail.setText(address)
                    et_name_value.setText(addressName)
                    // The coordinates are taken after setText, so the watcher call triggered by
                    // setText cannot overwrite them even if the flag were true.
                    Lat = result.getStringExtra("Lat")
                    Lng = result.getStringExtra("Lng")
                }
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            supportFragmentManager.beginTransaction()
                .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
        }

        // Both role branches check the fields in the same order (name, detail, contact, phone,
        // phone format); the first failing check shows its toast and stops.
        tv_commit.click {
            val companyName = et_name_value.text.toString()
            val address = et_address_detail.text.toString()
            val linkMan = et_lxr_name.text.toString()
            val phone = et_contact_phone.text.toString()

            if (sendReceive == "2") {
                if (companyName == "") {
                    showToast("请输入寄件地址")
                } else if (address == "") {
                    showToast("请输入详细地址")
                } else if (linkMan == "") {
                    showToast("请输入寄件人姓名")
                } else if (phone == "") {
                    showToast("请输入寄件人电话")
                } else if (phone.length != 11 || !RegexUtils.isMobileSimple(phone)) {
                    showToast("请输入正确格式的手机号")
                } else {
                    addressModel = AddEditAddressRequestModel()
                    addressModel.company = companyName
                    addressModel.detailedAddress = address
                    addressModel.linkman = linkMan
                    addressModel.phone = phone
                    addressModel.transportType = "2"
                    addressModel.type = sendReceive
                    addressModel.Lat = Lat
                    addressModel.Lng = Lng
                    // With saving on, the result is returned only after the Success state; with
                    // saving off, the model is returned at once without a request.
                    if (isSaveAddress) {
                        viewModel.addEditAddressNew(addressModel)
                    } else {
                        finish("addressModel" to addressModel)
                    }
                }
            } else {
                // Receiver branch: the same checks and model as the sender branch, differing only
                // in the toast texts.
                if (companyName == "") {
                    showToast("请输入收件地址")
                } else if (address == "") {
                    showToast("请输入详细地址")
                } else if (linkMan == "") {
                    showToast("请输入收件人姓名")
                } else if (phone == "") {
                    showToast("请输入收件人电话")
                } else if (phone.length != 11 || !RegexUtils.isMobileSimple(phone)) {
                    showToast("请输入正确格式的手机号")
                } else {
                    addressModel = AddEditAddressRequestModel()
                    addressModel.company = companyName
                    addressModel.detailedAddress = address
                    addressModel.linkman = linkMan
                    addressModel.phone = phone
                    addressModel.transportType = "2"
                    addressModel.type = sendReceive
                    addressModel.Lat = Lat
                    addressModel.Lng = Lng
                    if (isSaveAddress) {
                        viewModel.addEditAddressNew(addressModel)
                    } else {
                        finish("addressModel" to addressModel)
                    }
                }
            }
        }
    }

    // All paths open ContactSelectActivity and copy the returned ContactModel's name and phone
    // into the contact fields; they differ only in how a missing READ_CONTACTS grant is handled.
    private fun getContact() {
        // When isRequestPermission(permission_contact) is true, a missing grant shows CheckContactDialog, whose
        // callback asks for the permission; otherwise a missing grant only shows a toast.
        if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_contact)) {
            if (XXPermissions.isGranted(
                    mContext,
                    listOf(Permission.READ_CONTACTS)
                )
            ) {
                val activity = mContext
                val intent = Intent(activity, ContactSelectActivity::class.java).putExtras()
                val fragment = GhostFragment()
                ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
                fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
                    if (result != null) {
                        val model =
                            result.getParcelableExtra<ContactModel?>("contactModel")
                        if (model != null) {
                            et_lxr_name.setText(model.name)
                            et_contact_phone.setText(model.phone)
                        }
                    }
                    activity.supportFragmentManager.beginTransaction().remove(fragment)
                        .commitAllowingStateLoss()
                }
                activity.supportFragmentManager.beginTransaction()
                    .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
            } else {
                // The dialog's callback is what starts the system permission request, so
                // dismissing the dialog without confirming asks for nothing.
                CheckContactDialog(mContext!!) {

                    XXPermissions.with(mContext)
                        .permission(Permission.READ_CONTACTS)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                // The picker opens only when every requested permission was
                                // granted; a partial grant shows a failure toast instead.
                                if (all) {
                                    val activity = mContext
                                    val intent = Intent(
                                        activity,
                                        ContactSelectActivity::class.java
                                    ).putExtras()
                                    val fragment = GhostFragment()
                                    ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
                                    fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
                                        if (result != null) {
                                            val model =
                                                result.getParcelableExtra<ContactModel?>("contactModel")
                                            if (model != null) {
                                                et_lxr_name.setText(model.name)
                                                et_contact_phone.setText(model.phone)
                                            }
                                        }
                                        activity.supportFragmentManager.beginTransaction()
                                            .remove(fragment).commitAllowingStateLoss()
                                    }
                                    activity.supportFragmentManager.beginTransaction()
                                        .add(fragment, GhostFragment::class.java.simpleName)
                                        .commitAllowingStateLoss()
                                } else showToast("获取联系人失败")
                            }

                            // A denial, permanent or not, is ignored without any message.
                            override fun onDenied(
                                permissions: MutableList<String>,
                                never: Boolean
                            ) {
                            }
                        })
                }.show()
            }
        } else {
            if (XXPermissions.isGranted(
                    mContext,
                    listOf(Permission.READ_CONTACTS)
                )
            ) {
                val activity = mContext
                val intent = Intent(activity, ContactSelectActivity::class.java).putExtras()
                val fragment = GhostFragment()
                ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
                fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
                    if (result != null) {
                        val model =
                            result.getParcelableExtra<ContactModel?>("contactModel")
                        if (model != null) {
                            et_lxr_name.setText(model.name)
                            et_contact_phone.setText(model.phone)
                        }
                    }
                    activity.supportFragmentManager.beginTransaction().remove(fragment)
                        .commitAllowingStateLoss()
                }
                activity.supportFragmentManager.beginTransaction()
                    .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
            } else showToast("请打开联系人权限")
        }
    }

    override fun initView() {
    }

    override fun initViewModel() {
        // Scoped to this activity, so the observer in initMoniotor and the commit calls share one
        // UserViewModel.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_send_receive_address_info
    }
}
