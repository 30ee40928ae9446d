/*
 * Collects an application either for area operation or for service-provider settlement, and lets
 * the form switch between a company layout and an individual layout. Picture taps open dialogs,
 * and picked pictures come back through onActivityResult, which shows a preview and hands off to
 * uploadPic. uploadPic posts the file and stores the returned fileUrl in mYyxxUrl, mSfzZm or
 * mSfzFm, chosen by request code. The commit listener checks the protocol box first, then checks
 * the visible form field by field, stopping at the first failure with a toast. Only a fully
 * passing form opens ServiceSettleInPayActivity.
 */
package com.mibelio.ui.activity.me.settleInApply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.rxLifeScope
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.internal.LinkedTreeMap
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.zensatra.base.entity.BaseData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.startActivity
import com.zensatra.base.ext.startActivityForResult
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.me.SelectAreaDialog
import com.mibelio.dialog.me.SelectMainTypeDialog
import com.mibelio.dialog.me.SelectUploadIdCardDialog
import com.mibelio.dialog.me.UploadBusinessLicenseDialog
import com.mibelio.ui.activity.SelectMapActivity
import com.mibelio.viewModel.request.UserViewModel
import java.io.File
import kotlinx.android.synthetic.main.activity_service_settle_in.*
import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

class ServiceSettleInActivity : MyBaseActivity() {
    private lateinit var viewModel: UserViewModel
    /**
     * Built on the first tap of tv_main_type and reused on later taps rather than rebuilt.
     */
    private var selectMainTypeDialog: SelectMainTypeDialog? = null

    /**
     * Starts false, so the user must tick cb_select before commit will go past its first check.
     */
    private var isSelectProtocol = false
    /**
     * Stays empty until an upload for request code 100 or 101 succeeds; company-mode commit
     * refuses to proceed while it is empty.
     */
    private var mYyxxUrl = "" //营业执照
    /**
     * Flipped by img_change_type; it chooses both the visible blocks and which set of checks
     * commit runs.
     */
    private var isCompanyType = true //公司形式
    /**
     * Decides the titles, the rows shown and the commit label in initView.
     */
    private var isAreaSettle = true // true,区域运营商 false服务商
    /**
     * Filled only by a successful upload for request code 200; individual-mode commit requires it.
     */
    private var mSfzZm = "" //身份证正面
    /**
     * Filled only by a successful upload for request code 201; individual-mode commit requires it.
     */
    private var mSfzFm = "" //身份证反面

    override fun getBundleExtras(extras: Bundle?) {
        // A null bundle gives true, but a bundle without the key gives false, because
        // Bundle.getBoolean defaults to false.
        isAreaSettle = extras?.getBoolean("isAreaSettle") ?: true
    }

    override fun getLayoutID(): Int = R.layout.activity_service_settle_in

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun initView() {

        // Area mode shows the apply-type row and labels commit as paying a deposit; provider mode
        // hides that row, shows the main-type row and renames the labels.
        if (isAreaSettle) {
            setTopTitle("区域运营申请")
            ll_apply_type.visible()
            tv_commit_title.text = "支付定金"
        } else {
            tv_company_yw.text = "服务区域"
            rr_main_type.visible()
            setTopTitle("服务商入驻申请")
            ll_apply_type.gone()
            go_area_protocol.text = "服务入驻申请协议"
            tv_commit_title.text = "提交申请"
        }

        changeStatus()
        initMonitor()
    }

    override fun initData() {
        viewModel.getHhrCarrier()
    }

