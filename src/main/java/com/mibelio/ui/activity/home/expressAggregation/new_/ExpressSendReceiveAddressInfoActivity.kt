/*
 * Collects a region, a detailed address, a contact name and a phone number for either the sender
 * or the receiver of an express order, and returns them to the caller as result extras. The region
 * field also works as a search box. Typing searches for matching areas, and the region and startId
 * can also be filled by picking a result, by a code lookup on a saved or map address, or by
 * parsing pasted text. The shared flag isStartAddressChange lets code rewrite the region text
 * without starting a new search. On submit the region text is split into province, city and area
 * and all fields are validated. The data is then either returned at once or saved as a new address
 * first, and returned only once the save succeeds.
 */
package com.mibelio.ui.activity.home.expressAggregation.new_

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.RegexUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.checkcancer.CheckContactDialog
import com.mibelio.model.ContactModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.model.user.request.AddEditAddressRequestModel
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.ui.activity.SelectMapActivity
import com.mibelio.ui.activity.me.address.MyAddressActivity
import com.mibelio.ui.adapter.home.AreaAddressAdapter
import com.mibelio.ui.sortrecyclerview.ContactSelectActivity
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_express_send_receive_address_info.*

/**
 * 寄/收件地址信息
 */
class ExpressSendReceiveAddressInfoActivity : MyBaseActivity() {
    // Created in initViewModel. It is lateinit, so reading it before that call throws.
    lateinit var viewModel: HomeViewModel
    var sendReceive = "1" //2：寄件信息，其他：收件信息
    // Toggled by ll_save_address. When true, submit saves the address on the server before
    // returning instead of returning at once.
    private var isSaveAddress = false
    // Rebuilt on every valid submit. Only its detailed address, contact, phone, transport type and
    // type are filled.
    private var addressModel = AddEditAddressRequestModel()

    // These six values are prefilled from the launching extras and overwritten on submit. They are
    // what finish hands back, both on the direct path and after a successful save.
    var province = ""
    var city = ""
    var area = ""
    var addressDetail = ""
    var contact = ""
    var phone = ""

    // Empty means the region text has not been resolved to a code, and submit refuses to continue
    // while it is empty. Any non-empty user edit of the region field clears it.
    var startId = ""  //始发地编码
    // One-shot flag read by the region watcher. Code that rewrites the region text sets it false
    // first so that change does not start a search. The watcher sets it back to true after every
    // change.
    var isStartAddressChange = true

    override fun initView() {
        // First access to the lazy adapter, which builds it around mStartAreaList.
        rv_list_start.adapter = mStartAreaListAdapter
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras fall back to "1" (receiver mode) and to empty strings.
        sendReceive = extras?.getString("sendReceive") ?: "1"
        province = extras?.getString("province") ?: ""
        city = extras?.getString("city") ?: ""
        area = extras?.getString("area") ?: ""
        addressDetail = extras?.getString("addressDetail") ?: ""
        contact = extras?.getString("contact") ?: ""
        phone = extras?.getString("phone") ?: ""
    }

    override fun initData() {
        // Sender mode keeps the layout's default labels. Any other value relabels the address and
        // contact fields for the receiver.
        if (sendReceive == "2") {
            setTopTitle("寄件信息")
        } else {
            setTopTitle("收件信息")
            tv_xxdz.text = "收货地址"
            et_address_detail.hint = "请输入收货地址"
            tv_lxr.text = "收货人"
            et_lxr_name.hint = "请输入收货人姓名"
        }

        // A prefilled province counts as an already resolved region. startId gets a fixed
        // non-empty value so submit's code check passes without a lookup. The three parts are
        // joined with single spaces, the format submit splits on.
        if (province != "") {
            startId = "1111"
            tv_address_start.setText("$province $city $area")
        }
        et_address_detail.setText(addressDetail)
        et_lxr_name.setText(contact)
        et_contact_phone.setText(phone)

        // Registers the handlers for the save, code-lookup and area-search results that the
        // listeners request.
        initMoniotor()
    }

