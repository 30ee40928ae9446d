/*
 * Drives a domestic-logistics order form: it reads a quoted channel and its quote request from the
 * launching extras, seeds the commit and coupon-search models from them, then re-prices through
 * HomeViewModel whenever pickup method, delivery method, weight, volume or coupon changes. Each
 * price result updates CommitPriceShowView and the price breakdown list. When no coupon is chosen,
 * the result also starts a coupon lookup whose counts fill CouponSelectView. Submitting validates
 * the form, copies the inputs into commitModel, uploads the picked images one after another
 * through fileUploadData, joins their URLs and only then posts the order.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.internal.LinkedTreeMap
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.umeng.socialize.UMShareAPI
import com.zensatra.base.entity.BaseData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.zensatra.base.utils.GlideEngine
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.ReceiveInfoLogisticsDialog
import com.mibelio.model.home.request.DomesticLogisticsCommitRequestModel
import com.mibelio.model.home.request.DomesticLogisticsPriceRequestModel
import com.mibelio.model.home.request.SearchPriceRequestModel
import com.mibelio.model.home.response.ChannelWarehouseResponseModel
import com.mibelio.model.home.response.DomesticLogisticsPriceResponseModel
import com.mibelio.model.home.response.OrderPriceCalculateNewResponseModel
import com.mibelio.ui.adapter.MyGridImageAdapter
import com.mibelio.ui.adapter.home.OrderPriceShowAdapter
import com.mibelio.utils.MyXUIPopup
import com.mibelio.view.CommitPriceShowView
import com.mibelio.view.CouponSelectView
import com.mibelio.view.FullyGridLayoutManager
import com.mibelio.viewModel.request.HomeViewModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

/**
 * Keeps three request models side by side: mRequestModel is the incoming quote request and is only
 * read, queryPriceModel is re-sent for pricing and coupon lookup after every change, and
 * commitModel gathers everything posted on submit.
 */
class OrderCommitDomesticLogisticsActivity : MyBaseActivity() {

    /**
     * Assigned in initViewModel; every observer and request below goes through it, so it must be
     * set before initMonitor or initData run.
     */
    private lateinit var viewModel: HomeViewModel

    /**
     * Grid of picked images, capped at four by setSelectMax and by the picker's maxSelectNum.
     */
    private var adapter: MyGridImageAdapter? = null
    /**
     * Index into mList of the image currently uploading. With three images, uploads run for
     * indexes 0, 1 and 2; after the third succeeds it becomes 3 and the order is committed.
     */
    private var imgNum = 0
    /**
     * Mirrors isExistsPrice from the latest price result; submit stops with a toast while it is
     * false.
     */
    private var isHasPrice = false

    /**
     * Index into mBZTypeOption; submit sends it as packagingType = bzOption + 1, so index 0 is
     * sent as 1.
     */
    internal var bzOption = 0
    internal var mReceiveInfoLogisticsDialog: ReceiveInfoLogisticsDialog? = null
    internal var mWarehouseOption = 0
    /**
     * Built on first access, which is initView reading element 0, so the list must hold at least
     * one entry.
     */
    internal val mBZTypeOption: List<String> by lazy { BzTypeOptionProvider() }
    /**
     * Built in initTimePicker from initData; the tv_select_time click dereferences it with !!, so
     * it must exist before that click.
     */
    private var pvTime: TimePickerView? = null
    private var mSelectOneMenuPopup: MyXUIPopup? = null

    /**
     * Images from the multi-select picker result; each result replaces the whole list, and their
     * compressPath values are what submit uploads.
     */
    private var mList: MutableList<LocalMedia> = ArrayList()

    /**
     * Upload results joined with commas and no trailing comma, e.g. "u0,u1" for two images;
     * becomes commitModel.attachments.
     */
    private var personImgUrl: String = "" // 已上传图片地址

    internal var commitModel: DomesticLogisticsCommitRequestModel =
        DomesticLogisticsCommitRequestModel()

    // 运费查询 入参
    private var mRequestModel = DomesticLogisticsPriceRequestModel()
    private var length: String = "" // 长
    private var width: String = "" // 宽
    private var height: String = "" // 高
    private var weight: String = "" // 总重量
    private var numberOfCases: String = ""  //件数

