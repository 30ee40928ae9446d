/*
 * Drives a company certification form for user role "2": it loads any existing certification
 * record, fills or locks the form by its review state, and submits a new request. Photos come back
 * through onActivityResult, where they are previewed from the local compressed path and then
 * uploaded. The returned URLs are kept in separate fields, and the submit handler checks those
 * fields and copies them into the request model. The local paths only change how the submit button
 * looks, through checkCommitStatus. Because viewModel is lateinit, initViewModel has to run before
 * initView registers the observers and before initData sends the query.
 */
package com.mibelio.ui.fragment

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.rxLifeScope

import com.google.gson.internal.LinkedTreeMap
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.zensatra.base.application.BaseApplication
import com.zensatra.base.entity.BaseData
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.dialog.me.SelectUploadIdCardDialog
import com.mibelio.dialog.me.UploadBusinessLicenseDialog
import com.mibelio.model.user.request.CompanyCertificationRequestModel
import com.mibelio.model.user.response.CompanyAuthResponseModel
import com.mibelio.ui.activity.SelectMapActivity
import com.mibelio.ui.activity.me.certificate.AllCertificationActivity
import com.mibelio.viewModel.request.UserViewModel

import java.io.File

import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

/**
 * 企业认证页面
 */
class FreightCertificationFragment : MyBaseTitleFragment() {

    /**
     * Assigned only in initViewModel; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UserViewModel

    private var mProvince = ""
    private var mCity = ""
    private var mArea = ""
    /**
     * Gates the address picker and the three image dialogs. It is set false when the record is
     * pending or approved, and true after a rejection. It is separate from the parameter of the
     * same name in setUserData.
     */
    var canEdit = true
    /**
     * Created once on first use and reused, so each submit overwrites every field it sends.
     */
    private val model by lazy { CompanyCertificationRequestModel() }
    /**
     * The same role value is sent both in the status query and in the submission.
     */
    private var userRole:String = "2";
    /**
     * Holds the latest picker result; only its first item is ever read.
     */
    private var mSelectPath= ArrayList<LocalMedia>()
    /**
     * Local compressed paths of images picked in this session. setUserData never fills them, so
     * they stay empty until the user picks again, and checkCommitStatus keeps the button dimmed
     * until then.
     */
    private var sfz_zm = ""
    private var sfz_fm = ""
    private var qy_img = ""
    /**
     * Server URLs of the three images. They are filled either from the loaded record or after a
     * successful upload, and submit refuses to proceed while any of them is empty.
     */
    private var mZmUrl = ""
    private var mFmUrl = ""
    private var mQyUrl = ""

    override fun initView() {
        initMonitor()
    }

