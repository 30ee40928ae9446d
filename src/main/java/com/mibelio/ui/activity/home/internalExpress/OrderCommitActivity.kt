/*
 * Collects sender, cargo, pickup and photo details for an express order, keeps a live price quote
 * and coupon list in step with the inputs, then uploads the chosen photos one by one before
 * submitting the order through HomeViewModel. Each price-affecting input is written into
 * queryPriceModel and sent by getPrice. The imputedPrice result updates the price views and, when
 * no coupon is chosen, starts a coupon lookup with the new estimate. Submission fills commitModel
 * field by field, and the upload chain ends by calling commitOrder with the joined photo URLs.
 * viewModel must be assigned in initViewModel before initView, initData or initListener run, since
 * they all use it.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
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
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.zensatra.base.utils.GlideEngine
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.GoodInfoAddDialog
import com.mibelio.dialog.home.ReceiveInfoDialog
import com.mibelio.model.home.request.InterExpressCommitRequestModel
import com.mibelio.model.home.request.InterExpressPriceRequestModel
import com.mibelio.model.home.request.SearchPriceRequestModel
import com.mibelio.model.home.response.ChannelWarehouseResponseModel
import com.mibelio.model.home.response.InterExpressPriceResponseModel
import com.mibelio.model.home.response.OrderPriceCalculateNewResponseModel
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.adapter.MyGridImageAdapter
import com.mibelio.ui.adapter.home.OrderPriceShowAdapter
import com.mibelio.utils.MyXUIPopup
import com.mibelio.view.FullyGridLayoutManager
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_order_commit.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

class OrderCommitActivity : MyBaseActivity() {
    /**
     * Only read by goPay; while it is false, goPay opens MainActivity and closes this screen.
     */
    private var isSpell = false
    lateinit var viewModel: HomeViewModel
    /**
     * Channel chosen on the previous screen; it supplies channelNo and facilitatorId, and the
     * contact number used by rightPhoneClick.
     */
    private var queryModel = InterExpressPriceResponseModel.ExpressPriceModel()
    /**
     * Incoming price request; getBundleExtras copies its countryId, totalWeight and packageType
     * into the fields below.
     */
    private var mRequestModel = InterExpressPriceRequestModel()
    private var countryName = ""
    private var countryId = ""
    private var weight = ""
    private var packageType = ""

    private var adapter: MyGridImageAdapter? = null
    /**
     * Photos picked in the gallery; the fileUploadData observer uploads them in list order when
     * the order is submitted.
     */
    private var mList: MutableList<LocalMedia> = mutableListOf()
    /**
     * Index of the photo whose upload result is expected next; set to 0 before each submit so the
     * chain starts at the first photo.
     */
    private var imgNum = 0
    /**
     * Comma-joined upload URLs built by the upload chain, then copied into commitModel.attachments
     * by commitOrder.
     */
    private var personImgUrl = ""
    /**
     * Order body, filled by the toggles, the pickup choice and the submit handler before
     * interExpressCommit sends it.
     */
    var commitModel = InterExpressCommitRequestModel()
    private var addressType = ""
    /**
     * Price query; getPrice sends it, so it must always hold the latest form values.
     */
    private var queryPriceModel = SearchPriceRequestModel()
    var mOrderId = ""
    /**
     * Taken from the last price result; submission is refused while it is false.
     */
    private var isHasPrice = false
    /**
     * Coupon applied to the quote and the order; empty means none. Any change to a price input
     * clears it, so the price is re-quoted without a coupon.
     */
    var mSelectCouponId = ""
    override fun getLayoutID(): Int {
        return R.layout.activity_order_commit
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras fall back to empty models, so later reads of these models do not hit
        // null.
        queryModel = extras?.getParcelable<InterExpressPriceResponseModel.ExpressPriceModel>(
            "queryModel"
        ) ?: InterExpressPriceResponseModel.ExpressPriceModel()
        mRequestModel = extras?.getParcelable<InterExpressPriceRequestModel>(
            "model"
        ) ?: InterExpressPriceRequestModel()
        countryName = extras?.getString("countryName") ?: ""
        // Country, weight and package type are read from the request model, not from separate
        // extras.
        countryId = mRequestModel.countryId
        weight = mRequestModel.totalWeight
        packageType = mRequestModel.packageType
    }

    override fun initView() {
        setTopTitle("订单填写")
        rightPhoneMessageVisible()
        //图片选择
        val manager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        recycler.layoutManager = manager
        // The add button opens the gallery with the current picks preselected. The result returns
        // in onActivityResult under request code 188, where it replaces mList.
        adapter = MyGridImageAdapter(this, onAdd = {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .maxSelectNum(4)
                .isCompress(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionData(adapter?.data)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }, onSuccess = { position: Int ->
            //预览图片
            val selectImages = adapter?.data
            if (selectImages?.isNotEmpty()!!) {
                // The preview opens only when at least one image has been picked.
                PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isNotPreviewDownload(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(position, selectImages)
            }

        })
        adapter?.setSelectMax(4)
        recycler.adapter = adapter


        // Registers every ViewModel result observer except the warehouse one, which
        // getWareHouseList adds.
        initMonitor()
    }

    override fun initData() {
        initTimePicker()
        tv_address_end.text = countryName
        // The literal "3" is used for orderType here, for channelType in the price query and in
        // the warehouse request.
        commitModel.channelNo = queryModel.channelNo
        commitModel.facilitatorId = queryModel.facilitatorId
        commitModel.countryId = countryId
        commitModel.orderType = "3"
        commitModel.packageType = packageType

        // The price query starts with the same channel, package type, country and weight as the
        // order, so the first quote matches the values passed in.
        queryPriceModel.channelNo = queryModel.channelNo
        queryPriceModel.channelType = "3"
        queryPriceModel.packageType = packageType
        queryPriceModel.countryId = countryId
        queryPriceModel.totalWeight = weight

        // Prefills the weight with the passed value; the weight watcher copies any later edit into
        // queryPriceModel.
        et_total_weight.setText(weight)

        //获取用户信息
        viewModel.userInfo()
        getWareHouseList()
    }

    /**
     * Requests warehouses for the current channel and fills mWarehouseList and mWarehouseString in
     * the same order, so one picker index selects matching entries in both. Each successful result
     * replaces both lists.
     */
    private fun getWareHouseList() {
        viewModel.getWhByChannelNo(
            queryModel.channelNo.orEmpty(),
            "3"
        )
        viewModel.getWhByChannelNoData.observe(this, Observer {
            when (it) {
                is VmState.Success -> {
                    it.data?.let { data ->
                        mWarehouseString.clear()
                        mWarehouseList = data
                        for (i in data) {
                            mWarehouseString.add(i.warehouseName.orEmpty())
                        }
                    }
                }
                is VmState.Error -> showToast(it.error.errorMsg)
                else -> {}
            }
        })

    }

    override fun initListener() {
        // Choosing a coupon stores its id and re-quotes with it; the price observer then skips the
        // coupon refresh because the id is not empty.
        view_coupon_select.setOnSelectCouponListener {
            mSelectCouponId = it
            getPrice()
        }
        // The map picker fills the sender address and re-prices.
        img_send_dw.click(SelectMapClickListener(this))
        //选择仓库
        tv_select_warehouse.click {
            // The picker returns an index into mWarehouseString. The same index reads the id from
            // mWarehouseList, and mWarehouseOption reopens the picker on the last choice.
            val picker = OptionsPickerBuilder(this) { options1, _, _, _ ->
                if (options1 < mWarehouseList.size && options1 < mWarehouseString.size) {
                    mWarehouseOption = options1
                    selectWarehouseId = mWarehouseList[options1].warehouseId.orEmpty()
                    tv_select_warehouse.text = mWarehouseString[options1]
                }
            }.setSelectOptions(mWarehouseOption).build<String>()
            picker.setPicker(mWarehouseString)
            picker.show()
        }
        et_total_weight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // Every edit, an empty string included, becomes the new totalWeight and triggers a
            // fresh quote with the coupon cleared.
            override fun afterTextChanged(editable: Editable) {
                try {
                    //输入后的监听
                    val temp = editable.toString()
                    queryPriceModel.totalWeight = temp
                    mSelectCouponId = ""
                    getPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        et_receive_volume.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // Volume edits work like weight edits: they go to totalVolume, clear the coupon and
            // re-quote.
            override fun afterTextChanged(editable: Editable) {
                try {
                    //输入后的监听
                    val temp = editable.toString()
                    queryPriceModel.totalVolume = temp
                    mSelectCouponId = ""
                    getPrice()
                    Log.e("dbg", "dbg==et_receive_volume change==")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        //添加收货信息
        tv_reveive_info.click {
            // A new dialog is made on each tap; onActivityResult sends results for request code
            // 101 to it.
            ReceiveInfoClickListener(this).invoke(it)
            mReceiveInfoDialog?.show()
        }

        //添加货物信息
        tv_good_info.click {
            // A new dialog is made on each tap; results for request code 102 go to it, and its
            // uploaded URL also becomes goodsPic.
            GoodInfoClickListener(this).invoke(it)
            mGoodInfoAddDialog?.show()
        }

        // The address book fills the sender fields and re-prices.
        tv_send_position.click(AddressClickListener(this))



        // The three pickup options set deliveryType to 1, 2 or 3 through selectJhMethod. Each one
        // clears the coupon and re-quotes, because getPrice sends deliveryType as pickupType.
        ll_smqj.click {
            selectJhMethod(1)
            mSelectCouponId = ""
            getPrice()
        }
        ll_zswd.click {
            selectJhMethod(2)
            mSelectCouponId = ""
            getPrice()
        }
        ll_kdsh.click {
            selectJhMethod(3)
            mSelectCouponId = ""
            getPrice()
        }
        // Toggles valueAddedServices: 1 becomes 0, and any other value becomes 1. The icon follows
        // the new value, and the change is re-quoted because getPrice sends this flag.
        ll_zzfw.click {
            //增值服务
            if (commitModel.valueAddedServices == 1) {
                commitModel.valueAddedServices = 0
                img_zzfw.setImageResource(R.mipmap.order_method_unselect)
            } else {
                commitModel.valueAddedServices = 1
                img_zzfw.setImageResource(R.mipmap.order_method_selected)
            }
            mSelectCouponId = ""
            getPrice()
        }

        // Shows the price breakdown from the most recent quote, held in mPriceList.
        tv_money_detail.click {
            selectMoneyMenu(this, tv_money_detail)
        }
        //时间选择
        tv_select_time.click {
            // pvTime is built by initTimePicker, so this relies on initData having run first.
            pvTime!!.show()
        }
        // Checks run in a fixed order and stop at the first failure with a toast. commitModel is
        // filled as the checks pass, so an aborted submit leaves the earlier fields set.
        tv_now_pay.click {

            val sendCompany = et_send_company.text.toString()
            val sendAddress = et_send_address.text.toString()
            val sendPhone = et_send_phone.text.toString()
            val sendName = et_send_name.text.toString()
            if (sendAddress == "") {
                showToast("请填写发货地址")
                return@click
            }
            if (sendPhone == "") {
                showToast("请填写发货人联系电话")
                return@click
            }
            //校验手机号格式
            if (sendPhone.length != 11 || RegexUtils.isMobileSimple(sendPhone).not()) {
                showToast("请输入正确格式的发货人联系电话")
                return@click
            }
            if (sendName == "") {
                showToast("请填写发货联系人")
                return@click
            }
            commitModel.deliverCompany = sendCompany
            commitModel.deliverAddress = sendAddress
            commitModel.deliverTelephone = sendPhone
            commitModel.consigner = sendName
            val receiveHwNum = et_receive_hw_num.text.toString()
            val receiveVolume = et_receive_volume.text.toString()
            val totalWeight = et_total_weight.text.toString()


            // Total weight is the only required cargo field; case count and volume may be empty.
            if (totalWeight == "") {
                showToast("请填写总重量")
                return@click
            }
            // goodsPic holds the URL from a successful goods-info image upload, or an empty
            // string.
            commitModel.goodsPic = imgGoodInfo
            // Pickup types 2 and 3 need a warehouse and clear the appointment time. Any other
            // type, 1 included, clears the warehouse and needs a pickup time.
            if (commitModel.deliveryType == 2 || commitModel.deliveryType == 3) {
                if (tv_select_warehouse.text == "") {
                    showToast("请选择仓库")
                    return@click
                }
                commitModel.warehouseId = selectWarehouseId
                commitModel.appointmentPickDate = ""
            } else {
                commitModel.warehouseId = ""
                if (tv_select_time.text.toString() == "") {
                    showToast("请选择提货时间")
                    return@click
                }
                commitModel.appointmentPickDate = tv_select_time.text.toString()
            }
            commitModel.numberOfCases = receiveHwNum
            commitModel.volume = receiveVolume
            commitModel.weight = totalWeight

            commitModel.remark = et_remark.text.toString()
            commitModel.orderNo = mOrderId
            // The price check comes after the fields are copied, so a refused submit still leaves
            // them in commitModel.
            if (isHasPrice.not()) {
                showToast("暂无价格")
                return@click
            }
            commitModel.couponId = mSelectCouponId
            // Cleared so that a repeated submit does not append to the URLs from an earlier
            // attempt.
            personImgUrl = ""
            // With photos, the loading dialog appears and the chain starts at index 0; the
            // observer for the last upload calls commitOrder. Without photos, the order is sent at
            // once.
            if (mList.size > 0) {
                showLoadingDialog("上传中")
                imgNum = 0
                uploadImage(mList[0].compressPath)
            } else {
                commitOrder()
            }

        }

    }

    fun initMonitor() {
        viewModel.productSaveData.observe(this, LoadingObserver(this))
        viewModel.userInfoData.observe(this, UserInfoObserver(this))

        // Drives the uploads one after another. With three photos: on the first success imgNum is
        // 0 and 1 < 3, so URL0 plus a comma is kept and photo 1 uploads. Next, 2 < 3 keeps URL1
        // plus a comma and uploads photo 2. Then 3 < 3 fails, URL2 is added without a comma to
        // give "URL0,URL1,URL2", and commitOrder runs.
        viewModel.fileUploadData.observe(this) {
            when (it) {
                is VmState.Success -> {
                    val data = it.data
                    if (data != null) {
                        if (imgNum + 1 < mList.size) {
                            personImgUrl += data.fileUrl + ","
                            uploadImage(mList[imgNum + 1].compressPath)
                        } else {
                            dismissLoadingDialog()
                            personImgUrl += data.fileUrl
                            commitOrder()
                        }
                        // Incremented after the next upload starts, so imgNum names the photo
                        // whose result arrives next.
                        imgNum++
                    } else {
                        // A success with no data ends the chain, and no order is sent.
                        dismissLoadingDialog()
                    }
                }
                is VmState.Error -> {
                    dismissLoadingDialog()
                    showToast(it.error.errorMsg)
                }
                else -> {}
            }
        }

        viewModel.interExpressCommitData.observe(this, OrderSubmitObserver(this, this))
        viewModel.imputedPriceData.observe(this) {
            when (it) {
                is VmState.Success -> {
                    val data = it.data ?: return@observe
                    // Stored for the submit handler, which refuses to submit without a price.
                    isHasPrice = data.isExistsPrice

                    if (data.isExistsPrice) {
                        // The third argument tells the view whether a coupon is applied to this
                        // quote.
                        view_show_price.setPrice(
                            data.total.orEmpty(),
                            data.originPrice.orEmpty(),
                            mSelectCouponId != ""
                        )
                    } else {
                        view_show_price.setPrice("", "", mSelectCouponId != "")
                    }
                    mPriceList.clear()
                    mPriceList.addAll(data.priceList ?: mutableListOf())
                    listAdapter.setList(mPriceList)

                    // Only a coupon-free quote refreshes the coupon list. It sends a copy of the
                    // query with the order number, the new estimate and the typed sender address,
                    // so picking a coupon does not loop into another coupon lookup.
                    if (mSelectCouponId == "") {
                        // The copy keeps the extra lookup fields out of queryPriceModel.
                        val mSearchModel = queryPriceModel.copy()
                        mSearchModel.orderNo = mOrderId
                        mSearchModel.estimatePrice = data.total
                        mSearchModel.shipAddress = et_send_address.text.toString()
                        view_coupon_select.setSearchModel(mSearchModel)
                        viewModel.getCouponListByOrder(mSearchModel)
                    }
                }
                is VmState.Error -> showToast(it.error.errorMsg)
                else -> {}
            }
        }


        viewModel.getCouponListByOrderData.observe(this) {
            when (it) {
                is VmState.Success -> {
                    val data = it.data ?: return@observe
                    // Shows the total and usable coupon counts; for example, 2 usable and 3
                    // unusable give "5" and "2". With no usable coupon, the view shows the
                    // no-coupon state even when unusable coupons exist.
                    if (data.availableList.size > 0) {
                        view_coupon_select.setCanUseCouponNum(
                            (data.availableList.size + data.unAvailableList.size).toString(),
                            data.availableList.size.toString(),
                        )
                    } else {
                        view_coupon_select.setNoCoupon()
                    }
                }
                is VmState.Error -> showToast(it.error.errorMsg)
                else -> {}
            }
        }
    }

    /**
     * Copies the order's insured flag, pickup type, value-added flag and total price into the
     * query as strings, adds the current coupon, then requests a quote. The result arrives in the
     * imputedPriceData observer.
     */
    fun getPrice() {
        queryPriceModel.isInsured = commitModel.isInsured.toString()
        queryPriceModel.pickupType = commitModel.deliveryType.toString()
        queryPriceModel.valueAddedServices = commitModel.valueAddedServices.toString()
        queryPriceModel.totalPrice = commitModel.totalPrice.orEmpty()
        queryPriceModel.couponId = mSelectCouponId
        viewModel.imputedPrice(queryPriceModel)
    }


    private fun uploadImage(path: String) {

        viewModel.fileUpload(File(path))
    }

    /**
     * attachments is set here, so it holds the joined URLs from the finished chain, or an empty
     * string when there are no photos.
     */
    private fun commitOrder() {
        commitModel.attachments = personImgUrl
        viewModel.interExpressCommit(commitModel)
    }

    /**
     * Shows the price breakdown popup anchored to v. The popup is made once and keeps its first
     * content view. listAdapter is one shared instance, so calling setList on it also refreshes
     * that view on later calls.
     */
    private fun selectMoneyMenu(context: Context, v: View) {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.select_money_list_menu, null)

        val rvList = contentView.findViewById<RecyclerView>(R.id.rvList)
        rvList.adapter = listAdapter
        listAdapter.setList(mPriceList)

        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
            mSelectOneMenuPopup?.setContentView(contentView)
        }

        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_TOP)
        mSelectOneMenuPopup?.show(v)
    }

    override fun rightMessageClick() {
    }

    override fun rightPhoneClick() {
       // Calls the channel's contact number when it has one, and otherwise the default number from
       // ConstantsVal.
       if (queryModel.principalContact == null || queryModel.principalContact == "") {
            callPhone(ConstantsVal.phone)
        } else {
            callPhone(queryModel.principalContact.orEmpty())
        }
    }

    var mWarehouseOption = 0
    var selectWarehouseId = ""
    private var mWarehouseString: MutableList<String> = mutableListOf()
    var mWarehouseList: List<ChannelWarehouseResponseModel> = mutableListOf()
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    private var pvTime: TimePickerView? = null
    private var mPriceList: MutableList<OrderPriceCalculateNewResponseModel.PriceBean> = mutableListOf()
    /**
     * Built on first use around mPriceList; the price observer refills mPriceList and passes it to
     * setList.
     */
    private val listAdapter: OrderPriceShowAdapter by lazy {
        OrderPriceShowAdapter(mPriceList)
    }

    var mReceiveInfoDialog: ReceiveInfoDialog? = null
    private var imgGoodInfo = ""

    var mGoodInfoAddDialog: GoodInfoAddDialog? = null
    /**
     * Marks only the chosen icon, shows the time row for 1 or the warehouse row for 2 and 3, and
     * stores the index as deliveryType. Any other value clears all icons, leaves both rows as they
     * are, and is still stored.
     */
    private fun selectJhMethod(index: Int) {
        img_jhfs1.setImageResource(R.mipmap.order_method_unselect)
        img_jhfs2.setImageResource(R.mipmap.order_method_unselect)
        img_jhfs3.setImageResource(R.mipmap.order_method_unselect)
        when (index) {
            1 -> {
                img_jhfs1.setImageResource(R.mipmap.order_method_selected)
                rr_warehouse.gone()
                rr_appoint_time.visible()
            }

            2 -> {
                img_jhfs2.setImageResource(R.mipmap.order_method_selected)
                rr_warehouse.visible()
                rr_appoint_time.gone()
            }

            3 -> {
                img_jhfs3.setImageResource(R.mipmap.order_method_selected)
                rr_warehouse.visible()
                rr_appoint_time.gone()
            }
        }
        commitModel.deliveryType = index
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK, so a cancelled picker changes nothing here; the share SDK
        // still receives every result at the end.
        if (resultCode == -1) {
            if (requestCode == 101 || requestCode == 102) {
                // For both codes, the dialog shows the compressed path of the first picked image
                // at once, then that image is uploaded in the background.
                mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                when (requestCode) {
                    101 -> {
                        mReceiveInfoDialog?.setImg(mSelectPath[0].compressPath)
                    }

                    102 -> {
                        mGoodInfoAddDialog?.setImg(mSelectPath[0].compressPath)
                    }
                }

                rxLifeScope.launch {
                    //异步上传
                    showLoadingDialog("上传中")
                    // tryAwait returns null on failure instead of throwing, so the null check
                    // covers request errors as well as a code other than "200".
                    val file = RxHttp.postForm("butler-advertisement/file/upload")
                        .addFile(
                            "file",
                            File(mSelectPath[0].compressPath)
                        )
                        .toClass<BaseData<Any>>()
                        .tryAwait()

                    if (file == null || file.code != "200") {
                        showToast("上传失败，请重新上传")
                    } else {
                        // The untyped data comes back from Gson as a LinkedTreeMap, so the URL is
                        // read by its key.
                        val realPath = (file.data as LinkedTreeMap<*, *>)["fileUrl"].toString()
                        when (requestCode) {
                            101 -> {
                                mReceiveInfoDialog?.setUrl(realPath)
                            }

                            102 -> {
                                mGoodInfoAddDialog?.setUrl(realPath)
                                imgGoodInfo = realPath
                            }
                        }
                    }
                    // Runs after both branches, so the loading dialog always closes.
                    dismissLoadingDialog()

                }


            }

            // Replaces the photo list with the gallery result; the gallery was opened with the
            // current picks preselected.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val images = PictureSelector.obtainMultipleResult(data)
                mList.clear()
                mList.addAll(images)
                adapter?.setList(mList)
                adapter?.notifyDataSetChanged()

            }
        }

        // Forwarded for every request code and result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 非拼单时跳转主页
     */
    private fun goPay() {
        if (!isSpell) {
            // finish removes this screen, so going back does not return to the filled form.
            startActivity(Intent(this, MainActivity::class.java).putExtras())
            finish()
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun initTimePicker() {
        //当前时间
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()

        // The start time is one hour ahead, kept within 8 to 20 o'clock. At 06:40, 7 < 8, so the
        // start is today at 08:40. At 20:10, 21 > 20, so the start is tomorrow at 08:10. At 14:25
        // the start is 15:25. The default lenient Calendar carries DATE + 1 into the next month at
        // month end.
        if (startDate.get(Calendar.HOUR_OF_DAY) + 1 < 8) {
            startDate.set(
                startDate.get(Calendar.YEAR),
                startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DATE),
                8,
                startDate.get(Calendar.MINUTE)
            )
        } else if (startDate.get(Calendar.HOUR_OF_DAY) + 1 > 20) {
            startDate.set(
                startDate.get(Calendar.YEAR),
                startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DATE) + 1,
                8,
                startDate.get(Calendar.MINUTE)
            )
        } else {
            startDate.set(
                startDate.get(Calendar.YEAR),
                startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DATE),
                startDate.get(Calendar.HOUR_OF_DAY) + 1,
                startDate.get(Calendar.MINUTE)
            )
        }


        //结束时间
        val endDate = Calendar.getInstance()
        endDate[2024, 2] = 28
        // Prefilled with the earliest allowed slot, so the pickup time field is never empty when
        // submit checks it.
        tv_select_time.text = getTime(startDate.time)
        //时间选择器
        pvTime = TimePickerBuilder(this) { date, v ->
            tv_select_time.text = getTime(date)
        }
            .setDate(startDate)
            .setRangDate(startDate, endDate.takeIf { it.after(startDate) })
            .setTimeSelectChangeListener(OnTimeSelectChangeListener { })
            .setType(booleanArrayOf(true, true, true, true, false, false))
            .isDialog(true)
            .addOnCancelClickListener(View.OnClickListener { })
            .setItemVisibleCount(8)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .build(false)
        // The picker shows only year-to-hour columns, starts at startDate, and writes each pick
        // through getTime. The block below makes its dialog full width at the bottom, with a slide
        // animation and 0.3 dim.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
    }

    /**
     * The date is formatted to the hour and ":00" is appended, so minutes never appear; a start of
     * 15:25 shows as the 15:00 slot.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getTime(date: Date): String {
        //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd HH")

        return format.format(date) + ":00"
    }


    /**
     * 收到消息后重新计算价格
     */
    var handler: Handler =
        object : Handler() {
            // Any message re-quotes with the current form values; the message content is ignored.
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                getPrice()
            }
        }

    override fun initViewModel() {
        // The ViewModel is scoped to this activity, so every observer registered here reads
        // LiveData from the same instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

}
