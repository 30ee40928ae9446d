/*
 * Collects a rating for one car order: it shows the order details passed in the extras, lets the
 * user pick up to 8 images, takes service and transport star scores, and submits them. On submit,
 * the selected images are uploaded one at a time through viewModel.fileUpload. Each success seen
 * on fileUploadData appends the returned URL and starts the next upload, and after the last one
 * commitEvaluate sends the scores, text and joined URLs. A success on carEvaluateData broadcasts
 * the orderId and closes the screen. initListener and uploadImage rely on viewModel having been
 * set by initViewModel.
 */
package com.mibelio.ui.activity.me.carOrder

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.zensatra.base.utils.GlideEngine
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.EvaluateOrderContentModel
import com.mibelio.model.home.response.FileUploadResponseModel
import com.mibelio.ui.adapter.MyGridImageAdapter
import com.mibelio.view.FullyGridLayoutManager
import com.mibelio.viewModel.request.HomeViewModel
import cody.bus.ElegantBus
import kotlinx.android.synthetic.main.activity_car_evaluation.*
import java.io.File

class CarEvaluationActivity : MyBaseActivity() {

    private var adapter: MyGridImageAdapter? = null
    /**
     * Index into mList of the image whose upload result is awaited; it is reset to 0 on each
     * submit.
     */
    private var imgNum = 0
    private lateinit var viewModel: HomeViewModel
    var orderId = ""
    /**
     * Selected images in upload order, replaced wholesale on every gallery result.
     */
    private var mList: MutableList<LocalMedia> = ArrayList()
    /**
     * Uploaded URLs joined by commas, e.g. three images give "u1,u2,u3" with no trailing comma.
     */
    private var personImgUrl = ""
    /**
     * Star scores default to 5 and stay there if the user never touches the bars.
     */
    private var tranNum = 5
    private var serviceNum = 5
    private var orderContentModel: EvaluateOrderContentModel = EvaluateOrderContentModel()


    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras fall back to an empty orderId and a default model, so initData never sees
        // null.
        orderId = extras?.getString("orderId")?:""
        orderContentModel = extras?.getParcelable<EvaluateOrderContentModel>("orderContentModel")
            ?: EvaluateOrderContentModel()
    }

    override fun initView() {
        this.setTopTitle("发表评价")
        val fullyGridLayoutManager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)

        recycler.layoutManager = fullyGridLayoutManager
        // The first callback reopens the gallery preloaded with the current adapter data, so
        // earlier picks stay selected; the result comes back in onActivityResult under
        // CHOOSE_REQUEST. The second callback previews the tapped position.
        adapter = MyGridImageAdapter(this, {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .maxSelectNum(8)
                .isCompress(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionData(adapter?.data)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }, { position: Int ->
            val selectList = adapter?.data
            if (selectList?.isNotEmpty()!!) {
                //预览图片
                PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isNotPreviewDownload(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(position, selectList)
            }
        })
        adapter?.setSelectMax(8)
        recycler.adapter = adapter


    }

    override fun initData() {

        // Only 1 selects the carpool label; every other value gets the whole-car label.
        if (orderContentModel.isSpellCar==1){
            tv_name.text = "类型（拼车）"
        }else{
            tv_name.text = "类型（整车）"
        }

        tv_start_address.text = orderContentModel.startAddress
        tv_end_address.text = orderContentModel.endAddress
        tv_order_num.text = "订单编号  ${orderContentModel.orderId}"
        tv_order_time.text = "下单时间  ${orderContentModel.orderTime}"
        tv_pay_price.text = "${orderContentModel.money}" + "元"



    }

    private fun uploadImage(path:String){

        // The result arrives on fileUploadData rather than being returned here.
        viewModel.fileUpload(File(path))
    }

    override fun initListener() {

        service_td_bar.setCanTouch(true).setOnStarTouchListener { score ->
            serviceNum = score
            // Only a full 5 shows the top label; scores below 5 all show the same lower label.
            if (serviceNum == 5) {
                tv_service_td.text = "非常好"
            } else {
                tv_service_td.text = "一般"
            }
        }

        tran_xl_bar.setCanTouch(true).setOnStarTouchListener { score ->
            tranNum = score
            if (tranNum == 5) {
                tv_trans_xl.text = "非常好"
            } else {
                tv_trans_xl.text = "一般"
            }
        }

        viewModel.fileUploadData.observe(this,
            object :androidx.lifecycle.Observer<VmState<FileUploadResponseModel>>{
                override fun onChanged(result: VmState<FileUploadResponseModel>?) {
                    when (result) {
                        is VmState.Loading -> {
                        }
                        is VmState.Success -> {
                            val data = result.data
                            if (data!=null){
                                // 依次上传下一张图片，全部上传完成后提交评价
                                if (imgNum+1<mList.size){
                                    personImgUrl += data!!.fileUrl+","
                                    uploadImage(mList[imgNum+1].compressPath)
                                }else{
                                    // The upload dialog closes here; the Loading state of
                                    // carEvaluateData shows the dialog again while the evaluation
                                    // posts.
                                    dismissLoadingDialog()
                                    personImgUrl += data!!.fileUrl
                                    commitEvaluate()
                                }
                                // Moves to the index just requested, so the next success is
                                // checked against it.
                                imgNum++
                            }else{
                                dismissLoadingDialog()

                            }
                        }
                        is VmState.Error -> {
                            showToast(result.error.errorMsg)
                            dismissLoadingDialog()
                        }
                        else -> {}
                    }

                }

            })


        viewModel.carEvaluateData.observe(this,
            object :androidx.lifecycle.Observer<Any>{
                override fun onChanged(result: Any?) {
                    when (result) {
                        is VmState.Loading -> {
                            showLoadingDialog()
                        }
                        is VmState.Success<*> -> {
                            showToast("评论成功")
                            // Subscribers of the updateCarOrderData channel receive the evaluated
                            // order's id.
                            ElegantBus.getDefault("updateCarOrderData").post(orderId)
                            finish()
                            dismissLoadingDialog()
                        }
                        is VmState.Error -> {
                            showToast(result.error.errorMsg)
                            dismissLoadingDialog()
                        }
                    }
                }

            })



        tv_submit.click {
             //开始上传图片
            if (mList.size>0){
                showLoadingDialog("上传中")
                // Clearing both values means a repeated submit rebuilds the URL list from scratch.
                imgNum = 0
                personImgUrl = ""
                // compressPath is used because the selector was opened with compression enabled.
                uploadImage(mList[0].compressPath)
            }else{
                commitEvaluate()
            }

        }
    }

    private fun commitEvaluate(){
        val content = et_content.text.toString()
        // The scores are sent as strings, e.g. "5", along with the comment text and the
        // comma-joined URLs.
        viewModel.carEvaluate(orderId,serviceNum.toString(),tranNum.toString(),content,personImgUrl)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled selection leaves mList and the grid unchanged.
        if (resultCode==RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList: List<LocalMedia> =
                        PictureSelector.obtainMultipleResult(data)
                    // Replacing instead of appending avoids duplicates, since the selector was
                    // given the previous picks and returns the full set.
                    mList.clear()
                    mList.addAll(selectList)
                    adapter?.setList(mList)
                    adapter?.notifyDataSetChanged()

                }
            }

        }
    }

    override fun initViewModel() {
        // The ViewModel is scoped to this activity, so both observers see the same instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int {

        // Its views are the ones reached through the synthetic imports, such as recycler and
        // tv_submit.
        return R.layout.activity_car_evaluation
    }
}