    //目的地址
    var endAddress: String = ""

    // 查询返回的渠道价格信息
    private var queryModel =
        DomesticLogisticsPriceResponseModel.DomesticLogisticPriceBean()

    // 运费查询请求模型 - 重量变了要重新查询优惠券列表
    private var queryPriceModel = SearchPriceRequestModel()


    /**
     * Sent as orderNo in both the coupon lookup and the committed order.
     */
    internal var mOrderId: String = ""  // 订单号，用于查询优惠券

    /**
     * An empty string means no coupon. Every price-affecting input clears it before re-pricing,
     * which also makes the next price result re-run the coupon lookup.
     */
    internal var mSelectCouponId: String = ""
    /**
     * Copied into commitModel only when deliveryType is 2 or 3.
     */
    internal var selectWarehouseId = ""
    /**
     * Warehouse names in the same order as mWarehouseList, with "" standing in for a null name, so
     * an index picked from one matches the other.
     */
    private var mWarehouseString: MutableList<String> = ArrayList()
    internal var mWarehouseList: List<ChannelWarehouseResponseModel> = ArrayList()

    /**
     * Shares the mPriceList instance, so the list is cleared and refilled in place rather than
     * reassigned.
     */
    private val listAdapter: OrderPriceShowAdapter by lazy {
        OrderPriceShowAdapter(
            mPriceList
        )
    }
    private var mPriceList: MutableList<OrderPriceCalculateNewResponseModel.PriceBean> =
        ArrayList()

