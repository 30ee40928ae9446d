/*
 * Collects a receiving company, address, contact name and phone in a centered, cancellable dialog,
 * prefilled from a DomesticLogisticsCommitRequestModel, and hands the four texts to the onCommit
 * callback. Fields can also be filled from activities launched for a result through
 * ActivityMessenger: a saved-address list, a map picker, and a contact picker gated by the
 * READ_CONTACTS permission. The isSaveAddress flag decides whether the fields are validated and is
 * passed as the last onCommit argument. Confirming calls onCommit, then hides the keyboard and
 * dismisses, while cancelling only hides and dismisses. Every launch casts the context to
 * AppCompatActivity, so the dialog must be built with one.
 */
package com.mibelio.dialog.home

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.RegexUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.dialog.checkcancer.CheckContactDialog
import com.mibelio.model.ContactModel
import com.mibelio.model.home.request.DomesticLogisticsCommitRequestModel
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.ui.activity.SelectMapActivity
import com.mibelio.ui.activity.me.address.MyAddressActivity
import com.mibelio.ui.sortrecyclerview.ContactSelectActivity
import com.mibelio.utils.PermissionManagerUtils
import kotlinx.android.synthetic.main.receive_info_wl_dialog.*

class ReceiveInfoLogisticsDialog(
    context: Context,
    commitModel: DomesticLogisticsCommitRequestModel,
    onCommit: (company: String, addr: String, name: String, phone: String, isSave: Boolean) -> Unit
) : Dialog(context, R.style.bottom_dialog_style) {
    var mInfoUrl: String = ""

    // Toggled by ll_save_address and false at first, so by default the dialog commits without
    // validation and reports isSave as false.
    private var isSaveAddress = false
    // Keeps the constructor context for getContact, which runs outside init and needs it for
    // permission checks and launches. It is set in init before any click can reach getContact.
    var mContext: Context? = null

    init {
        window?.decorView?.setPadding(0, 0, 0, 0)
        // The attributes are read, changed and then written back. The width and gravity changes
        // apply only through the assignment to window?.attributes.
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.WRAP_CONTENT
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        // The synthetic view properties used below look up views in this layout, so the content
        // must be set before any of them is touched.
        setContentView(LayoutInflater.from(context).inflate(R.layout.receive_info_wl_dialog, null))

        mContext = context

        // Prefill each field from the request model passed in.
        et_receive_company.setText(commitModel.receivingCompany)
        et_receive_address.setText(commitModel.recipientAddress)
        et_receive_name.setText(commitModel.consignee)
        et_receive_phone.setText(commitModel.receivingTelephone)

        tv_receive_position.setOnClickListener {
            // The chosen entry comes back as an AddressListResponseModel under "model" and
            // overwrites all four fields, including name and phone. If the result intent or that
            // extra is null, the fields keep their current text.
            ActivityMessenger.startActivityForResult<MyAddressActivity>(
                context as AppCompatActivity,
                "transportType" to 2, "type" to "1"
            ) { intent ->
                if (intent != null) {
                    val addressModel = intent.getParcelableExtra<AddressListResponseModel>("model")
                    if (addressModel != null) {
                        et_receive_company.setText(addressModel.company)
                        et_receive_address.setText(addressModel.address)
                        et_receive_phone.setText(addressModel.phone)
                        et_receive_name.setText(addressModel.linkman)
                    }
                }
            }
        }

        img_receive_contact.setOnClickListener {
            getContact()
        }

        img_send_dw.setOnClickListener {

            // The map picker returns only an "address" string, so only the address field changes.
            ActivityMessenger.startActivityForResult<SelectMapActivity>(context as AppCompatActivity) { intent ->
                if (intent != null) {
                    et_receive_address.setText(intent.getStringExtra("address"))
                }
            }

        }

        ll_save_address.setOnClickListener {
            // Each tap flips the flag and swaps the checkbox image to match it.
            isSaveAddress = !isSaveAddress
            if (isSaveAddress) {
                img_select.setImageResource(R.mipmap.img_com_selected)
            } else {
                img_select.setImageResource(R.mipmap.img_com_unselect)
            }
        }

        tv_agree.setOnClickListener {
            // Texts are taken raw, without trimming, so a value of only spaces passes the empty
            // checks.
            val company = et_receive_company.text.toString()
            val addr = et_receive_address.text.toString()
            val name = et_receive_name.text.toString()
            val phone = et_receive_phone.text.toString()
            // Fields are only validated when the address is to be saved
            if (isSaveAddress) {
                // Checks run in the order company, address, name, phone. Each stops at the first
                // failure with a toast and leaves the dialog open.
                if (company == "") {
                    showToast("请填写收货公司")
                    return@setOnClickListener
                }
                if (addr == "") {
                    showToast("请填写收货地址")
                    return@setOnClickListener
                }
                if (name == "") {
                    showToast("请填写收货联系人")
                    return@setOnClickListener
                }
                if (phone == "") {
                    showToast("请填写收货人联系电话")
                    return@setOnClickListener
                } else {
                    // The phone must be exactly 11 characters and pass RegexUtils.isMobileSimple.
                    // For example, a 10-digit number fails the length test and shows the format
                    // toast, while the empty branch means the phone passed.
                    if (phone.length == 11 && RegexUtils.isMobileSimple(phone)) {
                    } else {
                        showToast("请输入正确格式的收货人联系电话")
                        return@setOnClickListener
                    }
                }
            }
            // Runs before dismiss. When saving is off, the texts are passed as they are, empty
            // ones included.
            onCommit(company, addr, name, phone, isSaveAddress)
            hideKeyBoard()
            dismiss()
        }
        tv_not_agree.setOnClickListener {
            hideKeyBoard()
            dismiss()
        }
    }


    // Both branches open ContactSelectActivity at once when READ_CONTACTS is already granted and
    // copy the returned ContactModel's name and phone into the name and phone fields. They differ
    // only when the permission is missing.
    private fun getContact() {
        // When permission may be requested, ask through CheckContactDialog; otherwise only hint the user
        if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_contact)) {
            val permissionList = listOf(Manifest.permission.READ_CONTACTS)
            if (XXPermissions.isGranted(mContext, permissionList)) {
                ActivityMessenger.startActivityForResult<ContactSelectActivity>(mContext as AppCompatActivity) { intent ->
                    if (intent != null) {
                        val contactModel = intent.getParcelableExtra<ContactModel>("contactModel")
                        if (contactModel != null) {
                            et_receive_name.setText(contactModel.name)
                            et_receive_phone.setText(contactModel.phone)
                        }
                    }
                }
            } else {
                // The permission request starts only from the action CheckContactDialog runs, not
                // when this dialog is shown.
                CheckContactDialog(mContext!!, {
                    XXPermissions.with(mContext)
                        .permission(Manifest.permission.READ_CONTACTS)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                // The picker opens only when every requested permission is
                                // granted. A partial grant shows a failure toast instead.
                                if (all) {
                                    ActivityMessenger.startActivityForResult<ContactSelectActivity>(mContext as AppCompatActivity) { intent ->
                                        if (intent != null) {
                                            val contactModel = intent.getParcelableExtra<ContactModel>("contactModel")
                                            if (contactModel != null) {
                                                et_receive_name.setText(contactModel.name)
                                                et_receive_phone.setText(contactModel.phone)
                                            }
                                        }
                                    }
                                } else {
                                    showToast("获取联系人失败")
                                }
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                never: Boolean
                            ) {
                            }


                        })
                }).show()
            }
        } else {
            val permissionList = listOf(Manifest.permission.READ_CONTACTS)
            if (XXPermissions.isGranted(mContext, permissionList)) {
                ActivityMessenger.startActivityForResult<ContactSelectActivity>(mContext as AppCompatActivity) { intent ->
                    if (intent != null) {
                        val contactModel = intent.getParcelableExtra<ContactModel>("contactModel")
                        if (contactModel != null) {
                            et_receive_name.setText(contactModel.name)
                            et_receive_phone.setText(contactModel.phone)
                        }
                    }
                }
            } else {
                // Here nothing is requested; the user is only told to enable the permission.
                showToast("请打开联系人权限")
            }
        }
    }

    // Hides the soft keyboard using the phone field's window token, which belongs to this dialog's
    // window. It is called on both confirm and cancel before dismiss.
    private fun hideKeyBoard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            et_receive_phone.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }
}