    override fun initListener() {

        go_area_protocol.click {
            if (isAreaSettle) {

            } else {

            }
        }
        cb_select.click {
            // Flips the flag and swaps the icon so the picture always matches isSelectProtocol.
            isSelectProtocol = !isSelectProtocol
            if (isSelectProtocol) {
                cb_select.setImageResource(R.mipmap.u_login_select)
            }else{
                cb_select.setImageResource(R.mipmap.u_login_unselect)
            }


        }

        rr_yyzz.click {
            UploadBusinessLicenseDialog(this, onSelect = {}).show()
        }

        img_person_zm.click {
            // The boolean picks the front side; onActivityResult maps code 200 to the front image
            // and 201 to the back image.
            SelectUploadIdCardDialog(this, true).show()
        }

        img_person_fm.click {
            SelectUploadIdCardDialog(this, false).show()
        }


        ///选择地点
        //公司地址
        tv_company_address.click {
            // A null result intent leaves the earlier address text in place; commit later only
            // checks that the text is not empty.
            startActivityForResult<SelectMapActivity> {
                if (it != null) {
                    tv_company_address.text = it.getStringExtra("address")
                }
            }
        }
        //个人地址
        tv_person_address.click {
            startActivityForResult<SelectMapActivity> {
                if (it != null) {
                    tv_person_address.text = it.getStringExtra("address")
                }
            }
        }

        //选择业务服务\企业
        tv_ywfw.click {
            // Any selection writes a fixed text into tv_ywfw, which is enough for the emptiness
            // check on it at commit.
            SelectAreaDialog(this) {
                tv_ywfw.text = "11"
            }.show()
        }
        tv_person_ywfw.click {
            SelectAreaDialog(this) {
                tv_person_ywfw.text = "22"
            }.show()
        }

        ///选择主体经营
        tv_main_type.click {
            // Keeps one dialog instance for the activity's lifetime.
            if (selectMainTypeDialog == null) {
                selectMainTypeDialog = SelectMainTypeDialog(this@ServiceSettleInActivity)
            }
            selectMainTypeDialog?.show()
        }

        //编辑文本
        et_company_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    // Hides the required hint once the name has at least one character, and shows
                    // it again when the field is cleared.
                    if (editable.length > 0 && editable.toString().isNotEmpty()) {
                        tv_company_must.gone()
                    } else {
                        tv_company_must.visible()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        et_work_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    // Hides the hint only for exactly 11 characters that also pass isMobileSimple;
                    // for example, 10 digits keeps it shown.
                    if (editable.toString().length == 11 && RegexUtils.isMobileSimple(editable.toString())) {
                        tv_phone_must.gone()
                    } else {
                        tv_phone_must.visible()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        et_person_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    if (editable.toString().length == 11 && RegexUtils.isMobileSimple(editable.toString())) {
                        tv_person_phone_must.gone()
                    } else {
                        tv_person_phone_must.visible()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        img_change_type.click {
            // Each toggle shows exactly one of the company and individual blocks for both the base
            // fields and the pictures.
            isCompanyType = !isCompanyType
            if (isCompanyType) {
                img_change_type.setImageResource(R.mipmap.settle_company)
                ll_company_base.visible()
                ll_person_base.gone()
                ll_company_pic.visible()
                ll_person_pic.gone()
            } else {
                //个人
                img_change_type.setImageResource(R.mipmap.settle_person)
                ll_company_base.gone()
                ll_person_base.visible()
                ll_company_pic.gone()
                ll_person_pic.visible()
            }
        }


        ///提交申请
        ll_commit.click {
            // The protocol check runs before any field check, so an unticked box hides all other
            // errors.
            if (!isSelectProtocol) {
                showToast("请勾选协议")
                return@click
            }
            if (isAreaSettle) {

            } else {

            }

            //公司
            if (isCompanyType) {
                // Checks run top to bottom and each failure returns at once, so only the first
                // problem is reported; text of spaces counts as filled.
                if (et_company_name.text.toString() == "") {
                    showToast("请输入公司名称")
                    tv_company_must.visible()
                    return@click
                }
                if (tv_company_address.text.toString() == "") {
                    showToast("请选择公司地址")
                    return@click
                }
                if (et_contact_name.text.toString() == "") {
                    showToast("请输入联系人")
                    return@click
                }

                if (et_work_phone.text.toString() == "") {
                    showToast("请输入联系电话")
                    tv_phone_must.visible()
                    return@click
                }
                // The length check runs before the regex, so a wrong length and a bad pattern both
                // show the same format toast.
                if (et_work_phone.text.toString().length != 11) {
                    showToast("请输入正确格式的手机号")
                    tv_phone_must.visible()
                    return@click
                }

                if (!RegexUtils.isMobileSimple(et_work_phone.text.toString())) {
                    showToast("请输入正确格式的手机号")
                    tv_phone_must.visible()
                    return@click
                }
                if (tv_ywfw.text.toString() == "") {
                    showToast("请选择经营区域")
                    return@click
                }
                if (mYyxxUrl == "") {
                    showToast("请拍摄/上传营业执照")
                    return@click
                }

                et_door_num.text.toString()

            }
            //个人

            else {
                // Individual mode checks the name, the phone, the address, the area and both ID
                // sides, in that order.
                if (et_person_name.text.toString() == "") {
                    showToast("请输入姓名")
                    return@click
                }
                if (et_person_phone.text.toString() == "") {
                    showToast("请输入联系电话")
                    tv_person_phone_must.visible()
                    return@click
                }
                if (et_person_phone.text.toString().length != 11) {

                    showToast("请输入正确格式的手机号")
                    tv_person_phone_must.visible()
                    return@click
                }
                if (!RegexUtils.isMobileSimple(et_person_phone.text.toString())) {
                    showToast("请输入正确格式的手机号")
                    tv_person_phone_must.visible()
                    return@click
                }
                if (tv_person_address.text.toString() == "") {
                    showToast("请选择地址")
                    return@click
                }
                et_person_door_num.text.toString()

                if (tv_person_ywfw.text.toString() == "") {
                    showToast("请选择经营区域")
                    return@click
                }
                if (mSfzZm == "") {
                    showToast("请上传身份证人像面")
                    return@click
                }
                if (mSfzFm == "") {
                    showToast("请上传身份证国徽面")
                    return@click
                }
            }


            //跳转到，立即支付页面
            startActivity<ServiceSettleInPayActivity>()

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the previews and stored URLs untouched.
        if (resultCode == Activity.RESULT_OK) {
            // Only the first selected item is used by the preview and by uploadPic.
            mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            when (requestCode) {
                100, 101 -> {
                    // The preview appears before the upload finishes; if the upload fails, the
                    // picture stays on screen while mYyxxUrl stays empty, so commit still blocks.
                    img_yyzz.loadImg(mSelectPath[0].compressPath)
                    uploadPic(requestCode)
                }

                200 -> {
                    img_person_zm.loadImg(mSelectPath[0].compressPath)
                    uploadPic(requestCode)
                }
                201 -> {
                    img_person_fm.loadImg(mSelectPath[0].compressPath)
                    uploadPic(requestCode)
                }
            }
        }
    }

    private fun uploadPic(requestCode: Int) {
        // rxLifeScope ties the coroutine to the activity lifecycle, so the upload is dropped if
        // the screen is destroyed.
        rxLifeScope.launch {
            showLoadingDialog("上传中")

            val result = RxHttp.postForm("butler-advertisement/file/upload")
                .addFile("file", File(mSelectPath[0].compressPath))
                .toClass<BaseData<Any>>()
                .tryAwait()
            // tryAwait yields null on a request error, so network failures and non-200 codes both
            // reach the retry toast.
            if (result?.code == "200") {
                // Gson parses the untyped data as a LinkedTreeMap, so the URL is read by its
                // fileUrl key.
                val fileUrl = (result.data as LinkedTreeMap<*, *>)["fileUrl"].toString()
                // Uses the same request code that chose the preview, so each URL lands beside its
                // image.
                when (requestCode) {
                    100, 101 -> {
                        mYyxxUrl = fileUrl
                    }

                    200 -> {
                        mSfzZm = fileUrl
                    }
                    201 -> {
                        mSfzFm = fileUrl
                    }
                }
            } else {
                showToast("上传失败，请重新上传")
            }
            // Runs after both branches, so the loading dialog closes whether the upload succeeded
            // or failed.
            dismissLoadingDialog()
        }
    }


    /**
     * 提交申请
     * isAreaSettle true: 区域运营
     * isAreaSettle false: 服务商入驻
     */
    private fun commitSuccess() {
        // Passes the current mode on to the success screen, then finishes so that Back does not
        // return to this form.
        startActivity<ServiceSettleInSuccessActivity>("isAreaSettle" to isAreaSettle)
        finish()
    }

    fun initMonitor() {
    }

    private fun changeStatus() {

    }
}
