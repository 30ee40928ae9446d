/*
 * Lets a user rate an order with two five-star bars, a text note and up to eight photos, or shows
 * a stored rating read-only when the order was already rated. initData requests the order's
 * evaluation data and observes three HomeViewModel streams: order details, file upload results and
 * the submit result. On submit, photos are uploaded one at a time: each upload success starts the
 * next upload and appends its URL to a comma-joined string, and the last success calls
 * commitEvaluate. commitEvaluate chooses the request by order type. viewModel is lateinit, so
 * initViewModel must run before initData or any listener touches it.
 */
package com.mibelio.ui.activity.me.order

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import cc.shinichi.library.ImagePreview

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.zensatra.base.utils.GlideEngine
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.adapter.MyGridImageAdapter
import com.mibelio.ui.adapter.home.EvaluateImgListAdapter
import com.mibelio.view.FullyGridLayoutManager
import com.mibelio.viewModel.request.HomeViewModel

import cody.bus.ElegantBus

import kotlinx.android.synthetic.main.activity_evaluation.*

import java.io.File

/**
 * @desc   评价界面
 */
class EvaluationActivity : MyBaseActivity() {
    /**
     * Read from the extras; shown as the order number, sent with every request, and posted on the
     * bus after a successful submit.
     */
    var orderId = ""
    var adapter: MyGridImageAdapter? = null
    private lateinit var viewModel: HomeViewModel
    /**
     * Photos picked in the gallery; onActivityResult replaces the whole list, and the submit click
     * uploads these by their compressed paths.
     */
    private var mList: MutableList<LocalMedia> = ArrayList()
    /**
     * Star counts from the touch listeners, expected 1 to 5; 0 means not rated yet, which blocks
     * submit and dims the button.
     */
    private var distributeNum = 0
    private var pickNum = 0
    /**
     * Index of the photo whose upload result is being handled; personImgUrl collects the returned
     * URLs for commitEvaluate.
     */
    private var imgNum = 0
    private var personImgUrl = ""
    /**
     * Picks the endpoint in commitEvaluate; a missing extra leaves it empty, which falls to the
     * else branch.
     */
    private var mOrderType = ""
    /**
     * Used only in read-only mode, over mEvaluateImgList, which holds the stored picture URLs
     * split from the server's string.
     */
    val listAdapter: EvaluateImgListAdapter by lazy {
        EvaluateImgListAdapter(mEvaluateImgList)
    }
    var mEvaluateImgList: MutableList<String> = ArrayList()

    /**
     * Missing extras or keys become empty strings rather than null.
     */
    override fun getBundleExtras(extras: Bundle?) {
        orderId = extras?.getString("orderId") ?: ""
        mOrderType = extras?.getString("orderType") ?: ""
    }

    override fun initView() {
        setTopTitle("发表评价")
        // Four photo thumbnails per row.
        val layoutManager = FullyGridLayoutManager(
            this,
            4, GridLayoutManager.VERTICAL, false
        )
        recycler.layoutManager = layoutManager
    }