    /**
     * URL from the single-image upload for request code 101; submit sends it as consigneePic.
     */
    private var imgUseInfo: String = ""
    override fun getLayoutID(): Int = R.layout.activity_order_commit_domestic_logisticsl

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    /**
     * The add callback preselects adapter.data so earlier picks stay ticked. The picker returns
     * through onActivityResult, whose branch for code 188 refills mList, so that code must match
     * PictureConfig.CHOOSE_REQUEST.
     */
    override fun initView() {
        setTopTitle("订单填写")
        rightPhoneMessageVisible()

        findViewById<TextView>(R.id.tv_bz).text = mBZTypeOption[0]

        val manager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = manager
        adapter = MyGridImageAdapter(this, {
            // 添加
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .maxSelectNum(4)
                .isCompress(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionData(adapter?.data)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }, { position ->
            // 预览
            val selectList = adapter?.data
            // Preview opens only when there is at least one image to show at the given position.
            if (!selectList.isNullOrEmpty()) {
                PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isNotPreviewDownload(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(position, selectList)
            }
        })
        adapter?.setSelectMax(4)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        initMonitor()
    }

    /**
     * Registers each LiveData observer once, bound to this activity's lifecycle; called from
     * initView.
     */
    fun initMonitor() {

        viewModel.apply {

            userInfoData.observe(this@OrderCommitDomesticLogisticsActivity, UserInfoObserver(this@OrderCommitDomesticLogisticsActivity))

            // Drives the sequential upload chain: each success either uploads the next image or,
            // after the last one, commits the order. Loading states are ignored.
            fileUploadData.observe(this@OrderCommitDomesticLogisticsActivity) { state ->
                if (state is VmState.Loading) return@observe
                when (state) {
                    is VmState.Success -> {
                        state.data?.let {
                            // Trace with two images: the first success has imgNum 0, 0 + 1 < 2, so
                            // imgNum becomes 1, "u0," is appended and mList[1] uploads. The second
                            // has 1 + 1 < 2 false, so "u1" is appended and commitOrder runs with
                            // "u0,u1".
                            if (imgNum + 1 < mList.size) {
                                imgNum++
                                personImgUrl += (it.fileUrl + ",")
                                uploadImage(mList[imgNum].compressPath)
                            } else {
                                dismissLoadingDialog()
                                imgNum++
                                personImgUrl += (it.fileUrl)
                                commitOrder()
                            }
                        } ?: kotlin.run { dismissLoadingDialog() }
                    }
                    is VmState.Error -> {
                        dismissLoadingDialog()
                        showToast(state.error.errorMsg)
                    }
                    else -> {}
                }
            }


            domesticLogisticsCommitData.observe(this@OrderCommitDomesticLogisticsActivity, OrderSubmitObserver(this@OrderCommitDomesticLogisticsActivity,this@OrderCommitDomesticLogisticsActivity))


            // Handles every price answer, whichever input triggered it.
            imputedPriceData.observe(this@OrderCommitDomesticLogisticsActivity) { state ->
                if (state is VmState.Loading) return@observe
                when (state) {
                    is VmState.Success -> {
                        state.data?.let {
                            // Stored before any display so the submit gate always reflects the
                            // latest answer, including a no-price one.
                            isHasPrice = it.isExistsPrice

                            if (it.isExistsPrice) {
                                // A null or empty total or originPrice is passed as ""; the third
                                // argument tells the view whether a coupon is applied.
                                findViewById<CommitPriceShowView>(R.id.view_show_price).setPrice(
                                    if(!TextUtils.isEmpty(it.total)) it.total!! else "",
                                    if(!TextUtils.isEmpty(it.originPrice)) it.originPrice!! else "", mSelectCouponId != ""
                                )
                            } else findViewById<CommitPriceShowView>(R.id.view_show_price).setPrice(
                                "", "", mSelectCouponId != ""
                            )

                            // Cleared and refilled in place because listAdapter and the popup list
                            // hold this same instance.
                            mPriceList.clear()
                            it.priceList?.let { li -> mPriceList.addAll(li) }
                            listAdapter.setList(mPriceList)

                            // With a coupon already chosen the lookup is skipped, so choosing a
                            // coupon re-prices once without fetching the coupon list again.
                            if (mSelectCouponId == "") {
                                // The copy takes orderNo, the new estimate and the typed send
                                // address, leaving queryPriceModel unchanged as the pricing
                                // request.
                                val model = queryPriceModel.copy()
                                model.apply {
                                    orderNo = mOrderId
                                    estimatePrice = it.total
                                    shipAddress =
                                        findViewById<EditText>(R.id.et_send_address).text.toString()
                                }
                                findViewById<CouponSelectView>(R.id.view_coupon_select).setSearchModel(
                                    model
                                )
                                viewModel.getCouponListByOrder(model)
                            }
                        }
                    }
                    is VmState.Error -> showToast(state.error.errorMsg)
                    else -> {}
                }
            }

            getCouponListByOrderData.observe(this@OrderCommitDomesticLogisticsActivity) { state ->
                if (state is VmState.Loading) return@observe
                when (state) {
                    is VmState.Success -> {
                        state.data?.let {
                            // Total is available plus unavailable: 2 available and 3 unavailable
                            // show "5" and "2". Zero available shows the no-coupon state even when
                            // unavailable coupons exist.
                            if (it.availableList.size > 0)
                                findViewById<CouponSelectView>(R.id.view_coupon_select)
                                    .setCanUseCouponNum(
                                        (it.availableList.size + it.unAvailableList.size).toString(),
                                        it.availableList.size.toString()
                                    )
                            else
                                findViewById<CouponSelectView>(R.id.view_coupon_select)
                                    .setNoCoupon()
                        }
                    }
                    is VmState.Error -> showToast(state.error.errorMsg)
                    else -> {}
                }
            }
        }
    }

    private fun uploadImage(path: String) {
        viewModel.fileUpload(File(path))
    }

    /**
     * Attachments are set just before sending: the joined URLs after the last upload, or "" when
     * no image was picked.
     */
    private fun commitOrder() {
        commitModel.attachments = personImgUrl
        viewModel.domesticLogisticsCommit(commitModel)
    }

    /**
     * A missing or wrongly typed parcelable falls back to a fresh model through the as? cast, so
     * later code never sees null models.
     */
    override fun getBundleExtras(extras: Bundle?) {
        queryModel = (extras?.getParcelable("queryModel") as? DomesticLogisticsPriceResponseModel.DomesticLogisticPriceBean)
            ?: DomesticLogisticsPriceResponseModel.DomesticLogisticPriceBean()

        mRequestModel =
            (extras?.getParcelable("model") as? DomesticLogisticsPriceRequestModel)
                ?: DomesticLogisticsPriceRequestModel()


        endAddress = extras?.getString("endAddress") ?: ""

        // Copied here because initData reads these fields to fill commitModel and queryPriceModel.
        length = mRequestModel.length
        width = mRequestModel.wide
        height = mRequestModel.high
        weight = mRequestModel.totalWeight
        numberOfCases = mRequestModel.number
    }

    /**
     * Relies on getBundleExtras having filled queryModel and mRequestModel; otherwise both models
     * are seeded from empty beans.
     */
    override fun initData() {
        initTimePicker()

        // 提交订单用的 部分数据从查询出来的结果带过来
        commitModel.let { model ->
            model.channelNo = queryModel.channelNo
            model.facilitatorId = queryModel.facilitatorId
            // Order type is fixed at "2", matching channelType "2" below and the "2" passed to the
            // warehouse query.
            model.orderType = 2.toString()
            model.length = length
            model.width = width
            model.height = height
            model.startId = mRequestModel.startId
            model.endId = mRequestModel.endId
        }

        // 优惠券 查询部分数据填充
        queryPriceModel.apply {
            channelNo = queryModel.channelNo
            channelType = "2"
            startId = mRequestModel.startId
            endId = mRequestModel.endId
            number = numberOfCases
            totalWeight = weight
        }

        // If the weight watcher from initListener is already attached, this setText fires it and
        // starts a price query.
        findViewById<EditText>(R.id.et_receive_hw_num).setText(numberOfCases.toString())
        findViewById<EditText>(R.id.et_total_weight).setText(weight)
        findViewById<TextView>(R.id.tv_address_end).text = endAddress

        viewModel.userInfo()
        // 获取仓库列表
        getWareHouseList()
    }

    /**
     * Requests warehouses for the current channel; a null channelNo is sent as "".
     */
    private fun getWareHouseList() {
        val channelNo: String = queryModel.channelNo ?: ""
        viewModel.getWhByChannelNo(channelNo, "2");
        viewModel.getWhByChannelNoData.observe(this, Observer { state ->
            when (state) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    // A success with data replaces both the model list and the parallel name list.
                    state.data?.let {
                        mWarehouseString.clear()
                        mWarehouseList = it
                        mWarehouseList.forEach { model ->
                            mWarehouseString.add(model.warehouseName ?: "")
                        }
                    }
                }
                is VmState.Error -> {
                    showToast(state.error.errorMsg)
                }
            }
        })
    }

