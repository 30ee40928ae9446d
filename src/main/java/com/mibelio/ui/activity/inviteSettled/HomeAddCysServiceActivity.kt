/*
 * Drives a carrier onboarding application form backed by UserViewModel. On start it loads any
 * existing application, and the observer in initMonitor fills the form, shows one status panel and
 * sets mCanEdit, which gates the scope picker, the image picker and the text fields. A chosen
 * business-licence image is uploaded at once, and only the URL the server returns is kept in
 * mYyxxUrl. Submitting checks the fields in order, copies them into the reused commitModel and
 * sends it; on success the application is fetched again so the screen switches to its status view.
 * viewModel must be assigned in initViewModel before initView or initData touch it.
 */
package com.mibelio.ui.activity.inviteSettled

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.rxLifeScope

import com.blankj.utilcode.util.RegexUtils
import com.google.gson.internal.LinkedTreeMap
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.zensatra.base.entity.BaseData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.zensatra.base.utils.GlideEngine
import com.xuexiang.xui.widget.picker.widget.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.CommitCarrierCysRequestModel
import com.mibelio.viewModel.request.UserViewModel

import java.io.File

import kotlinx.android.synthetic.main.home_add_cys_service_activity.*

import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

/**
 * 承运商入驻申请
 */
class HomeAddCysServiceActivity : MyBaseActivity() {
    /**
     * Assigned only in initViewModel; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UserViewModel

    /**
     * Index of the last picker choice, used to preselect the picker when it is next opened;
     * loading saved data does not change it.
     */
    private var ywfwOption: Int = 0

    /**
     * Remote licence URL, set only by a successful upload or by the loaded application; while it
     * is empty, submitting stops at the licence check.
     */
    private var mYyxxUrl: String = ""

    //运输类型选项卡
    private var scopeOfBusiness = "1" //1=国际运输 2=国内运输

    /**
     * Order matters because the picker index plus one becomes the scopeOfBusiness code: index 0
     * gives "1" and index 1 gives "2".
     */
    private val mTransportTypeOption: MutableList<String> by lazy {
        mutableListOf(
            "国际运输",
            "国内运输"
        )
    }
    /**
     * Set to false when the loaded status is "1" or "2"; the click handlers then ignore input, and
     * the submit button is hidden rather than checked.
     */
    private var mCanEdit: Boolean = true

    //提交承运商认证资料
    private var commitModel = CommitCarrierCysRequestModel()

    override fun getLayoutID(): Int = R.layout.home_add_cys_service_activity

    override fun initView() {
        setTopTitle("承运商入驻申请")
        changeStatus()
        // Observers are registered here so the result of the load started in initData can fill the
        // form.
        initMonitor()
    }

    override fun initData() {
        // The result is handled by the getCysCarrierData observer.
        viewModel.getCysCarrier()
    }

