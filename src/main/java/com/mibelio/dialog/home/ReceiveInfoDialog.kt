/*
 * Shows a centered dialog that collects a recipient's company, address, city, postcode, name and
 * phone, prefilled from an InterExpressCommitRequestModel. The saved-address and contact pickers
 * are each launched through a GhostFragment added to the host activity under a fresh
 * ActivityMessenger.sRequestCode. Each picker's callback writes into the EditTexts and then
 * removes its fragment. The save-address toggle decides whether the confirm button checks the
 * fields before passing all six values, mInfoUrl and the toggle to onCommit. The context must be
 * an AppCompatActivity, because every picker casts it to one.
 */
package com.mibelio.dialog.home

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.RegexUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.utils.GlideEngine
import com.mibelio.R
import com.mibelio.dialog.checkcancer.CheckContactDialog
import com.mibelio.model.ContactModel
import com.mibelio.model.home.request.InterExpressCommitRequestModel
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.ui.activity.me.address.MyAddressActivity
import com.mibelio.ui.sortrecyclerview.ContactSelectActivity
import com.mibelio.utils.PermissionManagerUtils

/**
 * 表单许可dialog
 */
class ReceiveInfoDialog(
    context: Context,
    commitModel: InterExpressCommitRequestModel,
    isShowPic: Boolean = true,
    type: Int = 3,
    onCommit: (company: String, address: String, city: String, postalCode: String, consignee: String, consigneeTelephone: String, mInfoUrl: String, isSaveMail: Boolean) -> Unit
) : Dialog(context, R.style.bottom_dialog_style) {

    /**
     * Set from the constructor's context in init and never cleared; getContact reads it and
     * force-casts it, so it must stay non-null once construction ends.
     */
    var mContext: Context? = null
    /**
     * When true, the confirm button requires every field except company and an 11-character phone;
     * when false, onCommit gets the fields unchecked.
     */
    private var isSaveAddress: Boolean = false //是否保存地址

    //图片链接
    var mInfoUrl = ""

    /**
     * Replaces only the preview image; the link sent to onCommit stays as it is until setUrl is
     * also called.
     */
    fun setImg(url: String) {
        findViewById<ImageView>(R.id.img_receive_user_info).loadImg(url)
    }

    /**
     * Replaces the link that onCommit receives; init starts it at the consigneePic the dialog
     * opens with, so a photo uploaded earlier is kept when no new one is chosen.
     */
    fun setUrl(url: String) {
        mInfoUrl = url
    }

    /**
     * Fills name and phone from a contact chosen in ContactSelectActivity.
     * PermissionManagerUtils.isRequestPermission(permission_contact) chooses between two paths. When it is true and
     * READ_CONTACTS is missing, CheckContactDialog is shown first and its callback asks for the
     * permission. When it is false, a missing permission only produces a toast and nothing is
     * requested.
     */
    private fun getContact() {
        if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_contact)) {
            if (XXPermissions.isGranted(
                    mContext,
                    listOf(
                        Manifest.permission.READ_CONTACTS
                    )
                )
            ) {
                // Opens the contact picker through a GhostFragment and fills in the picked contact
                val activity: FragmentActivity = mContext as AppCompatActivity
                val intent = Intent(activity, ContactSelectActivity::class.java).putExtras()
                val fragment = GhostFragment()
                // Incremented before use so this launch does not reuse the request code of the
                // previous one.
                ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
                // The callback gets the returned Intent; a null result or a missing contactModel
                // extra leaves the fields as they were, but the fragment is removed either way.
                fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
                    result?.getParcelableExtra<ContactModel>("contactModel")?.apply {
                        findViewById<EditText>(R.id.et_receive_name).setText(this.name)
                        findViewById<EditText>(R.id.et_receive_phone).setText(this.phone)
                    }
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where a plain commit would throw.
                    activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
                // The fragment is added only after init has stored its request code, intent and
                // callback.
                activity.supportFragmentManager.beginTransaction()
                    .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
            } else {
                // The system permission request is made from this dialog's callback rather than
                // directly.
                CheckContactDialog(mContext!!) {
                    XXPermissions.with(mContext)
                        .permission(Manifest.permission.READ_CONTACTS)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                // all is true only when every requested permission was granted;
                                // with only READ_CONTACTS requested, that means this permission
                                // itself.
                                if (all) {
                                    val activity: FragmentActivity = mContext as AppCompatActivity
                                    val intent = Intent(activity, ContactSelectActivity::class.java).putExtras()
                                    val fragment = GhostFragment()
                                    ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
                                    fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
                                        result?.getParcelableExtra<ContactModel>("contactModel")?.apply {
                                            findViewById<EditText>(R.id.et_receive_name).setText(this.name)
                                            findViewById<EditText>(R.id.et_receive_phone).setText(this.phone)
                                        }
                                        activity.supportFragmentManager.beginTransaction().remove(fragment)
                                            .commitAllowingStateLoss()
                                    }
                                    activity.supportFragmentManager.beginTransaction()
                                        .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
                                } else {
                                    showToast("获取联系人失败")
                                }
                            }

                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            }
                        })
                }.show()
            }
        } else {
            // Same check as the first branch, but this path has no way to request the permission.
            if (XXPermissions.isGranted(
                    mContext,
                    listOf(
                        Manifest.permission.READ_CONTACTS
                    )
                )
            ) {
                val activity: FragmentActivity = mContext as AppCompatActivity
                val intent = Intent(activity, ContactSelectActivity::class.java).putExtras()
                val fragment = GhostFragment()
                ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
                fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
                    result?.getParcelableExtra<ContactModel>("contactModel")?.apply {
                        findViewById<EditText>(R.id.et_receive_name).setText(this.name)
                        findViewById<EditText>(R.id.et_receive_phone).setText(this.phone)
                    }
                    activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
                activity.supportFragmentManager.beginTransaction()
                    .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
            } else {
                showToast("请打开联系人权限")
            }
        }
    }

    /**
     * Window setup runs before setContentView. WRAP_CONTENT width with CENTER gravity sizes the
     * dialog to its layout and places it in the middle of the screen, and zero decor padding
     * removes the default inset around it.
     */
    init {

        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes;
        attributes?.width = ViewGroup.LayoutParams.WRAP_CONTENT //这里设置自定义对话框宽度
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        attributes?.gravity = Gravity.CENTER
        window?.attributes = attributes


        // Inflated with a null parent, so the root's own layout width and height attributes are
        // ignored and the window's sizing applies.
        setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.receive_info_dialog, null
            )
        )
        // Kept for getContact, which runs later from the contact icon's click listener.
        mContext = context

        // Hides the whole photo area, although the image view below still gets its click listener.
        if (!isShowPic) {
            findViewById<RelativeLayout>(R.id.rr_receive_user_info).gone()
        }

        // Prefill from commitModel; a null field leaves its EditText empty.
        findViewById<EditText>(R.id.et_receive_company).setText(commitModel.receivingCompany)
        findViewById<EditText>(R.id.et_receive_address).setText(commitModel.recipientAddress)
        findViewById<EditText>(R.id.et_receive_city).setText(commitModel.recipientCity)
        findViewById<EditText>(R.id.et_receive_postcode).setText(commitModel.postcode)
        findViewById<EditText>(R.id.et_receive_name).setText(commitModel.consignee)
        findViewById<EditText>(R.id.et_receive_phone).setText(commitModel.receivingTelephone)

        mInfoUrl = commitModel.consigneePic ?: ""
        // Only a non-null, non-empty link is loaded; otherwise the layout's default image stays.
        if (commitModel.consigneePic != null && commitModel.consigneePic != "") {
            findViewById<ImageView>(R.id.img_receive_user_info).loadImg(commitModel.consigneePic)
        }

        findViewById<TextView>(R.id.tv_receive_position).setOnClickListener {
            // Opens the address list through a GhostFragment and fills in the picked address
            val activity: FragmentActivity = context as AppCompatActivity
            // The constructor's type, 3 by default, is forwarded as transportType, and type is
            // sent as the string "1".
            val intent = Intent(activity, MyAddressActivity::class.java).putExtras(
                "transportType" to type,
                "type" to "1"
            )
            val fragment = GhostFragment()
            ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
            // A picked AddressListResponseModel overwrites all six fields, with linkman going into
            // the name field. A null result or no model extra changes nothing.
            fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
                result?.apply {
                    result.getParcelableExtra<AddressListResponseModel>(
                        "model"
                    )
                        ?.apply {
                            findViewById<EditText>(R.id.et_receive_company).setText(
                                this.company
                            )
                            findViewById<EditText>(R.id.et_receive_postcode).setText(
                                this.postcode
                            )
                            findViewById<EditText>(R.id.et_receive_address).setText(
                                this.address
                            )
                            findViewById<EditText>(R.id.et_receive_city).setText(
                                this.recipientCity
                            )
                            findViewById<EditText>(R.id.et_receive_phone).setText(
                                this.phone
                            )
                            findViewById<EditText>(R.id.et_receive_name).setText(
                                this.linkman
                            )
                        }
                }
                activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
        }

        // Opens a single-image gallery with cropping and compression on, started on the host
        // activity with request code 101. This class does not read that result; setImg and setUrl
        // are how a chosen image reaches the preview and mInfoUrl.
        findViewById<ImageView>(R.id.img_receive_user_info).setOnClickListener {
            PictureSelector.create(context as AppCompatActivity)
                .openGallery(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .hideBottomControls(false)
                .isCompress(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(101)
        }

        // The contact icon fills only the name and phone fields, unlike the address picker, which
        // fills all six.
        findViewById<ImageView>(R.id.img_receive_contact).setOnClickListener {
            getContact()
        }

        findViewById<LinearLayout>(R.id.ll_save_address).setOnClickListener {
            // Each tap flips the flag and swaps the checkbox image to match; the flag starts
            // false, so the first tap selects it.
            isSaveAddress = !isSaveAddress
            if (isSaveAddress) {
                findViewById<ImageView>(R.id.img_select).setImageResource(R.mipmap.img_com_selected)
            } else {
                findViewById<ImageView>(R.id.img_select).setImageResource(R.mipmap.img_com_unselect)
            }

        }

        // All six fields are read at tap time, so any edits made after a picker filled them are
        // what gets sent.
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            val company = findViewById<EditText>(R.id.et_receive_company).text.toString()
            val address = findViewById<EditText>(R.id.et_receive_address).text.toString()
            val city = findViewById<EditText>(R.id.et_receive_city).text.toString()
            val postcode = findViewById<EditText>(R.id.et_receive_postcode).text.toString()
            val name = findViewById<EditText>(R.id.et_receive_name).text.toString()
            val phone = findViewById<EditText>(R.id.et_receive_phone).text.toString()
            // Checks run in order and stop at the first failure with a toast, leaving the dialog
            // open; company is never required. For example, with address filled but city empty,
            // the city toast shows and onCommit is not called.
            if (isSaveAddress) {
                if (address == "") {
                    showToast("请填写收货地址")
                    return@setOnClickListener
                }
                if (city == "") {
                    showToast("请填写城市")
                    return@setOnClickListener
                }
                if (postcode == "") {
                    showToast("请填写邮编")
                    return@setOnClickListener
                }
                if (name == "") {
                    showToast("请填写收货联系人")
                    return@setOnClickListener
                }
                if (phone == "") {
                    showToast("请填写收货人联系电话")
                    return@setOnClickListener
                }
                // The phone must be exactly 11 characters and also pass RegexUtils.isMobileSimple.
                // A 10-digit entry fails on length, and the regex is not evaluated.
                if (!(phone.length == 11 &&
                            RegexUtils.isMobileSimple(phone))
                ) {
                    showToast("请输入正确格式的收货人联系电话")
                    return@setOnClickListener
                }
            }
            // onCommit runs before the keyboard is hidden and the dialog is dismissed, so the
            // callback runs while the dialog is still showing.
            onCommit(company, address, city, postcode, name, phone, mInfoUrl, isSaveAddress)
            hideKeyBoard()
            dismiss()
        }
        // Cancelling discards the entered values without calling onCommit.
        findViewById<TextView>(R.id.tv_not_agree).setOnClickListener {
            hideKeyBoard()
            dismiss()
        }
    }

    /**
     * Uses the phone field's window token; every view in the dialog shares that window, so this
     * hides the keyboard whichever field had focus. HIDE_NOT_ALWAYS keeps a keyboard that was
     * forced open.
     */
    private fun hideKeyBoard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            findViewById<EditText>(
                R.id.et_receive_phone
            ).windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

}