    /**
     * Any message delivered to this handler re-runs getPrice.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 重新查询价格
            getPrice()
        }
    }

    /**
     * Completes queryPriceModel from commitModel and the current coupon, then asks for a price;
     * e.g. deliveryType 1 is sent as pickupType "1".
     */
    internal fun getPrice() {
        queryPriceModel.apply {
            pickupType = commitModel.deliveryType.toString()
            sendType = commitModel.sendType.toString()
            couponId = mSelectCouponId
        }

        viewModel.imputedPrice(queryPriceModel)
    }

    /**
     * A new content view is inflated on each call, but the popup takes a content view only when
     * first created and is reused afterwards.
     */
    private fun selectMoneyMenu(context: Context, v: View) {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.select_money_list_menu, null)
        view.findViewById<RecyclerView>(R.id.rvList).adapter = listAdapter
        listAdapter.setList(mPriceList)

        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context).apply {
                setContentView(view)
            }
        }

        mSelectOneMenuPopup?.run {
            setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
            setPreferredDirection(MyXUIPopup.DIRECTION_TOP)
            show(v)
        }
    }

    /**
     * Calls principalContact when present, otherwise ConstantsVal.phone.
     */
    override fun rightPhoneClick() {
        callPhone(
            if (queryModel.principalContact.isNullOrEmpty()) ConstantsVal.phone
            else queryModel.principalContact!!
        )
    }

    /**
     * Type 1 shows the appointment-time row and hides the warehouse row; type 2 does the reverse.
     * Any other value only clears both icons, but is still stored as deliveryType.
     */
    private fun selectJhMethod(type: Int) {
        findViewById<ImageView>(R.id.img_jhfs1).setImageResource(R.mipmap.order_method_unselect)
        findViewById<ImageView>(R.id.img_jhfs2).setImageResource(R.mipmap.order_method_unselect)

        when (type) {
            1 -> {
                findViewById<ImageView>(R.id.img_jhfs1).setImageResource(R.mipmap.order_method_selected)
                findViewById<RelativeLayout>(R.id.rr_warehouse).gone()
                findViewById<RelativeLayout>(R.id.rr_appoint_time).visible()
            }
            2 -> {
                findViewById<ImageView>(R.id.img_jhfs2).setImageResource(R.mipmap.order_method_selected)
                findViewById<RelativeLayout>(R.id.rr_warehouse).visible()
                findViewById<RelativeLayout>(R.id.rr_appoint_time).gone()
            }
        }
        commitModel.deliveryType = type
    }

    /**
     * Only swaps the selected icon and stores sendType; the rows stay unchanged.
     */
    private fun selectPSMethod(type: Int) {
        findViewById<ImageView>(R.id.img_psfs1).setImageResource(R.mipmap.order_method_unselect)
        findViewById<ImageView>(R.id.img_psfs2).setImageResource(R.mipmap.order_method_unselect)

        when (type) {
            1 -> {
                findViewById<ImageView>(R.id.img_psfs1).setImageResource(R.mipmap.order_method_selected)
            }
            2 -> {
                findViewById<ImageView>(R.id.img_psfs2).setImageResource(R.mipmap.order_method_selected)
            }
        }
        commitModel.sendType = type
    }

    /**
     * Every input that changes the price clears the selected coupon and calls getPrice, so a
     * coupon picked for an older estimate is never sent with a new one.
     */
    override fun initListener() {
        // 选中优惠券
        findViewById<CouponSelectView>(R.id.view_coupon_select)
            .setOnSelectCouponListener { couponId ->
                mSelectCouponId = couponId
                // Keeps the chosen coupon and re-prices; the price observer then skips the coupon
                // lookup.
                getPrice()
            }

        findViewById<ImageView>(R.id.img_send_dw).click(SelectMapClickListener(this))
        findViewById<TextView>(R.id.tv_select_warehouse).click(WarehouseClickListener(this))


        // Fires on every keystroke, so each edit sends a price query; an empty field is sent as
        // "".
        findViewById<EditText>(R.id.et_total_weight).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    // 获取输入的值
                    val weight: String = editable.toString()
                    queryPriceModel.totalWeight = weight
                    mSelectCouponId = ""
                    getPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Same pattern as weight: volume is optional on submit, but every edit still re-prices.
        findViewById<EditText>(R.id.et_receive_volume).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    // 获取输入的值
                    val volume: String = editable.toString()
                    queryPriceModel.totalVolume = volume
                    mSelectCouponId = ""
                    getPrice()
                    Log.e("xyz","xyz==et_receive_volume change==")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })


        findViewById<TextView>(R.id.tv_reveive_info).click(ReceiveInfoClickListener(this))
        findViewById<TextView>(R.id.tv_good_info).click(AddGoodInfoClickListener(this))

        findViewById<LinearLayout>(R.id.ll_smqj).click {
            selectJhMethod(1)
            mSelectCouponId = ""
            getPrice()
        }

        findViewById<LinearLayout>(R.id.ll_zswd).click {
            selectJhMethod(2)
            mSelectCouponId = ""
            getPrice()
        }

        findViewById<LinearLayout>(R.id.ll_ps).click {
            selectPSMethod(1)
            mSelectCouponId = ""
            getPrice()
        }

        findViewById<LinearLayout>(R.id.ll_zt).click {
            selectPSMethod(2)
            mSelectCouponId = ""
            getPrice()
        }

        findViewById<TextView>(R.id.tv_bz).click(BzTypeClickListener(this))
        findViewById<TextView>(R.id.tv_send_position).click(AddressClickListener(this))
        findViewById<TextView>(R.id.tv_money_detail).click {
            selectMoneyMenu(this@OrderCommitDomesticLogisticsActivity, findViewById<TextView>(R.id.tv_money_detail))
        }

        // Checks run in a fixed order and stop at the first failure with a toast. Fields already
        // copied into commitModel stay there even when a later check stops the submit.
        findViewById<TextView>(R.id.tv_now_pay).click {
            val deliverCompany = findViewById<EditText>(R.id.et_send_company).text.toString()
            val deliverAddress = findViewById<EditText>(R.id.et_send_address).text.toString()
            val deliverTelephone = findViewById<EditText>(R.id.et_send_phone).text.toString()
            val consigner = findViewById<EditText>(R.id.et_send_name).text.toString()
            val roomInfo = findViewById<EditText>(R.id.et_receive_volume).text.toString()

            if (deliverAddress == "") {
                showToast("请填写发货地址")
                return@click
            }
            if (deliverTelephone == "") {
                showToast("请填写发货人联系电话")
                return@click
            }
            // Requires exactly 11 characters that also pass RegexUtils.isMobileSimple.
            if (deliverTelephone.length != 11 || !RegexUtils.isMobileSimple(deliverTelephone)) {
                showToast("请输入正确格式的发货人联系电话")
                return@click
            }
            if (consigner == "") {
                showToast("请填写发货联系人")
                return@click
            }


            commitModel.deliverCompany = deliverCompany
            commitModel.deliverAddress = deliverAddress
            commitModel.deliverTelephone = deliverTelephone
            commitModel.consigner = consigner
            commitModel.couponId = mSelectCouponId
            commitModel.consigneePic = imgUseInfo

            // Types 2 and 3 need a warehouse and clear the appointment date; any other type clears
            // the warehouse and needs a pickup time, which initTimePicker pre-fills.
            if ((commitModel.deliveryType == 2) || (commitModel.deliveryType == 3)) {
                // 需选择仓库
                if (findViewById<TextView>(R.id.tv_select_warehouse).text != "") {
                    commitModel.warehouseId = selectWarehouseId
                    commitModel.appointmentPickDate = ""
                } else {
                    showToast("请选择仓库")
                    return@click
                }
            } else {
                // 上门取件
                commitModel.warehouseId = ""
                if (findViewById<TextView>(R.id.tv_select_time).text.toString() != "") {
                    commitModel.appointmentPickDate =
                        findViewById<TextView>(R.id.tv_select_time).text.toString()
                } else {
                    showToast("请选择提货时间")
                    return@click
                }
            }

            commitModel.packagingType = bzOption + 1
            commitModel.orderNo = mOrderId

            // 总重量 - 必填
            if (findViewById<EditText>(R.id.et_total_weight).text.toString() != "") {
                commitModel.weight = findViewById<EditText>(R.id.et_total_weight).text.toString()
            } else {
                showToast("请填写总重量")
                return@click
            }
            // 总件数
            commitModel.numberOfCases =
                findViewById<EditText>(R.id.et_receive_hw_num).text.toString()

            // 体积 - 可选
            commitModel.volume = roomInfo
            // 备注 - 可选
            commitModel.remark = findViewById<EditText>(R.id.et_remark).text.toString()

            // The price check comes after the form is copied, so a no-price result blocks upload
            // and commit but not the copying.
            if (!isHasPrice) {
                showToast("暂无价格")
                return@click
            }

            // 先上传图片，后提交
            personImgUrl = ""
            // personImgUrl is emptied just before this, so repeated submits never pile up URLs;
            // with images the chain starts at index 0, otherwise the order goes straight out.
            if (mList.size > 0) {
                showLoadingDialog("上传中")
                imgNum = 0
                uploadImage(mList[0].compressPath)
            } else {
                commitOrder()
            }
        }

        findViewById<TextView>(R.id.tv_select_time).click { pvTime!!.show() }
    }

    /**
     * Three cases: codes 101 and 102 upload the first picked image directly, code 188 replaces the
     * picked-image list, and every result is also handed to UMShareAPI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode === 101 || requestCode === 102) {
                mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                when (requestCode) {
                    101 -> {
                        mSelectPath[0].compressPath
                    }
                    102 -> {
                        mSelectPath[0].compressPath
                    }
                }
                // Runs in rxLifeScope, bound to this activity's lifecycle, and closes the loading
                // dialog whether the upload succeeded or not.
                rxLifeScope.launch {
                    showLoadingDialog("上传中")
                    val res = RxHttp.postForm("butler-advertisement/file/upload")
                        .addFile("file", File(mSelectPath[0].compressPath))
                        .toClass<BaseData<*>>()
                        .tryAwait()
                    // tryAwait yields null when the request fails, so res?.code is then null and
                    // the failure toast shows.
                    if (res?.code == "200") {
                        val fileUrlObj: LinkedTreeMap<*, *> =
                            res!!.data as LinkedTreeMap<*, *>
                        val fileUrl = fileUrlObj.get("fileUrl").toString()

                        when (requestCode) {
                            101 -> {
                                imgUseInfo = fileUrl
                            }
                            102 -> {

                            }
                        }
                    } else {
                        showToast("上传失败，请重新上传")
                    }
                    dismissLoadingDialog()
                }
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Replaces mList with the new selection; the same list drives the grid and the
                // upload chain.
                val selectList = PictureSelector.obtainMultipleResult(data)
                mList.clear()
                mList.addAll(selectList)
                adapter?.setList(mList)
                adapter?.notifyDataSetChanged()
            }
        }
        // Runs for every result, whichever branch above handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Start time is now plus one hour, kept inside the 8 to 20 hour window. At 06:40, 7 < 8 gives
     * today 08:40; at 21:15, 22 > 20 gives tomorrow 08:15; at 14:30 it gives 15:30. A next day
     * past month end rolls over because Calendar is lenient by default.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()

        if (startDate[Calendar.HOUR_OF_DAY] + 1 < 8) {
            startDate.set(
                startDate[Calendar.YEAR], startDate[Calendar.MONTH],
                startDate[Calendar.DAY_OF_MONTH], 8, startDate[Calendar.MINUTE]
            )
        } else if (startDate[Calendar.HOUR_OF_DAY] + 1 > 20) {
            startDate.set(
                startDate[Calendar.YEAR], startDate[Calendar.MONTH],
                startDate[Calendar.DAY_OF_MONTH] + 1, 8, startDate[Calendar.MINUTE]
            )
        } else {
            startDate.set(
                startDate[Calendar.YEAR], startDate[Calendar.MONTH],
                startDate[Calendar.DAY_OF_MONTH], startDate[Calendar.HOUR_OF_DAY] + 1,
                startDate[Calendar.MINUTE]
            )
        }
        val endDate = Calendar.getInstance()
        //时间选择器
        endDate[2024, 2] = 28
        // Pre-fills the pickup time with the start, so the submit check for a pickup time passes
        // unless the text is changed.
        findViewById<TextView>(R.id.tv_select_time).text = getTime(startDate.time)
        // Only year, month, day and hour are selectable, and both the start and the selection are
        // written through getTime.
        pvTime = TimePickerBuilder(
            this@OrderCommitDomesticLogisticsActivity,
            OnTimeSelectListener { date, v ->
                findViewById<TextView>(R.id.tv_select_time).text = getTime(date)
            })
            .setDate(startDate)
            .setRangDate(startDate, endDate.takeIf { it.after(startDate) })
            .setTimeSelectChangeListener(TimeSelectListener())
            .setType(booleanArrayOf(true, true, true, true, false, false))
            .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。


            .addOnCancelClickListener(TimePickerCancelListener)
            .setItemVisibleCount(8) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
            .setLineSpacingMultiplier(2f)
            .isAlphaGradient(true) // 透明度渐变


            .build(false)

        // When the picker runs as a dialog, its container spans the full width and the window
        // docks at the bottom with a dimmed background.
        val mDialog = pvTime!!.getDialog()
        if (mDialog != null) {
            val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )

            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow: Window? = mDialog.getWindow()
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f) //背景变暗程度
            }
        }
    }

    /**
     * Minutes are always written as ":00"; a time of 14:37 shows as the date followed by "14:00".
     */
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd HH")
        return format.format(date) + ":00"
    }

    override fun rightMessageClick() {}
}