    override fun initData() {
        viewModel.getEvaluateRsp(orderId)
        viewModel.getEvaluateRspData.observe(this) {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    val data = it.data
                    data?.let {
                        tv_name.text = data.orderMsg.facilitatorName
                        tv_start_address.text = data.orderMsg.deliverAddress
                        tv_end_address.text = data.orderMsg.recipientAddress
                        tv_order_num.text = "订单编号  $orderId"
                        tv_order_time.text = "下单时间  ${data.orderMsg.orderDate}"
                        tv_pay_price.text = "${data.orderMsg.totalAmount}元"
                        // An isEvaluate() of 0 gives the editable form; any other value gives the
                        // read-only view of the stored rating.
                        if (data.orderMsg.isEvaluate == 0) {
                            // The first callback opens the gallery with the current photos
                            // pre-checked, and its result comes back through onActivityResult; the
                            // second previews the tapped photo.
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
                            }, { position ->
                                if (adapter?.data?.isNotEmpty()!!) {
                                    // Preview opens at the tapped position over the adapter's own
                                    // list.
                                    PictureSelector.create(this)
                                        .themeStyle(R.style.picture_default_style)
                                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) //设置横屏或竖屏
                                        .isNotPreviewDownload(true)
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .openExternalPreview(position, adapter?.data)
                                }
                            })
                            // Matches maxSelectNum(8) in the gallery call.
                            adapter?.setSelectMax(8)
                            recycler.adapter = adapter
                            distribute_bar.setCanTouch(true)
                            pick_bar.setCanTouch(true)
                        } else {
                            // Read-only mode: no submit button, the stored photos go through
                            // listAdapter, and neither star bar takes touches.
                            tv_submit.gone()
                            setTopTitle("查看评价")
                            recycler.adapter = listAdapter
                            distribute_bar.setCanTouch(false)
                            pick_bar.setCanTouch(false)
                            data.evaluateMsg?.let { evaluateMsg ->
                                val pictures = evaluateMsg.pictures.split(",").filter { it.isNotEmpty() }
                                mEvaluateImgList.addAll(pictures)
                                listAdapter.setList(mEvaluateImgList)
                                // Progress is the score times 20 percent, so a score of 3 gives
                                // 60f; a value outside 1 to 5 leaves the bar unchanged.
                                when (evaluateMsg.claim) {
                                    1 -> {
                                        pick_bar.setStarProgress(20f)
                                    }
                                    2 -> {
                                        pick_bar.setStarProgress(40f)
                                    }
                                    3 -> {
                                        pick_bar.setStarProgress(60f)
                                    }
                                    4 -> {
                                        pick_bar.setStarProgress(80f)
                                    }
                                    5 -> {
                                        pick_bar.setStarProgress(100f)
                                    }
                                }
                                when (evaluateMsg.distribution) {
                                    1 -> {
                                        distribute_bar.setStarProgress(20f)
                                    }
                                    2 -> {
                                        distribute_bar.setStarProgress(40f)
                                    }
                                    3 -> {
                                        distribute_bar.setStarProgress(60f)
                                    }
                                    4 -> {
                                        distribute_bar.setStarProgress(80f)
                                    }
                                    5 -> {
                                        distribute_bar.setStarProgress(100f)
                                    }
                                }
                                et_content.setText(evaluateMsg.evaluate)
                                et_content.isFocusable = false
                                et_content.isEnabled = false
                                // The same five labels as the touch listeners, so a stored score
                                // reads the same as a freshly chosen one.
                                when (evaluateMsg.claim) {
                                    1 -> {
                                        tv_qh_num.text = "很差"
                                    }
                                    2 -> {
                                        tv_qh_num.text = "差"
                                    }
                                    3 -> {
                                        tv_qh_num.text = "一般"
                                    }
                                    4 -> {
                                        tv_qh_num.text = "好"
                                    }
                                    5 -> {
                                        tv_qh_num.text = "非常好"
                                    }
                                }
                                when (evaluateMsg.distribution) {
                                    1 -> {
                                        tv_ps_num.text = "很差"
                                    }
                                    2 -> {
                                        tv_ps_num.text = "差"
                                    }
                                    3 -> {
                                        tv_ps_num.text = "一般"
                                    }
                                    4 -> {
                                        tv_ps_num.text = "好"
                                    }
                                    5 -> {
                                        tv_ps_num.text = "非常好"
                                    }
                                }
                            }
                        }
                    }
                    // Runs whether or not data was null, so the dialog opened on Loading always
                    // closes on Success.
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }
        // Drives the sequential upload chain that the submit click starts with photo 0.
        viewModel.fileUploadData.observe(this) {
            when (it) {
                is VmState.Loading -> {

                }
                is VmState.Success -> {
                    val data = it.data
                    data?.let {
                        // With three photos: the first success has imgNum 0, and since 1 < 3 it
                        // appends "u0," and uploads photo 1. The next appends "u1," and uploads
                        // photo 2. The last finds 3 < 3 false, appends "u2" with no comma and
                        // commits "u0,u1,u2".
                        if (imgNum + 1 < mList.size) {
                            personImgUrl += data.fileUrl + ","
                            uploadImage(mList[imgNum + 1].compressPath)
                        } else {
                            dismissLoadingDialog()
                            personImgUrl += data.fileUrl
                            commitEvaluate()
                        }
                        // Incremented after the next upload is requested, so during this handler
                        // imgNum always names the photo whose result arrived.
                        imgNum++
                    } ?: kotlin.run {
                        dismissLoadingDialog()
                    }
                }
                is VmState.Error -> {
                    // An upload error shows the message and ends the chain; commitEvaluate is not
                    // reached.
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }
        viewModel.orderEvaluateData.observe(this) {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    val data = it.data
                    showToast("评论成功")
                    // Posts the orderId on the "updateOrderData" channel so order screens
                    // listening there can refresh before this one closes.
                    ElegantBus.getDefault("updateOrderData").post(orderId)
                    finish()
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
     * Wraps the path in a File for the view model's upload; the result arrives in the
     * fileUploadData observer.
     */
    private fun uploadImage(path: String) {
        viewModel.fileUpload(File(path))
    }

    override fun initListener() {
        // Tapping a stored photo opens a full-screen preview of all stored URLs, starting at that
        // one.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            ImagePreview.getInstance().setContext(mContext).setIndex(position)
                .setImageList(mEvaluateImgList).start()
        }
        // Both bars start touchable; the read-only branch of the evaluation response turns them
        // off again.
        distribute_bar.setCanTouch(true)
        pick_bar.setCanTouch(true)
        // p0 is the touched star count; it is stored, labelled and then used to update the
        // button's look.
        distribute_bar.setOnStarTouchListener { p0 ->
            distributeNum = p0
            when (distributeNum) {
                1 -> {
                    tv_ps_num.text = "很差"
                }
                2 -> {
                    tv_ps_num.text = "差"
                }
                3 -> {
                    tv_ps_num.text = "一般"
                }
                4 -> {
                    tv_ps_num.text = "好"
                }
                5 -> {
                    tv_ps_num.text = "非常好"
                }
            }
            changeCommitStatus()
        }

        pick_bar.setOnStarTouchListener { p0 ->
            pickNum = p0
            when (pickNum) {
                1 -> {
                    tv_qh_num.text = "很差"
                }
                2 -> {
                    tv_qh_num.text = "差"
                }
                3 -> {
                    tv_qh_num.text = "一般"
                }
                4 -> {
                    tv_qh_num.text = "好"
                }
                5 -> {
                    tv_qh_num.text = "非常好"
                }
            }
            changeCommitStatus()
        }

        tv_submit.click {
            // Both ratings are required; photos and text are optional.
            if (distributeNum != 0 && pickNum != 0) {
                if (mList.size > 0) {
                    showLoadingDialog("上传中")
                    // Reset chain state so a second submit after a failure starts again from photo
                    // 0 with an empty URL string.
                    imgNum = 0
                    personImgUrl = ""
                    uploadImage(mList[0].compressPath)
                } else {
                    // With no photos, personImgUrl is still empty from its initial value or the
                    // last reset.
                    commitEvaluate()
                }
            } else {
                showToast("请选择满意程度")
            }
        }
    }

    /**
     * Only "3" and "7" use their own requests; every other type, including empty, uses
     * orderEvaluate. Each sends the distribution score, then the pick score, as strings, then the
     * note and the comma-joined photo URLs.
     */
    private fun commitEvaluate() {
        when (mOrderType) {
            "2" -> {
                viewModel.orderEvaluate(
                    orderId,
                    distributeNum.toString(),
                    pickNum.toString(),
                    et_content.text.toString(),
                    personImgUrl
                )
            }
            "3" -> {
                viewModel.orderInterEvaluate(
                    orderId,
                    distributeNum.toString(),
                    pickNum.toString(),
                    et_content.text.toString(),
                    personImgUrl
                )
            }
            "4" -> {
                viewModel.orderEvaluate(
                    orderId,
                    distributeNum.toString(),
                    pickNum.toString(),
                    et_content.text.toString(),
                    personImgUrl
                )
            }
            "5" -> {
                viewModel.orderEvaluate(
                    orderId,
                    distributeNum.toString(),
                    pickNum.toString(),
                    et_content.text.toString(),
                    personImgUrl
                )
            }
            "6" -> {
                viewModel.orderEvaluate(
                    orderId,
                    distributeNum.toString(),
                    pickNum.toString(),
                    et_content.text.toString(),
                    personImgUrl
                )
            }
            "7" -> {
                viewModel.orderCrossLogisticsEvaluate(
                    orderId,
                    distributeNum.toString(),
                    pickNum.toString(),
                    et_content.text.toString(),
                    personImgUrl
                )
            }
            else -> {
                viewModel.orderEvaluate(
                    orderId,
                    distributeNum.toString(),
                    pickNum.toString(),
                    et_content.text.toString(),
                    personImgUrl
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled gallery leaves the current selection unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList: MutableList<LocalMedia> =
                        PictureSelector.obtainMultipleResult(data)
                    // The gallery was opened with the current photos pre-checked, so its result is
                    // the full new selection and replaces the old one.
                    mList.clear()
                    mList.addAll(selectList)
                    adapter?.setList(mList)
                    adapter?.notifyDataSetChanged()
                }
                else -> {

                }
            }
        }
    }

    /**
     * Only changes the look; the submit click checks both ratings itself.
     */
    private fun changeCommitStatus() {
        if (distributeNum == 0 || pickNum == 0) {
            tv_submit.setBackgroundResource(R.drawable.order_pay_bt_dim_shape)
        } else {
            tv_submit.setBackgroundResource(R.drawable.order_pay_bt_shape)
        }
    }

    override fun initViewModel() {
        // Scoped to this activity, so all three observed streams come from one instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    /**
     * The view ids used above come from this layout.
     */
    override fun getLayoutID(): Int = R.layout.activity_evaluation

}
