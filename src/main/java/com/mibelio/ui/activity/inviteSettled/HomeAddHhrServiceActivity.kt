package com.mibelio.ui.activity.inviteSettled

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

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
import com.xuexiang.xui.widget.edittext.MultiLineEditText
import com.xuexiang.xui.widget.layout.XUILinearLayout
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.CommitCarrierHhrRequestModel
import com.mibelio.utils.cityUtils
import com.mibelio.viewModel.request.UserViewModel

import java.io.File

import rxhttp.tryAwait
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

/**
 * Lets the user apply for region operation: it loads any existing application, shows its review
 * status, and either locks the form or lets the user edit and resubmit it, along with an uploaded
 * licence or ID image.
 */
class HomeAddHhrServiceActivity : MyBaseActivity() {

    /**
     * Assigned in initViewModel; initMonitor observes its LiveData, so the view model must exist
     * before initView runs.
     */
    private lateinit var viewModel: UserViewModel

    /**
     * Holds the remote URL of the licence or ID image. It comes from the server record or from a
     * successful upload, and submission is refused while it is empty.
     */
    private var mYyxxUrl = ""
    /**
     * Gates the region picker and image picker. Status "1" or "2" sets it false, and status "3"
     * sets it true again; any other status leaves it as it was.
     */
    private var mCanEdit = true
    /**
     *选中的区域
     */
    private var szProvince = ""
    /**
     * Only the region picker callback sets these; they are passed back as the picker's
     * preselection. Loading a saved application fills the label but not these fields.
     */
    private var szcity = ""
    private var szArea = ""

    /**
     * One request object is reused for every submit, so the applicationId copied from a loaded
     * record stays in place for resubmission.
     */
    private var commitModel = CommitCarrierHhrRequestModel()

    /**
     * initMonitor only registers observers; the first load starts later, from initData.
     */
    override fun initView() {
        setTopTitle("区域运营申请")
        changeStatus()
        initMonitor()
    }

