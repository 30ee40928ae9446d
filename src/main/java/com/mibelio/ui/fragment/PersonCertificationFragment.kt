/*
 * Runs the personal ID-card certification screen. On load it queries existing certification data;
 * if a name and city come back, it shows them and hides the upload controls. Otherwise the user
 * picks front and back ID photos through SelectUploadIdCardDialog. Each picked image comes back
 * through onActivityResult, where it is previewed and uploaded at once, and the returned URL is
 * stored. Submitting copies both stored URLs into the request model and sends it through
 * UserViewModel, whose result is handled by the cardAuthData observer.
 */
package com.mibelio.ui.fragment

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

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
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.dialog.me.SelectUploadIdCardDialog
import com.mibelio.model.user.request.UserCertificationRequestModel
import com.mibelio.ui.activity.me.certificate.AllCertificationActivity
import com.mibelio.viewModel.request.UserViewModel

import java.io.File

import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

class PersonCertificationFragment : MyBaseTitleFragment() {
    private var mProvince = ""
    private var mCity = ""
    private var mArea = ""
    /**
     * Created on first use and reused for every submit; only the two ID-card URL fields are set
     * here.
     */
    private val model by lazy { UserCertificationRequestModel() }
    /**
     * Must be assigned by initViewModel before initMonitor or initData use it, or a lateinit
     * access exception is thrown.
     */
    private lateinit var viewModel: UserViewModel
    /**
     * Replaced on every picker result; both the preview and the upload coroutine read only its
     * first item.
     */
    private var mSelectPath = ArrayList<LocalMedia>()
    /**
     * Local compressed image paths; an empty string means that side has not been chosen yet.
     */
    private var sfz_zm = "" //身份证正面
    private var sfz_fm = "" //身份证反面
    /**
     * Filled only after the matching upload returns code "200"; they keep their old value if an
     * upload fails.
     */
    private var mZmUrl = "" //身份证正面，上传后的地址
    private var mFmUrl = "" //身份证反面，上传后的地址


    override fun initView() {
        initMonitor()
    }


    private fun initMonitor() {

        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed.
        viewModel.queryUserAuthData.observe(this) {
            when (it) {
                is VmState.Loading -> {}
                is VmState.Success -> {
                    val data = it.data
                    if (data != null) {
                        // Both userName and city must be non-null for the screen to switch to the
                        // certified view. If either is missing, the upload area and submit button
                        // stay visible.
                        if (data.userName!=null&&data.city!=null){
                            //这里就代表已经通过个人认证了并且有个人信息
                            this@PersonCertificationFragment.requireView().findViewById<TextView>(R.id.tv_desc)
                                .setText("审核通过，您已通过个人认证")
                            this@PersonCertificationFragment.requireView()
                                .findViewById<RelativeLayout>(R.id.rr_persion_info).visible()
                            this@PersonCertificationFragment.requireView()
                                .findViewById<TextView>(R.id.tv_name_value).setText(data.userName)
                            this@PersonCertificationFragment.requireView()
                                .findViewById<TextView>(R.id.tv_sfz_value).setText(data.idCard)
                            this@PersonCertificationFragment.requireView()
                                .findViewById<LinearLayout>(R.id.rr_upload).gone()
                            this@PersonCertificationFragment.requireView()
                                .findViewById<TextView>(R.id.tv_submit).gone()
                        }
                    }
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
            }
        }
        //个人身份证实名
        viewModel.cardAuthData.observe(this) {
            // Showing the loading dialog on Loading and dismissing it on both Success and Error
            // keeps it from staying up after the request ends.
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    showToast("认证成功")
                    BaseApplication.finishAct(AllCertificationActivity::class.java)
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * Only starts the query; the result reaches the screen through the queryUserAuthData observer
     * set up in initMonitor.
     */
    override fun initData() {
        //请求个人认证数据
        viewModel.queryUserAuth()
    }

    override fun initListener() {
        // The boolean passed second differs between the front and back dialogs and is the only
        // thing that distinguishes them.
        requireView().findViewById<RelativeLayout>(R.id.rr_sfz_zm).click {
            SelectUploadIdCardDialog(mContext, true, true, this).show()
        }
        requireView().findViewById<RelativeLayout>(R.id.rr_sfz_fm).click {
            SelectUploadIdCardDialog(mContext, false, true, this).show()
        }

        // Both sides must be chosen before submitting. The result of cardAuth is handled in the
        // cardAuthData observer, not here.
        requireView().findViewById<TextView>(R.id.tv_submit).click {
            if (sfz_zm == "" || mZmUrl == "") {
                showToast("请选择身份证正面照片")
                return@click
            }
            if (sfz_fm == "" || mFmUrl == "") {
                showToast("请选择身份证反面照片")
                return@click
            }
            model.idCardFront = mZmUrl
            model.idCardBehind = mFmUrl
            viewModel.cardAuth(model)
        }
    }


    override fun initImmersionBar() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK) {
            // The result is cast straight to ArrayList; index 0 is the single image used for this
            // side.
            mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
            // Request code 200 means the front image and 201 the back, so one callback serves both
            // sides.
            when (requestCode) {
                // 201：身份证反面
                201 -> {
                    sfz_fm = mSelectPath[0].compressPath
                    mFmUrl = ""
                    this@PersonCertificationFragment.requireView().findViewById<ImageView>(R.id.img_fm).loadImg(sfz_fm)
                }
                // 200：身份证正面
                200 -> {
                    sfz_zm = mSelectPath[0].compressPath
                    mZmUrl = ""
                    this@PersonCertificationFragment.requireView().findViewById<ImageView>(R.id.img_zm).loadImg(sfz_zm)
                }
            }
            // The submit button changes its background only once both sides have a local path.
            if (sfz_fm != "" && sfz_zm != "") {
                this@PersonCertificationFragment.requireView().findViewById<TextView>(R.id.tv_submit)
                    .setBackgroundResource(R.drawable.order_bt_round_shape)
            }
            // The upload runs in rxLifeScope, so it is tied to the fragment's lifecycle. It sends
            // the image just picked as the form field "file".
            rxLifeScope.launch {
                showLoadingDialog("上传中")
                val awaitResult =
                    RxHttp.postForm("butler-advertisement/file/upload")
                        .addFile("file", File(mSelectPath[0].compressPath))
                        .toClass<BaseData<Any>>().tryAwait()
                // A null result from tryAwait, like any code other than "200", falls through to
                // the failure toast.
                if (awaitResult?.code == "200") {
                    //保存身份证照片上传后的地址
                    with(awaitResult.data as LinkedTreeMap<*, *>) {
                        // The same request code routes the URL, for example 201 to mFmUrl.
                        when (requestCode) {
                            201 -> {
                                mFmUrl = this["fileUrl"].toString()
                            }
                            200 -> {
                                mZmUrl = this["fileUrl"].toString()
                            }
                        }
                    }
                } else {
                    showToast("上传失败，请重新上传")
                }
                // Runs after both the success and the failure branch, so the "上传中" dialog always
                // closes.
                dismissLoadingDialog()
            }
        }
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the observers in initMonitor and the calls in initData and
        // initListener share this one instance.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_person_certification
    }
}