    private fun initMoniotor() {
//        新增地址
        viewModel.addEditAddressNewData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    it.data
                    showToast("添加成功")
                    finish(
                        "province" to province,
                        "city" to city,
                        "area" to area,
                        "addressDetail" to addressDetail,
                        "contact" to contact,
                        "phone" to phone
                    )
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
//        根据地址获取编码
        viewModel.getCodeByAddressData.observe(this, Observer {
            // Turns a free-text address into a region and code. The flag is cleared before the
            // region text is replaced, so the watcher keeps the new code instead of clearing it
            // and searching. A missing code leaves startId empty, which blocks submit.
            when (it) {
                is VmState.Loading -> {}
                is VmState.Success -> {
                    it.data?.let {
                        isStartAddressChange = false
                        tv_address_start.setText("${it.province ?: ""} ${it.city ?: ""} ${it.district ?: ""}")
                        startId = it.code ?: ""
                    }
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
            }
        })
//      地址查询
        viewModel.queryAreaStartData.observe(this, Observer {
            // Search results for the region field. The shared list is cleared and refilled in
            // place, so the adapter and the item-click handler keep indexing the same list.
            when (it) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    it.data?.let {
                        mStartAreaList.clear()
                        mStartAreaList.addAll(it)
                        mStartAreaListAdapter.setList(mStartAreaList)
                    }
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
            }
        })
    }

    override fun initListener() {
        tv_address_start.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every non-empty user edit invalidates the code, runs a new search and shows the
            // result list. An edit made while the flag is false is skipped once. Emptying the
            // field neither searches nor clears startId.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.isNotEmpty()) {
                        if (isStartAddressChange) {
                            startId = ""
                            viewModel.queryAreaStart(s.toString())
                            rv_list_start.visible()
                        }
                    }
                    // Reset after each change, so one suppression covers exactly one text change.
                    isStartAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Picking a result takes its code and name. The flag is cleared first so writing the name
        // does not start another search. The cursor is then moved to the end of the name and the
        // list is hidden.
        mStartAreaListAdapter.setOnItemClickListener { adapter, view, position ->
            val model = mStartAreaList[position]
            startId = model.code ?: ""
            val searchInName = model.name ?: ""
            isStartAddressChange = false
            tv_address_start.setText(model.name)
            tv_address_start.setSelection(searchInName.length)
            rv_list_start.gone()
        }

        // Opens the saved-address list, filtered by transport type 2 and the current mode. The
        // chosen address fills the detail, phone and contact fields, and is then sent for a code
        // lookup whose result fills the region.
        tv_address_select.click {
            //选择地址
            val intent = Intent(this, MyAddressActivity::class.java).apply {
                putExtras("transportType" to 2, "type" to sendReceive)
            }
            // Headless-fragment launch, repeated for the map and contacts pickers. The shared
            // request code is bumped so each launch gets a fresh value, and the fragment is added
            // and later removed inside its own callback. A null result intent skips the fill but
            // still removes the fragment.
            val mFragment = GhostFragment()
            ActivityMessenger.sRequestCode++
            mFragment.init(ActivityMessenger.sRequestCode, intent) {
                it?.let {
                    val expressModel = it.getParcelableExtra<AddressListResponseModel>("model")
                    expressModel?.let { express ->
                        et_address_detail.setText(express.address)
                        et_contact_phone.setText(express.phone)
                        et_lxr_name.setText(express.linkman)
                        //地址转换编码
                        viewModel.getCodeByAddress(express.address ?: "")
                    }
                }
                supportFragmentManager.beginTransaction().remove(mFragment)
                    .commitAllowingStateLoss()
            }
            supportFragmentManager.beginTransaction()
                .add(mFragment, GhostFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        }

        ll_save_address.setOnClickListener {
            // Flips the save choice and swaps the checkbox icon to match.
            isSaveAddress = !isSaveAddress
            if (isSaveAddress) {
                img_select.setImageResource(R.mipmap.kp_selected)
            } else {
                img_select.setImageResource(R.mipmap.kp_unselect)
            }
        }

        img_contact.click {
            //进入联系人
            getContact()
        }

        tv_identify.click {
            // Sends pasted text for recognition. Empty input only shows a toast.
            val contentText = et_address_identify.getContentText()
            if (contentText == "") {
                showToast("请输入内容")
            } else {
                viewModel.addressRecognize(contentText)
            }
        }
//        地址识别
        viewModel.addressRecognizeData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    val detail = it.data
                    detail?.let {
                        et_lxr_name.setText(it.person)
                        et_contact_phone.setText(it.phonenum)
                        et_address_detail.setText("${it.town ?: ""}${it.detail}")
                        isStartAddressChange = false
                        tv_address_start.setText("${it.province} ${it.city} ${it.county}")
                        startId = "11"
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })

