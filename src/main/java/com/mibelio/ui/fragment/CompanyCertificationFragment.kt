/*
 * Drives a company certification form: on load it asks UserViewModel for the current authorization
 * record, fills the form from it, and locks or unlocks editing. The user then picks an address and
 * three images and submits them. Picked images arrive through onActivityResult, are shown at once
 * from their local compressed path, and are uploaded with RxHttp. Two sets of fields track each
 * image: sfz_zm, sfz_fm and qy_img hold local paths and only restyle the submit button, while
 * mZmUrl, mFmUrl and mQyUrl hold server URLs and gate the submission. canEdit, set from the
 * fetched state, guards every picker click.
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
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.startActivityForResult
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

class CompanyCertificationFragment: MyBaseTitleFragment() {

    /**
     * Assigned in initViewModel; initMonitor and initData dereference it, so that must run first
     * or the lateinit access throws.
     */
    private lateinit var viewModel: UserViewModel

    override fun getLayoutID(): Int = R.layout.fragment_company_certification
    override fun initImmersionBar() {

    }

    override fun initView() {
        initMonitor()
    }

    /**
     * Each stream shows the loading dialog on Loading and dismisses it on both Success and Error,
     * so every request ends with the dialog closed.
     */
    private fun initMonitor() {
       viewModel.apply {
           queryAgentAuthData.observe(this@CompanyCertificationFragment, Observer {
               when (it) {
                   is VmState.Loading -> {
                       showLoadingDialog()
                   }
                   is VmState.Success -> {
                       val p=it.data
                       // A null record or null authState skips every branch, leaving the form
                       // empty and canEdit at its default true.
                       if (p!=null && p.authState!=null)
                       {
                           // Any authState other than "2", "3" or "4" also falls through with no
                           // change to the form.
                           when (p.authState) {
                               "2"-> {
                                   requireView().findViewById<TextView>(R.id.tv_desc).text = "正在审核中"
                                   canEdit=false
                                   setUserData(p,false)
                               }
                               "3"-> {
                                   requireView().findViewById<TextView>(R.id.tv_desc).text = "审核通过，您已通过认证"
                                   requireView().findViewById<RelativeLayout>(R.id.rr_persion_info).visible()
                                   requireView().findViewById<LinearLayout>(R.id.rr_upload).gone()
                                   requireView().findViewById<TextView>(R.id.tv_name_value).text = p.enterprisePerson
                                   requireView().findViewById<TextView>(R.id.tv_sfz_value).text = p.enterpriseName
                                   canEdit=false
                                   setUserData(p,false)
                               }
                               "4"-> {
                                   requireView().findViewById<TextView>(R.id.tv_desc).text = "认证失败:" + p.enterpriseRefusalReason
                                   canEdit=true
                                   setUserData(p,true)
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
           // Receives the result of a tv_submit click; on success it shows a toast and passes
           // AllCertificationActivity's class to BaseApplication.finishAct.
           companyAuthData.observe(this@CompanyCertificationFragment, Observer {
               when (it) {
                   is VmState.Loading -> {
                       showLoadingDialog()
                   }
                   is VmState.Success -> {
                       val p=it.data
                       showToast(this@CompanyCertificationFragment,"提交成功，等待审核")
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
    }

    /**
     * Also copies the image URLs into the URL fields, so resubmitting without picking new images
     * sends the same URLs back.
     */
    fun setUserData(entity: CompanyAuthResponseModel, isCanEdit:Boolean) {
        requireView().findViewById<EditText>(R.id.et_company_name).setText(entity.enterpriseName)
        // The split takes the first part after province, city and district, and fills the detail
        // field only when there are exactly two parts. For "A,B" the label ends in "A" and the
        // detail is "B"; for "A" or "A,B,C" the detail is cleared.
        val address=entity.addressDetail.split(",")
        requireView().findViewById<TextView>(R.id.tv_ssq).text = entity.province+entity.city+entity.district+address[0]
        if (address.size==2) {
            requireView().findViewById<EditText>(R.id.et_detail_address).setText(address[1])
        } else {
            requireView().findViewById<EditText>(R.id.et_detail_address).setText("")
        }
        requireView().findViewById<ImageView>(R.id.img_zm).loadImg(entity.identityCardFront)
        requireView().findViewById<ImageView>(R.id.img_fm).loadImg(entity.identityCardBehind)
        requireView().findViewById<ImageView>(R.id.img_yyzz).loadImg(entity.enterpriseBusiness)
        mZmUrl=entity.identityCardFront
        mFmUrl=entity.identityCardBehind
        mQyUrl=entity.enterpriseBusiness
        // isEnabled copies the false isFocusable, so both fields end up unfocusable and disabled,
        // and the submit button is hidden.
        if (!isCanEdit) {
            requireView().findViewById<EditText>(R.id.et_company_name).apply {
                isFocusable=false
                isEnabled=isFocusable
            }
            requireView().findViewById<EditText>(R.id.et_detail_address).apply {
                isFocusable=false
                isEnabled=isFocusable
            }
            requireView().findViewById<TextView>(R.id.tv_submit).gone()
        } else {
            requireView().findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.order_bt_round_shape)
        }
    }

    /**
     * The observer in initMonitor handles the reply.
     */
    override fun initData() {
        viewModel.queryAgentAuth(userRole)
    }

    /**
     * Only restyles tv_submit: dim when the name, the address label or any local image path is
     * empty, round otherwise. It never blocks the click.
     */
    fun checkCommitStatus() {
        if (requireView().findViewById<EditText>(R.id.et_company_name).text.toString() == "" ||
            requireView().findViewById<TextView>(R.id.tv_ssq).text == "" ||
            qy_img == "" ||
            sfz_zm == "" ||
            sfz_fm == "") {
            requireView().findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.commit_dim_shape)
        } else {
            requireView().findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.order_bt_round_shape)
        }
    }
    override fun initListener() {
        requireView().findViewById<EditText>(R.id.et_company_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // The try catches anything checkCommitStatus throws, such as requireView failing when
            // text changes after the view is gone.
            override fun afterTextChanged(editable: Editable) {
                try {
                    this@CompanyCertificationFragment.checkCommitStatus()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Clicks do nothing while canEdit is false. The result's "address" extra replaces the
        // address label; a null result Intent leaves it untouched.
        requireView().findViewById<RelativeLayout>(R.id.rr_company_address).click {
            if (canEdit) {
                startActivityForResult<SelectMapActivity> {
                    if (it != null) {
                        val address=it.getStringExtra("address")
                        requireView().findViewById<TextView>(R.id.tv_ssq).text = address
                        checkCommitStatus()
                    }
                }
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rr_qy).click {
            if (canEdit) {
                UploadBusinessLicenseDialog(mContext, 0,{ } ,true,this@CompanyCertificationFragment).show()
            }

        }
        // The first boolean is true here and false for rr_sfz_fm; both dialogs receive this
        // fragment.
        requireView().findViewById<RelativeLayout>(R.id.rr_sfz_zm).click {
            if (canEdit) {
                SelectUploadIdCardDialog(mContext,true, true,this@CompanyCertificationFragment).show()
            }

        }
        requireView().findViewById<RelativeLayout>(R.id.rr_sfz_fm).click {
            if (canEdit) {
                SelectUploadIdCardDialog(mContext, false,true,this@CompanyCertificationFragment).show()
            }
        }
        // Validation stops at the first missing item, in the order name, address, license, ID
        // front, ID back. The image checks use the URL fields, so an image whose upload failed or
        // is still running blocks the submit.
        requireView().findViewById<TextView>(R.id.tv_submit).click {
            val companyName=requireView().findViewById<EditText>(R.id.et_company_name).text.toString()
            val detailAddress=requireView().findViewById<EditText>(R.id.et_detail_address).text.toString()
            if (companyName=="") {
                showToast(this@CompanyCertificationFragment,"请输入公司名称")
                return@click
            }

            if (requireView().findViewById<TextView>(R.id.tv_ssq).text.toString()=="") {
                showToast(this@CompanyCertificationFragment,"请选择公司地址")
                return@click
            }
            if(mQyUrl =="") {
                showToast(this@CompanyCertificationFragment,"请选择营业执照")
                return@click
            }
            if(mZmUrl =="") {
                showToast(this@CompanyCertificationFragment,"请选择身份证正面照片")
                return@click
            }
            if(mFmUrl =="") {
                showToast(this@CompanyCertificationFragment,"请选择身份证反面照片")
                return@click
            }
            // Fills the single lazily created model, which is reused and overwritten on every
            // submit; address gets the full label text.
            model.addressDetail=detailAddress
            model.enterpriseName=companyName
            model.identityCardFront=mZmUrl
            model.identityCardBehind=mFmUrl
            model.enterpriseBusiness=mQyUrl
            model.userRole=userRole
            model.address=requireView().findViewById<TextView>(R.id.tv_ssq).text.toString()
            viewModel.companyAuth(model)
        }
    }

    private var mProvince=""
    private var mCity=""
    private var mArea=""
    /**
     * Set only by the auth-state observer; stays true until a record with state "2" or "3"
     * arrives.
     */
    var canEdit=true

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
    private val model by lazy {
        CompanyCertificationRequestModel()}
    /**
     * The role the host hands in the "userRole" argument (CompanyCertificationActivity), "1" when
     * none is given (the certification hub); sent with the initial query and in the submitted model.
     */
    private val userRole by lazy { arguments?.getString("userRole") ?: "1" }
    /**
     * Replaced on every successful picker result; the upload coroutine reads its first element.
     */
    private var mSelectPath = ArrayList<LocalMedia>()
    /**
     * Local compressed paths, used for the preview and for checkCommitStatus only.
     */
    private var sfz_zm=""
    private var sfz_fm=""
    private var qy_img=""
    /**
     * Set by setUserData or by a successful upload; these are what the submit handler checks and
     * sends.
     */
    private var mZmUrl =""
    private var mFmUrl =""
    private var mQyUrl =""
    /**
     * Only RESULT_OK is handled. Request code 200 fills the img_zm slot, 201 the img_fm slot, and
     * 100 or 101 the img_yyzz slot.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 结果回调
        when (resultCode) {
            Activity.RESULT_OK -> {
                mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>

                when (requestCode) {
                    201 -> {
                        sfz_fm = mSelectPath[0].compressPath
                        requireView().findViewById<ImageView>(R.id.img_fm).loadImg(sfz_fm)
                    }
                    200 -> {
                        sfz_zm = mSelectPath[0].compressPath
                        requireView().findViewById<ImageView>(R.id.img_zm).loadImg(sfz_zm)

                    }
                    100, 101 -> {
                        qy_img = mSelectPath[0].compressPath
                        requireView().findViewById<ImageView>(R.id.img_yyzz).loadImg(qy_img)
                    }
                }
                // Runs before the upload, so the button can look ready while the URL field is
                // still empty.
                checkCommitStatus()
                // The upload runs in the fragment's lifecycle scope and posts the first selected
                // file as form field "file"; tryAwait yields null instead of throwing.
                rxLifeScope.launch {
                    showLoadingDialog("上传中")
                    val result = RxHttp.postForm("butler-advertisement/file/upload")
                        .addFile("file", File(mSelectPath[0].compressPath))
                        .toClass<BaseData<Any>>().tryAwait()

                    // On a null result or a code other than "200", the previous URL is kept and a
                    // retry toast is shown. Otherwise data is read as a Gson LinkedTreeMap, and
                    // its "fileUrl" goes to the URL field that matches requestCode.
                    if (result!=null&&result.code=="200") {
                        val map = result.data as LinkedTreeMap<*, *>
                        val realName = map["fileUrl"].toString()
                        when (requestCode) {
                            201 -> {
                                mFmUrl = realName
                            }
                            200 -> {
                                mZmUrl = realName
                            }
                            100, 101 -> {
                                mQyUrl = realName
                            }
                        }
                    } else {
                        showToast(this@CompanyCertificationFragment,"上传失败，请重新上传")
                    }
                    dismissLoadingDialog()
                }

            }
        }
    }

}