    private fun initMonitor(){
        // The query result decides the form mode by authState. Any other state, or null data or a
        // null state, leaves the form empty and editable, and the loading dialog is still
        // dismissed.
        viewModel.queryAgentAuthData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    it.data?.let { data ->
                        data.authState?.let { authState ->
                            when(authState){
                                "2" /**待审核*/-> {
                                    requireView().findViewById<TextView>(R.id.tv_desc).text = "正在审核中"
                                    canEdit = false
                                    setUserData(data,false)
                                }
                                "3" /** 审核通过*/-> {
                                    requireView().findViewById<TextView>(R.id.tv_desc).text = "审核通过，您已通过认证"

                                    // An approved record replaces the upload section with a
                                    // read-only panel showing the person's name and ID number.
                                    requireView().findViewById<RelativeLayout>(R.id.rr_persion_info).visible()
                                    requireView().findViewById<LinearLayout>(R.id.rr_upload).gone()
                                    requireView().findViewById<TextView>(R.id.tv_name_value).text = data.enterprisePerson
                                    requireView().findViewById<TextView>(R.id.tv_sfz_value).text = data.identityCardNumber
                                    canEdit = false
                                    setUserData(data,false)
                                }
                                "4" /**认证失败*/-> {
                                    requireView().findViewById<TextView>(R.id.tv_desc).text = "认证失败:${data.enterpriseRefusalReason}"
                                    canEdit = true
                                    // A rejected record is shown with its refusal reason and stays
                                    // editable so it can be corrected and resubmitted.
                                    setUserData(data,true)
                                }
                                else->{

                                }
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

        // On success the response body is ignored; the user gets a toast, and BaseApplication is
        // asked to finish AllCertificationActivity.
        viewModel.companyAuthData.observe(this, Observer {
            when(it){
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    it.data
                    showToast("提交成功，等待审核")
                    BaseApplication.finishAct(AllCertificationActivity::class.java)
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    /**
     * addressDetail is split on commas. The first part is appended after province, city and
     * district in tv_ssq, and the second part goes to the detail field. For example, "Road 1,Room
     * 5" shows province+city+district+"Road 1" and "Room 5". With no comma, or with three or more
     * parts, the detail field is cleared and only the first part is shown.
     */
    fun setUserData(data: CompanyAuthResponseModel,canEdit:Boolean){
        requireView().findViewById<EditText>(R.id.et_company_name).setText(data.enterpriseName)
        val list = data.addressDetail.split(",")
        requireView().findViewById<TextView>(R.id.tv_ssq).text = data.province + data.city + data.district+list[0]
        if (list.size == 2){
            requireView().findViewById<EditText>(R.id.et_detail_address).setText(list[1])
        }else requireView().findViewById<EditText>(R.id.et_detail_address).setText("")
        requireView().findViewById<ImageView>(R.id.img_zm).loadImg(data.identityCardFront)
        requireView().findViewById<ImageView>(R.id.img_fm).loadImg(data.identityCardBehind)
        requireView().findViewById<ImageView>(R.id.img_yyzz).loadImg(data.enterpriseBusiness)
        mZmUrl = data.identityCardFront
        mFmUrl = data.identityCardBehind
        mQyUrl = data.enterpriseBusiness
        // The false branch disables both text fields and hides submit. The true branch only
        // restyles the button and leaves the fields' enabled state as it was.
        if (!canEdit){
            requireView().findViewById<EditText>(R.id.et_company_name).isFocusable = false
            requireView().findViewById<EditText>(R.id.et_company_name).isEnabled = false
            requireView().findViewById<EditText>(R.id.et_detail_address).isFocusable= false
            requireView().findViewById<EditText>(R.id.et_detail_address).isEnabled= false
            requireView().findViewById<TextView>(R.id.tv_submit).gone()
        }else{
            requireView().findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.order_bt_round_shape)

        }
    }


    override fun initData() {
        viewModel.queryAgentAuth(userRole)
    }

    /**
     * Only the button background changes here, and the button stays clickable. The submit handler
     * runs its own checks against the URL fields, not these local paths.
     */
    fun checkCommitStatus(){
        if (requireView().findViewById<EditText>(R.id.et_company_name).text.toString()=="" || requireView().findViewById<TextView>(R.id.tv_ssq).text== "" || qy_img=="" || sfz_zm == "" || sfz_fm==""){
            requireView().findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.commit_dim_shape)
        }else{
            requireView().findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.order_bt_round_shape)
        }
    }

    override fun initListener() {
        //公司名称监听
        requireView().findViewById<EditText>(R.id.et_company_name).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable) {
                // requireView throws IllegalStateException if the fragment has no view, so errors
                // are caught and printed instead of crashing inside the text callback.
                try {
                    checkCommitStatus()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

        })

        requireView().findViewById<RelativeLayout>(R.id.rr_company_address).click {
            if (canEdit)
            // The picked address string replaces tv_ssq as a whole. A null result intent leaves
            // the field unchanged.
            ActivityMessenger.startActivityForResult<SelectMapActivity>(this@FreightCertificationFragment) { intent ->
                if (intent != null) {
                    val address = intent.getStringExtra("address")
                    requireView().findViewById<TextView>(R.id.tv_ssq).text = address
                    checkCommitStatus()
                }
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rr_qy).click {
            if (canEdit)
            // onActivityResult treats request codes 100 and 101 as the business licence image.
            UploadBusinessLicenseDialog(mContext, 0, {

            }, true, this@FreightCertificationFragment).show()
        }

        requireView().findViewById<RelativeLayout>(R.id.rr_sfz_zm).click {
            if (canEdit){
                // The front and back ID dialogs differ only in their second argument.
                // onActivityResult maps request code 200 to the front image and 201 to the back
                // image.
                SelectUploadIdCardDialog(mContext, true, true, this@FreightCertificationFragment).show()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rr_sfz_fm).click {
            if (canEdit){
                SelectUploadIdCardDialog(mContext, false, true, this@FreightCertificationFragment).show()
            }
        }

        // The checks run in a fixed order and stop at the first failure with a toast. Because they
        // use the uploaded URLs, an image that is picked but not yet uploaded, or whose upload
        // failed, still blocks submission.
        requireView().findViewById<TextView>(R.id.tv_submit).click {
           val companyName = requireView().findViewById<EditText>(R.id.et_company_name).text.toString()
            val address_detail = requireView().findViewById<EditText>(R.id.et_detail_address).text.toString()
            if (companyName == ""){
                showToast("请输入公司名称")
                return@click
            }
            if (requireView().findViewById<TextView>(R.id.tv_ssq).text.toString() == ""){
                showToast("请选择公司地址")
                return@click
            }
            if (mQyUrl == ""){
                showToast("请选择营业执照")
                return@click
            }
            if (mZmUrl == ""){
                showToast("请选择身份证正面照片")
                return@click
            }
            if (mFmUrl==""){
                showToast("请选择身份证反面照片")
                return@click
            }
            model.let {
                it.addressDetail = address_detail
                it.enterpriseName = companyName
                it.identityCardFront = mZmUrl
                it.identityCardBehind = mFmUrl
                it.enterpriseBusiness = mQyUrl
                it.userRole = userRole
                // address takes the full tv_ssq text, including the region prefix, while
                // addressDetail takes only the detail field.
                it.address = requireView().findViewById<TextView>(R.id.tv_ssq).text.toString()
            }
            viewModel.companyAuth(model)
        }



    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, so the previews and URLs keep their earlier
        // values.
        if (resultCode == Activity.RESULT_OK){
            mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
           when(requestCode){
               100,101 /**选择营业执照照片*/-> {
                  // The preview and the local path are updated before the upload finishes. A
                  // failed upload therefore shows the new image while the older URL stays in
                  // effect.
                  qy_img =  mSelectPath[0].compressPath
                  requireView().findViewById<ImageView>(R.id.img_yyzz).loadImg(qy_img)
               }
               200/** 身份证正面*/-> {
                   sfz_zm = mSelectPath[0].compressPath
                   requireView().findViewById<ImageView>(R.id.img_zm).loadImg(sfz_zm)
               }
               201/** 身份证反面*/->{
                   sfz_fm = mSelectPath[0].compressPath
                   requireView().findViewById<ImageView>(R.id.img_fm).loadImg(sfz_fm)
               }
           }
           checkCommitStatus()
           // rxLifeScope ties the coroutine to the fragment's lifecycle. tryAwait returns null on
           // any request or parse failure instead of throwing, so that case falls to the failure
           // toast.
           rxLifeScope.launch {
               showLoadingDialog("上传中")
               val await = RxHttp.postForm("butler-advertisement/file/upload")
                   .addFile("file", File(mSelectPath[0].compressPath))
                   .toClass<BaseData<Any>>()
                   .tryAwait()
               if (await?.code == "200") {
                   // Gson parses the untyped data field into a LinkedTreeMap, so the URL is read
                   // from it by its "fileUrl" key. requestCode is read again here to pick which
                   // URL field receives it.
                   val picPath = (await.data as LinkedTreeMap<*, *>)["fileUrl"].toString()
                   when(requestCode){
                       100,101 /**选择营业执照照片*/-> {
                           mQyUrl = picPath
                       }
                       200/** 身份证正面*/-> {
                           mZmUrl = picPath
                       }
                       201/** 身份证反面*/->{
                           mFmUrl = picPath
                       }
                   }
               } else showToast("上传失败，请重新上传")

               dismissLoadingDialog()
           }
        }
    }

    override fun initViewModel() {
        // Scoping the provider to this fragment gives it its own UserViewModel instance, which
        // lives as long as the fragment.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.fragment_freight_certification

    override fun initImmersionBar() {

    }
}