        // Picks a point on a map. Only the returned address string is used: it is written to the
        // detail field, then resolved to a region and code through getCodeByAddress.
        img_send_dw.click {
            val mFragment = GhostFragment()
            val intent = Intent(this, SelectMapActivity::class.java).apply {
                putExtras()
            }
            ActivityMessenger.sRequestCode++
            mFragment.init(ActivityMessenger.sRequestCode, intent) {
                it?.let {
                    isStartAddressChange = true
                    val address = it.getStringExtra("address") ?: ""
                    et_address_detail.setText(address)

                    //地址转换编码
                    viewModel.getCodeByAddress(address)
                }
                supportFragmentManager.beginTransaction().remove(mFragment)
                    .commitAllowingStateLoss()
            }
            supportFragmentManager.beginTransaction()
                .add(mFragment, GhostFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        }

        tv_commit.click {
            //提交
            val recipientAddressDetail = et_address_detail.text.toString()
            val recipientName = et_lxr_name.text.toString()
            val recipientPhone = et_contact_phone.text.toString()
            //地址
            val addresss = tv_address_start.text.split(" ")

            province = if (addresss.isNotEmpty()) addresss[0] else ""
            if (addresss.size > 2) {
                city = if (addresss.size > 1) addresss[1] else ""
                area = if (addresss.size > 2) addresss[2] else ""
            } else {
                city = province
                area = if (addresss.size > 1) addresss[1] else ""
            }
            addressDetail = recipientAddressDetail
            contact = recipientName
            phone = recipientPhone

            // startId is required too, so region text typed by hand and never matched cannot be
            // submitted.
            if (province == "" || city == "" || area == "" || startId == "") {
                showToast("请输入省市区")
                return@click
            }

            if (sendReceive == "2") {
                if (recipientAddressDetail == "") {
                    showToast("请输入发货地址")
                    return@click
                }
                if (recipientName == "") {
                    showToast("请输入发货人姓名")
                    return@click
                }
                if (recipientPhone == "") {
                    showToast("请输入发货人联系电话")
                    return@click
                }
                // The phone must be exactly 11 characters and pass the library's simple
                // mobile-number pattern.
                if (recipientPhone.length != 11 || !RegexUtils.isMobileSimple(recipientPhone)) {
                    showToast("请输入正确格式的手机号")
                    return@click
                }
            } else {
                if (recipientAddressDetail == "") {
                    showToast("请输入收货地址")
                    return@click
                }
                if (recipientName == "") {
                    showToast("请输入收货人姓名")
                    return@click
                }
                if (recipientPhone == "") {
                    showToast("请输入收货人联系电话")
                    return@click
                }
                if (recipientPhone.length != 11 || !RegexUtils.isMobileSimple(recipientPhone)) {
                    showToast("请输入正确格式的手机号")
                    return@click
                }
            }

            // A fresh request on each submit, so values from an earlier attempt do not carry over.
            addressModel = AddEditAddressRequestModel()
            addressModel.detailedAddress = recipientAddressDetail
            addressModel.linkman = recipientName
            addressModel.phone = recipientPhone
            addressModel.transportType = "2"
            addressModel.type = sendReceive

            // Without saving, the page returns at once. With saving, the addEditAddressNewData
            // observer returns on success and stays on this page on error.
            if (isSaveAddress) viewModel.addEditAddressNew(addressModel) else finish(
                "province" to province,
                "city" to city,
                "area" to area,
                "addressDetail" to addressDetail,
                "contact" to contact,
                "phone" to phone
            )
        }
    }