    override fun initListener() {
        tv_ywfw.click {
            if (mCanEdit) {
                // A new picker is built on every click, preselected at ywfwOption.
                val tpvPvMnRegion = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: View?,
                        option1: Int,
                        option2: Int,
                        option3: Int
                    ): Boolean {
                        tv_ywfw.text = mTransportTypeOption[option1]
                        ywfwOption = option1
                        // For example, choosing the second item gives option1 = 1, so the label is
                        // 国内运输 and the scope is "2".
                        scopeOfBusiness = (option1 + 1).toString()
                        return false

                    }
                })
                    .setSelectOptions(
                        ywfwOption
                    )
                    .build<String>()
                tpvPvMnRegion.setPicker(mTransportTypeOption)
                tpvPvMnRegion.show()
            }
        }

        rr_yyzz.click {
            if (mCanEdit) {
                // Picks one image, then crops and compresses it; the result comes back to
                // onActivityResult under request code 11, which reads its compressPath.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .isEnableCrop(true)
                    .isCompress(true)
                    .hideBottomControls(false)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(11)
            }
        }

        ll_commit.click {
            // Checks run top to bottom, and the first one that fails shows a toast and returns;
            // email and introduction are optional.
            when {
                et_company_name.text.toString() == "" -> {
                    showToast("请输入公司名称")
                    return@click
                }

                et_company_address.text.toString() == "" -> {
                    showToast("请输入公司地址")
                    return@click
                }

                et_contact_name.text.toString() == "" -> {
                    showToast("请输入联系人")
                    return@click
                }

                // The next branch also needs exactly 11 characters that match
                // RegexUtils.isMobileSimple, so a 10-digit number fails on length alone.
                et_work_phone.text.toString() == "" -> {
                    showToast("请输入联系电话")
                    return@click
                }

                (et_work_phone.text.toString().length != 11) || !RegexUtils.isMobileSimple(et_work_phone.text.toString()) -> {
                    showToast("请输入正确格式的手机号")
                    return@click
                }

                // The image must have been uploaded, not just picked, because mYyxxUrl is set only
                // after the upload succeeds.
                mYyxxUrl == "" -> {
                    showToast("请拍摄/上传营业执照")
                    return@click
                }

            }
            // commitModel is reused, so an applicationId set from loaded data is sent with a
            // resubmission.
            commitModel.enterpriseName = et_company_name.text.toString()
            commitModel.scopeOfBusiness = scopeOfBusiness
            commitModel.enterpriseAddress = et_company_address.text.toString()
            commitModel.userName = et_contact_name.text.toString()
            commitModel.userPhone = et_work_phone.text.toString()
            commitModel.userEmail = et_email.text.toString()
            commitModel.enterpriseIntroduction = et_company_js.contentText
            commitModel.userEnterpriseBusiness = mYyxxUrl
            // The outcome is handled by the commitCysCarrierData observer.
            viewModel.commitCysCarrier(commitModel)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selection does nothing, so no upload starts.
        if (resultCode == RESULT_OK) {
            mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            when (requestCode) {
                11 -> {
                    // The preview loads from the local compressed file before the upload finishes.
                    img_yyzz.loadImg(mSelectPath[0].compressPath)
                }
            }
            // rxLifeScope ties the upload coroutine to the activity lifecycle.
            rxLifeScope.launch {
                showLoadingDialog("上传中")
                // Sends a multipart form with the image in the part named "file".
                val result = RxHttp.postForm("butler-advertisement/file/upload")
                    .addFile(
                        "file",
                        File(mSelectPath[0].compressPath)
                    )
                    .toClass<BaseData<Any>>()
                    .tryAwait()
                // tryAwait yields null on failure, so a null result and any code other than the
                // string "200" both lead to the failure toast.
                if (result?.code == "200") {
                    //设置路径
                    val filePath = (result.data as LinkedTreeMap<*, *>)["fileUrl"].toString()
                    when (requestCode) {
                        11 -> mYyxxUrl = filePath
                    }

                } else {
                    showToast("上传失败，请重新上传")
                }
                // Runs after both success and failure, so the dialog always closes.
                dismissLoadingDialog()
            }
        }
    }

    private fun initMonitor() {
        // After a successful submit, the application is fetched again so the status panels and
        // locking reflect the new state.
        viewModel.commitCysCarrierData.observe(this, {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("申请成功")
                    viewModel.getCysCarrier()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
        viewModel.getCysCarrierData.observe(this, {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    it.data?.let {
                        // The form is filled only when isExistence is "1"; otherwise it stays
                        // blank and editable.
                        if (it.isExistence == "1") {
                            commitModel.applicationId = it.applicationId
                            // All three panels are hidden first so that at most one shows.
                            rr_statue1.gone()
                            rr_statue2.gone()
                            rr_statue3.gone()
                            // Status "1" shows rr_statue1 and locks the form, "2" shows rr_statue3
                            // and locks it, and "3" shows rr_statue2 with the reasons and keeps
                            // the form editable. Any other value leaves all panels hidden and
                            // mCanEdit unchanged.
                            when (it.applicationStatus) {
                                "1" -> {
                                    rr_statue1.visible()
                                    mCanEdit = false
                                    tv_add_desc.gone()
                                    ll_commit.gone()
                                }
                                "2" -> {
                                    rr_statue3.visible()
                                    mCanEdit = false
                                    tv_add_desc.gone()
                                    ll_commit.gone()
                                }
                                "3" -> {
                                    rr_statue2.visible()
                                    mCanEdit = true
                                    ll_commit.visible()
                                    tv_add_desc.gone()
                                    tv_reason.text =
                                        "驳回原因：${it.reasons ?: ""}"
                                }
                            }
                            // Keeping the stored URL lets a resubmission pass the licence check
                            // without a new upload.
                            mYyxxUrl = it.userEnterpriseBusiness ?: ""
                            et_company_name.setText(it.enterpriseName)
                            et_company_address.setText(it.enterpriseAddress)
                            et_contact_name.setText(it.userName)
                            et_work_phone.setText(it.userPhone)
                            et_email.setText(it.userEmail)
                            // Any value other than "1", null included, is shown as 国内运输 and stored
                            // as "2".
                            if (it.scopeOfBusiness == "1") {
                                tv_ywfw.text = "国际运输"
                                scopeOfBusiness = "1"
                            } else {
                                tv_ywfw.text = "国内运输"
                                scopeOfBusiness = "2"
                            }
                            et_company_js.setContentText(it.enterpriseIntroduction ?: "")
                            img_yyzz.loadImg(mYyxxUrl)
                            // Hides the upload placeholder because the stored image now fills the
                            // preview.
                            img_yyzz_photo.gone()
                            // This branch only disables fields; nothing here enables them again.
                            if (!mCanEdit) {
                                et_company_name.isFocusable = false
                                et_company_name.isEnabled = false
                                et_company_address.isFocusable = false
                                et_company_address.isEnabled = false
                                et_contact_name.isFocusable = false
                                et_contact_name.isEnabled = false
                                et_work_phone.isFocusable = false
                                et_work_phone.isEnabled = false
                                et_email.isFocusable = false
                                et_email.isEnabled = false
                                et_company_js.editText.isFocusable = false
                                et_company_js.editText.isEnabled = false
                            }
                        }
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initViewModel() {
        // Provider scoped to this activity, so the view model outlives configuration changes.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    private fun changeStatus() {
    }

}