    @SuppressLint("SetTextI18n")
    fun initMonitor() {
        // After a successful submit, the application is reloaded, so the status panels and locked
        // fields refresh from the server instead of from local state.
        viewModel.commitHhrCarrierData.observe(this, { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    val data = state.data
                    showToast("申请成功")
                    viewModel.getHhrCarrier()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg) //请求失败的错误信息
                    dismissLoadingDialog()
                }
            }
        })

        // Drives the whole form from the server record; a null record or one without isExistence
        // "1" leaves the form blank and editable.
        viewModel.getHhrCarrierData.observe(this, { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    val data = state.data
                    //显示页面状态
                    if(data!=null){
                        // Every status panel and the add hint are hidden first, so that only the
                        // panel picked below stays visible.
                        if(data.isExistence=="1"){
                            commitModel.applicationId = data.applicationId
                            findViewById<RelativeLayout>(R.id.rr_statue1).gone()
                            findViewById<RelativeLayout>(R.id.rr_statue2).gone()
                            findViewById<RelativeLayout>(R.id.rr_statue3).gone()
                            findViewById<TextView>(R.id.tv_add_desc).gone()
                            // Status "1" shows rr_statue1 and "2" shows rr_statue3, and both lock
                            // the form and hide submit. Status "3" shows rr_statue2 with the
                            // rejection reason and allows resubmission.
                            when(data.applicationStatus){
                                "1"->{
                                    findViewById<RelativeLayout>(R.id.rr_statue1).visible()
                                    mCanEdit = false
                                    findViewById<XUILinearLayout>(R.id.ll_commit).gone()
                                }
                                "2"->{
                                    findViewById<RelativeLayout>(R.id.rr_statue3).visible()
                                    mCanEdit = false
                                    findViewById<XUILinearLayout>(R.id.ll_commit).gone()
                                }
                                "3"->{
                                    findViewById<RelativeLayout>(R.id.rr_statue2).visible()
                                    mCanEdit = true
                                    findViewById<XUILinearLayout>(R.id.ll_commit).visible()
                                    findViewById<TextView>(R.id.tv_reason).text = "驳回原因："+(data.reasons?:"")
                                }
                            }
                            // A null image URL becomes "", so a record without an image still
                            // fails the image check on submit until the user uploads one.
                            mYyxxUrl = data.userIdentityCardFront?:""
                            findViewById<EditText>(R.id.et_company_name).setText(data.enterpriseName)
                            findViewById<EditText>(R.id.et_company_address).setText(data.enterpriseAddress)
                            findViewById<EditText>(R.id.et_contact_name).setText(data.userName)
                            findViewById<EditText>(R.id.et_work_phone).setText(data.userPhone)
                            findViewById<EditText>(R.id.et_email).setText(data.userEmail)
                            findViewById<TextView>(R.id.tv_ywfw).text = data.provinceCityDistrict
                            findViewById<MultiLineEditText>(R.id.et_company_js).contentText = data.enterpriseIntroduction?:""
                            findViewById<ImageView>(R.id.img_yyzz).loadImg(mYyxxUrl)
                            // The saved image is loaded into img_yyzz, and img_yyzz_photo is
                            // hidden because a picture is already present.
                            findViewById<ImageView>(R.id.img_yyzz_photo).gone()
                            // The text fields are disabled only on this path; nothing here enables
                            // them again. The multi-line field is locked through its inner
                            // editText.
                            if(mCanEdit.not()){
                                findViewById<EditText>(R.id.et_company_name).isFocusable = false
                                findViewById<EditText>(R.id.et_company_name).isEnabled = false
                                findViewById<EditText>(R.id.et_company_address).isFocusable = false
                                findViewById<EditText>(R.id.et_company_address).isEnabled = false
                                findViewById<EditText>(R.id.et_contact_name).isFocusable = false
                                findViewById<EditText>(R.id.et_contact_name).isEnabled = false
                                findViewById<EditText>(R.id.et_work_phone).isFocusable = false
                                findViewById<EditText>(R.id.et_work_phone).isEnabled = false
                                findViewById<EditText>(R.id.et_email).isFocusable = false
                                findViewById<EditText>(R.id.et_email).isEnabled = false
                                findViewById<MultiLineEditText>(R.id.et_company_js).editText.isFocusable = false
                                findViewById<MultiLineEditText>(R.id.et_company_js).editText.isEnabled = false
                            }
                        }
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg) //请求失败的错误信息
                    dismissLoadingDialog()
                }
            }
        })
    }

    /**
     * Starts the first load; the result arrives through the getHhrCarrierData observer.
     */
    override fun initData() {
        viewModel.getHhrCarrier()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_ywfw).click {
            if(mCanEdit){
                // The callback writes the region as space-separated parts, for example "A B C".
                // Submit then sends that label text unchanged as provinceCityDistrict.
                cityUtils.showCityPop(this, false, szProvince, szcity, szArea) { province, city, area ->
                    szProvince = province!!
                    szcity = city!!
                    szArea = area!!
                    findViewById<TextView>(R.id.tv_ywfw).text = "$province $city $area"
                }
            }

        }

        // Request code 11 pairs this single-image, cropped and compressed gallery pick with the
        // branch in onActivityResult.
        findViewById<RelativeLayout>(R.id.rr_yyzz).click {
            if(mCanEdit){
                // 进入相册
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
        // Checks run in order, and the first failure shows a toast and stops the submit, so at
        // most one message appears per tap.
        findViewById<XUILinearLayout>(R.id.ll_commit).click {
            if (findViewById<EditText>(R.id.et_company_name).text.toString() == "") {
                showToast("请输入公司名称")
                return@click
            }
            // The label still holding its placeholder text counts as no region chosen.
            if (findViewById<TextView>(R.id.tv_ywfw).text.toString() == "请选择区域范围" || findViewById<TextView>(
                    R.id.tv_ywfw
                ).text.toString() == ""
            ) {
                showToast("请选择区域范围")
                return@click
            }
            if (findViewById<EditText>(R.id.et_company_address).text.toString() == "") {
                showToast("请输入公司地址")
                return@click
            }
            if (findViewById<EditText>(R.id.et_contact_name).text.toString() == "") {
                showToast("请输入联系人")
                return@click
            }
            if (findViewById<EditText>(R.id.et_work_phone).text.toString() == "") {
                showToast("请输入联系电话")
                return@click
            }
            //正则表达式判断是否为手机号码
            if (findViewById<EditText>(R.id.et_work_phone).text.toString().length != 11 || !RegexUtils.isMobileSimple(
                    findViewById<EditText>(R.id.et_work_phone).text.toString()
                )
            ) {
                showToast("请输入正确格式的手机号")
                return@click
            }
            // Checks only the uploaded URL, not the preview, so a picked image whose upload failed
            // still blocks the submit.
            if(mYyxxUrl == ""){
                showToast("请拍摄/上传营业执照或身份证")
                return@click
            }


            // Email and introduction are copied without validation and may be empty strings.
            commitModel.enterpriseName = findViewById<EditText>(R.id.et_company_name).text.toString()
            commitModel.provinceCityDistrict = findViewById<TextView>(R.id.tv_ywfw).text.toString()
            commitModel.enterpriseAddress = findViewById<EditText>(R.id.et_company_address).text.toString()
            commitModel.userName = findViewById<EditText>(R.id.et_contact_name).text.toString()
            commitModel.userPhone = findViewById<EditText>(R.id.et_work_phone).text.toString()
            commitModel.userEmail = findViewById<EditText>(R.id.et_email).text.toString()
            commitModel.enterpriseIntroduction = findViewById<MultiLineEditText>(R.id.et_company_js).contentText
            commitModel.userIdentityCardFront = mYyxxUrl

            // Loading, success and error for this call are handled by the commitHhrCarrierData
            // observer.
            viewModel.commitHhrCarrier(commitModel)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick returns a result other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            if (requestCode == 11) {
                // The preview shows the local compressed file at once, before the upload finishes.
                findViewById<ImageView>(R.id.img_yyzz).loadImg(mSelectPath[0].compressPath)
            }

            // rxLifeScope ties the upload coroutine to this activity's lifecycle.
            rxLifeScope.launch {
                showLoadingDialog("上传中")
                // The compressed file is sent as multipart field "file". tryAwait yields null on a
                // request failure instead of throwing.
                val data: BaseData<Any>? = RxHttp.postForm("butler-advertisement/file/upload")
                    .addFile("file", File(mSelectPath[0].compressPath))
                    .toClass<BaseData<Any>>()
                    .tryAwait()
                // Only response code "200" counts as success. On any failure the preview keeps the
                // local image but mYyxxUrl keeps its previous value.
                if (data != null && data.code == "200") {
                    // Because the payload type is Any, Gson delivers the object as a
                    // LinkedTreeMap, and the URL is read from its "fileUrl" key.
                    val path = (data.data as LinkedTreeMap<*, *>)["fileUrl"].toString()
                    when (requestCode) {
                        11 -> {
                            mYyxxUrl = path
                        }
                    }
                } else {
                    showToast("上传失败，请重新上传")
                }
                // Runs after both outcomes, so the "上传中" dialog always closes.
                dismissLoadingDialog()
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.home_add_hhr_service_activity
    }

    private fun changeStatus() {
    }

    /**
     * ViewModelProvider scopes the view model to this activity, so it survives configuration
     * changes.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