    /**
     * 获取联系人
     */
    private fun getContact() {
        // PermissionManagerUtils chooses between two flows. In the first, a missing permission
        // opens CheckContactDialog, whose confirm action requests READ_CONTACTS. In the second, a
        // missing permission only shows a toast.
        if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_contact)) {
            val permissions: MutableList<String> = ArrayList()
            permissions.add(Manifest.permission.READ_CONTACTS)
            if (XXPermissions.isGranted(getMContext(), permissions)) {
                val activity = getMContext() as FragmentActivity
                val intent = Intent(activity, ContactSelectActivity::class.java).apply {
                    putExtras()
                }
                val mFragment = GhostFragment()
                ActivityMessenger.sRequestCode++
                mFragment.init(ActivityMessenger.sRequestCode, intent) {
                    if (it != null) {
                        // A cancelled picker delivers null, so the name and phone fields are left
                        // unchanged.
                        val contactModel = it.getParcelableExtra<ContactModel>("contactModel")
                        contactModel?.let { contact ->
                            et_lxr_name.setText(contact.name)
                            et_contact_phone.setText(contact.phone)
                        }

                    }
                    activity.supportFragmentManager.beginTransaction().remove(mFragment)
                        .commitAllowingStateLoss()
                }
                activity.supportFragmentManager.beginTransaction()
                    .add(mFragment, GhostFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
            } else {
                CheckContactDialog(getMContext()!!) {
                    XXPermissions.with(getMContext())
                        .permission(Manifest.permission.READ_CONTACTS)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                // The contacts picker opens only when every requested permission
                                // was granted. A denial reaches onDenied, which does nothing.
                                if (all) {
                                    val activity = getMContext() as FragmentActivity
                                    val intent =
                                        Intent(activity, ContactSelectActivity::class.java).apply {
                                            putExtras()
                                        }
                                    val mFragment = GhostFragment()
                                    ActivityMessenger.sRequestCode++
                                    mFragment.init(ActivityMessenger.sRequestCode, intent) { data ->
                                        if (data != null) {
                                            val contactModel =
                                                data.getParcelableExtra<ContactModel>("contactModel")
                                            contactModel?.let { contact ->
                                                et_lxr_name.setText(contact.name)
                                                et_contact_phone.setText(contact.phone)
                                            }
                                        }
                                        activity.supportFragmentManager.beginTransaction()
                                            .remove(mFragment).commitAllowingStateLoss()
                                    }
                                    activity.supportFragmentManager.beginTransaction()
                                        .add(mFragment, GhostFragment::class.java.simpleName)
                                        .commitAllowingStateLoss()
                                } else {
                                    showToast("获取联系人失败")
                                }
                            }

                            override fun onDenied(permissions: List<String>, never: Boolean) {}
                        })
                }.show()
            }
        } else {
            val permissions: MutableList<String> = ArrayList()
            permissions.add(Manifest.permission.READ_CONTACTS)
            if (XXPermissions.isGranted(getMContext(), permissions)) {
                val activity = getMContext() as FragmentActivity
                val intent = Intent(activity, ContactSelectActivity::class.java).apply {
                    putExtras()
                }
                val mFragment = GhostFragment()
                ActivityMessenger.sRequestCode++
                mFragment.init(ActivityMessenger.sRequestCode, intent) {
                    if (it != null) {
                        val contactModel = it.getParcelableExtra<ContactModel>("contactModel")
                        contactModel?.let { contact ->
                            et_lxr_name.setText(contact.name)
                            et_contact_phone.setText(contact.phone)
                        }
                    }
                    activity.supportFragmentManager.beginTransaction().remove(mFragment)
                        .commitAllowingStateLoss()
                }
                activity.supportFragmentManager.beginTransaction()
                    .add(mFragment, GhostFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
            } else {
                showToast("请打开联系人权限")
            }
        }
    }

    /**
     * 地址appter
     */
    private val mStartAreaListAdapter: AreaAddressAdapter by lazy {
        // Lazy because mStartAreaList is declared below it. A plain initializer would run before
        // that field is assigned and would receive null. The adapter holds this same list, which
        // the search observer refills in place.
        AreaAddressAdapter(mStartAreaList)
    }

    // Shared by the adapter, the search observer and the item click. Adapter positions index
    // straight into it.
    private var mStartAreaList: MutableList<QueryAreaResponseModel> = ArrayList()

    override fun initViewModel() {
        // Obtained through ViewModelProvider, so the instance is scoped to this activity and
        // survives configuration changes.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_express_send_receive_address_info
    }
}
