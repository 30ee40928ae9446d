/*
 * Collects a sea-freight order (sender, receiver, goods, weight, volume, case count, container
 * type, photos and coupon), keeps a live price estimate, and submits the order before opening
 * payment. initData copies the route and channel from the extras into the submit model and the
 * price query, then requests the user profile. That profile prefills the sender fields and
 * triggers the first price query. Each price-affecting edit clears the chosen coupon and queries
 * again, and each priced reply without a coupon refreshes the coupon list. Submitting validates
 * the sender, uploads the picked photos one at a time, and then commits.
 */
package com.mibelio.ui.activity.home.shipping

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.internal.LinkedTreeMap
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.umeng.socialize.UMShareAPI
import com.zensatra.base.entity.BaseData
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.zensatra.base.utils.GlideEngine
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.GoodInfoAddDialog
import com.mibelio.dialog.home.ReceiveInfoDialog
import com.mibelio.model.CommitGoodInfoModel
import com.mibelio.model.home.request.InterExpressCommitRequestModel
import com.mibelio.model.home.request.SearchPriceRequestModel
import com.mibelio.model.home.request.ShipCommitRequestModel
import com.mibelio.model.home.request.ShipZxPriceRequestModel
import com.mibelio.model.home.response.OrderPriceCalculateNewResponseModel
import com.mibelio.model.home.response.ShipZxPriceResponseModel
import com.mibelio.model.user.request.AddEditAddressRequestModel
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.ui.activity.SelectMapActivity
import com.mibelio.ui.activity.home.internalExpress.LoadingObserver
import com.mibelio.ui.activity.home.internalExpress.OrderPayActivity
import com.mibelio.ui.activity.me.address.MyAddressActivity
import com.mibelio.ui.adapter.MyGridImageAdapter
import com.mibelio.ui.adapter.home.OrderPriceShowAdapter
import com.mibelio.utils.MyXUIPopup
import com.mibelio.utils.SaveAddressUtil
import com.mibelio.view.CommitPriceShowView
import com.mibelio.view.CouponSelectView
import com.mibelio.view.FullyGridLayoutManager
import com.mibelio.viewModel.request.HomeViewModel
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import java.io.File
import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

/**
 * Order state lives in commitModel and queryPriceModel, which listeners and dialogs fill one field
 * at a time; at submit only the sender fields, weight, volume, case count and remark are read back
 * from the views.
 */
class OrderCommitShippingActivity : MyBaseActivity() {
    private lateinit var viewModel: HomeViewModel

    /**
     * Channel quote passed in from the previous screen; it supplies channelNo, facilitatorId and
     * the contact number used by rightPhoneClick, and is an empty model when the extra is absent.
     */
    private var queryModel = ShipZxPriceResponseModel.ShipZxPriceModel()

    var commitModel = ShipCommitRequestModel()
    /**
     * Route query whose startPort, endPort and cabinet seed the port ids and the container type in
     * getBundleExtras.
     */
    private var mShipZxRequestModel = ShipZxPriceRequestModel()
    /**
     * Photos picked in the gallery grid; each CHOOSE_REQUEST result replaces the whole list, and
     * at submit they are uploaded in this order.
     */
    private var mList = mutableListOf<LocalMedia>()
    /**
     * Comma-joined URLs of the uploaded photos; reset on every submit and stored as the order's
     * attachments by commitOrder.
     */
    private var personImgUrl = ""
    private var shipEnd = ""
    private var deliverPortId = ""
    private var takePortId = ""

    /**
     * Container type; when set by the picker it is always one of mGPOption, and it defaults to
     * "20GP".
     */
    var cabinet = ""

    /**
     * Single price request reused by every query; the watchers write weight and volume, and
     * getPrice syncs the remaining fields just before sending.
     */
    private var queryPriceModel = SearchPriceRequestModel()
    /**
     * Empty until the first successful commit; afterwards it is sent as orderNo with later commits
     * and coupon queries.
     */
    var mOrderId = ""
    private var adapter: MyGridImageAdapter? = null
    /**
     * Dialog references are held so onActivityResult can forward a picked image to them; each
     * dialog's own callback clears its reference.
     */
    var mGoodInfoAddDialog: GoodInfoAddDialog? = null
    var mReceiveInfoDialog: ReceiveInfoDialog? = null

    override fun initView() {
        setTopTitle("订单填写")
        rightPhoneMessageVisible()
        val manager = FullyGridLayoutManager(
            this, 4,
            GridLayoutManager.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.recycler)!!.layoutManager = manager
        // The first lambda opens the gallery for up to four cropped, compressed images and passes
        // the current adapter data as the selection, so earlier picks stay selected; the result
        // returns under CHOOSE_REQUEST. The second lambda previews the tapped position.
        adapter = MyGridImageAdapter(this, {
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
        // Kept equal to maxSelectNum(4) in the gallery call above.
        adapter?.setSelectMax(4)
        findViewById<RecyclerView>(R.id.recycler)!!.adapter = adapter
        // initMonitor reads viewModel, so it relies on initViewModel having already run.
        initMonitor()
    }

    override fun getBundleExtras(extras: Bundle?) {
        queryModel =
            extras?.getParcelable("queryModel") ?: ShipZxPriceResponseModel.ShipZxPriceModel()
        mShipZxRequestModel = extras?.getParcelable("model") ?: ShipZxPriceRequestModel()
        shipEnd = extras?.getString("shipEnd") ?: ""
        deliverPortId = mShipZxRequestModel.startPort
        takePortId = mShipZxRequestModel.endPort
        // A null or empty cabinet falls back to "20GP"; a value such as "40HC" is kept as is.
        cabinet = if (mShipZxRequestModel.cabinet != null && mShipZxRequestModel.cabinet != "") {
            mShipZxRequestModel.cabinet ?: "20GP"
        } else {
            "20GP"
        }
    }

    override fun initListener() {
        // Picking a coupon stores its id and queries the price with it; because the id is now
        // non-empty, that price reply does not request the coupon list again.
        findViewById<CouponSelectView>(R.id.view_coupon_select).setOnSelectCouponListener { couponId ->
            mSelectCouponId = couponId
            getPrice()
        }
        findViewById<ImageView>(R.id.img_send_dw).click {
            // Launches the map picker through a headless GhostFragment; incrementing the shared
            // ActivityMessenger.sRequestCode gives each launch a distinct request key.
            val intent = Intent(this, SelectMapActivity::class.java).putExtras()
            ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
            val requestKey = ActivityMessenger.sRequestCode
            GhostFragment().apply {
                init(requestKey, intent) { result ->
                    if (result != null) {
                        // Setting the address text also fires the debounced address watcher once
                        // initMonitor has attached it, in addition to the direct getPrice below.
                        val address = result.getStringExtra("address")
                        findViewById<EditText>(R.id.et_send_address).setText(address)
                        mSelectCouponId = ""
                        getPrice()
                    }
                    // The fragment removes itself whether or not a result arrived, so repeated
                    // taps leave no fragments behind.
                    supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                }
            }.also {
                supportFragmentManager.beginTransaction()
                    .add(it, GhostFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
            }
        }
        findViewById<TextView>(R.id.tv_reveive_info).click {//收件信息填写
            //页面回显数据
            val model = InterExpressCommitRequestModel()
            model.receivingCompany = commitModel.receivingCompany
            model.recipientAddress = commitModel.recipientAddress
            model.recipientCity = commitModel.recipientCity
            model.postcode = commitModel.postcode
            model.receivingTelephone = commitModel.receivingTelephone
            model.consignee = commitModel.consignee

            mReceiveInfoDialog = ReceiveInfoDialog(this, model, false
                ) { company, address, city, code, contactName, contactPhone,
                    receiveInfoUrl, hasSave ->
                    commitModel.receivingCompany = company
                    commitModel.recipientAddress = address
                    commitModel.recipientCity = city
                    commitModel.postcode = code
                    commitModel.receivingTelephone = contactPhone
                    commitModel.consignee = contactName
                    // When the user asks to keep the address, it is also saved to the address book
                    // with transportType "3" and type "1".
                    if (hasSave) {
                        //保存收件地址
                        val model1 = AddEditAddressRequestModel()
                        model1.company = company
                        model1.detailedAddress = address
                        model1.postcode = code
                        model1.linkman = contactName
                        model1.phone = contactPhone
                        model1.transportType = "3"
                        model1.type = "1"
                        model1.recipientCity = city
                        SaveAddressUtil.saveReceiveAddressNew(this,model1)
                    }
                    // The label is cleared only when all seven values are empty, receiveInfoUrl
                    // included; otherwise it shows "已填写" in grey. The cleared branch does not
                    // restore the colour.
                    if (company == "" && address == "" && city == ""&& code == ""&&
                        contactPhone == ""&&contactName == ""&&receiveInfoUrl == "") {
                        findViewById<TextView>(R.id.tv_reveive_info).text = ""
                    }else{
                        findViewById<TextView>(R.id.tv_reveive_info).text = "已填写"
                        findViewById<TextView>(R.id.tv_reveive_info).setTextColor(Color.parseColor("#666666"))
                    }
                    mReceiveInfoDialog = null
                }
            mReceiveInfoDialog?.show()

        }
        findViewById<TextView>(R.id.tv_good_info).click {//商品信息填写
            // Products are copied into new CommitGoodInfoModel objects, so dialog edits reach
            // commitModel only through the callback, which replaces productList.
            val goodInfoList = mutableListOf<CommitGoodInfoModel>()
            commitModel.productList.forEach {
                val model = CommitGoodInfoModel()
                model.productNameEn = it.productNameEn
                model.productNameCn = it.productNameCn
                model.quantity = it.quantity
                model.unitPrice = it.unitPrice
                model.totalPrice = it.totalPrice
                model.quantityUnit = it.quantityUnit
                model.priceUnit = it.priceUnit
                model.hs = it.hs
                model.declareFactor = it.declareFactor
                model.sourceArea = it.sourceArea
                goodInfoList.add(model)
            }
            mGoodInfoAddDialog = GoodInfoAddDialog(
                this, goodInfoList, commitModel.goodsPic ?: ""
            ) { list, pic, hasSave ->
                commitModel.productList = list
                commitModel.goodsPic = pic
                if (hasSave) {
                    // Saving the product list goes through the view model; initMonitor's
                    // productSaveData observer shows its result.
                    viewModel.productSave(list)
                }
                mGoodInfoAddDialog = null
                findViewById<TextView>(R.id.tv_good_info).text = "已填写"
                findViewById<TextView>(R.id.tv_good_info).setTextColor(Color.parseColor("#666666"))
            }
            mGoodInfoAddDialog?.show()
        }
        // Unlike the sender address, weight edits query the price on every change with no
        // debounce, and each one clears the selected coupon.
        findViewById<EditText>(R.id.et_receive_hw_weight).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    val text = editable.toString()
                    queryPriceModel.totalWeight = text
                    mSelectCouponId = ""
                    getPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        // Same as the weight watcher, writing totalVolume instead.
        findViewById<EditText>(R.id.et_receive_volume).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    val text = editable.toString()
                    queryPriceModel.totalVolume = text
                    mSelectCouponId = ""
                    getPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        findViewById<TextView>(R.id.tv_gx).click {
            // options1 indexes mGPOption and is stored in gpOption so the next opening preselects
            // it; for example, picking the second row sets the label and cabinet to "40GP" and
            // gpOption to 1.
            val pvOptions = OptionsPickerBuilder(mContext) { v, options1, options2, options3 ->
                //返回的分别是三个级别的选中位置
                findViewById<TextView>(R.id.tv_gx).text = mGPOption[options1]
                gpOption = options1
                this.cabinet = mGPOption[options1]
                mSelectCouponId = ""
                getPrice()
                false
            }
                .setSelectOptions(gpOption)
                .build<String>()
            pvOptions.setPicker(mGPOption)
            pvOptions.show()
        }
        findViewById<TextView>(R.id.tv_send_position).click {
            // Opens the address book with transportType 2 and type "2"; the returned "model" fills
            // company, address, phone and contact, then queries the price again.
            val intent = Intent(this, MyAddressActivity::class.java).putExtras(
                "transportType" to 2,"type" to "2"
            )
            ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
            val requestKey = ActivityMessenger.sRequestCode
            GhostFragment().apply {
                init(requestKey, intent) { result ->
                    if (result != null) {
                        val mAddItem = result.getParcelableExtra<AddressListResponseModel>("model")
                        if (mAddItem != null) {
                            findViewById<EditText>(R.id.et_send_company).setText(mAddItem.company)
                            findViewById<EditText>(R.id.et_send_address).setText(mAddItem.address)
                            findViewById<EditText>(R.id.et_send_phone).setText(mAddItem.phone)
                            findViewById<EditText>(R.id.et_send_name).setText(mAddItem.linkman)
                            mSelectCouponId = ""
                            getPrice()
                        }
                    }
                    supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                }
            }.also {
                supportFragmentManager.beginTransaction()
                    .add(it, GhostFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
            }
        }
        findViewById<TextView>(R.id.tv_money_detail).click {
            // Shows the price breakdown from the latest price reply in a popup anchored to this
            // label.
            selectMoneyMenu(this, findViewById(R.id.tv_money_detail));
        }
        findViewById<TextView>(R.id.tv_now_pay).click {
            // Checks run in the order address, phone, phone format, contact name, and stop at the
            // first failure; company may be empty.
            val company = findViewById<EditText>(R.id.et_send_company).text.toString()
            val address = findViewById<EditText>(R.id.et_send_address).text.toString()
            val phone = findViewById<EditText>(R.id.et_send_phone).text.toString()
            val name = findViewById<EditText>(R.id.et_send_name).text.toString()
            if (address == "") {
                showToast("请填写发货地址")
                return@click
            }
            if (phone == "") {
                showToast("请填写发货人联系电话")
                return@click
            }
            // The phone must be exactly 11 characters and pass RegexUtils.isMobileSimple, so
            // "1381234567" (10 digits) is rejected on length alone.
            if (phone.length != 11 || !RegexUtils.isMobileSimple(phone)) {
                showToast("请输入正确格式的发货人联系电话")
                return@click
            }
            if (name == "") {
                showToast("请填写发货联系人")
                return@click
            }
            //订单提交接口
            commitModel.deliverCompany = company
            commitModel.deliverAddress = address
            commitModel.deliverTelephone = phone
            commitModel.consigner = name //联系人是发货人

            // Volume, weight and case count are sent as typed.
            val volume = findViewById<EditText>(R.id.et_receive_volume).text.toString()
            val weight = findViewById<EditText>(R.id.et_receive_hw_weight).text.toString()
            val cases = findViewById<EditText>(R.id.et_receive_hw_num).text.toString()

            // These URLs come from the single-image uploads in onActivityResult and stay empty if
            // none finished.
            commitModel.consigneePic = imgUseInfo
            commitModel.goodsPic = imgGoodInfo
            commitModel.numberOfCases = cases
            commitModel.weight = weight
            commitModel.volume = volume
            commitModel.cabinet = this.cabinet
            commitModel.remark = findViewById<EditText>(R.id.et_remark).text.toString()
            commitModel.orderNo = mOrderId
            // The commit model is already filled when this check runs; submission stops if the
            // last price reply had no price or no reply has arrived yet.
            if (!isHasPrice) {
                showToast("暂无价格")
                return@click
            }
            commitModel.couponId = mSelectCouponId
            // 1.先上传图片  2.在提交订单
            personImgUrl = ""
            // Example: with two photos, the first upload starts here, the fileUploadData observer
            // uploads the second, and then it commits; with none, it commits at once.
            if (mList.size > 0) {
                showLoadingDialog("上传中")
                imgNum = 0
                val path = mList[0].compressPath
                uploadImage(path)
            } else {
                commitOrder()
            }
        }
    }


    override fun rightMessageClick() {

    }

    override fun rightPhoneClick() {
        // Calls the channel's principal contact when present, otherwise the app-wide number.
        if (queryModel.principalContact != null && queryModel.principalContact != "") {
            callPhone(queryModel.principalContact ?: "")
        } else {
            callPhone(ConstantsVal.phone)
        }
    }

    /**
     * URLs of the single images uploaded under request codes 101 and 102 respectively.
     */
    private var imgUseInfo = ""
    private var imgGoodInfo = ""

    fun initMonitor() {
        viewModel.productSaveData.observe(this, LoadingObserver(this))
        // The profile reply prefills the sender form. Enterprise accounts with enterpriseState "3"
        // get the enterprise name and address. Other users get a joined province, city, district
        // and detail address, but only when userAuth is "1".
        viewModel.userInfoData.observe(this) {
            when (it) {
                is VmState.Loading -> {}
                is VmState.Error -> showToast(it.error.errorMsg)
                is VmState.Success -> {
                    val o = it.data
                    if (o != null) {
                        if (o.enterpriseState == "3") {//企业认证信息回显
                            val uenterprise = o.uenterprise
                            if (uenterprise != null) {
                                findViewById<EditText>(R.id.et_send_company)
                                    .setText(uenterprise.enterpriseName)
                                findViewById<EditText>(R.id.et_send_address)
                                    .setText(uenterprise.enterpriseAddress)
                            }
                        } else {//个人用户
                            //展示地址数据
                            if (o.userAuth == "1") {
                                findViewById<EditText>(R.id.et_send_address)
                                    .setText(o.province + o.city + o.district + o.detail)
                            }
                        }
                        if (o.userName != null && o.userName != "") {
                            findViewById<EditText>(R.id.et_send_name).setText(o.userName)
                        }
                        // The phone is always overwritten, unlike the name, which is set only when
                        // non-empty.
                        findViewById<EditText>(R.id.et_send_phone).setText(o.userPhone)
                    }
                    // The first price query happens only here, after the form is prefilled.
                    getPrice()//获取一次价格
                    // The watcher is attached after the setText calls above, so prefilling does
                    // not schedule a query.
                    findViewById<EditText>(R.id.et_send_address).addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(editable: Editable) {
                            try {
                                Log.e("debug", "debug===et_send_address===change=")
                                val text = editable.toString()
                                mSelectCouponId = ""
                                // Debounce: edits at 0 ms and 600 ms cancel the first message and
                                // produce a single getPrice at about 1600 ms.
                                handler.removeMessages(0)
                                handler.sendEmptyMessageDelayed(0, 1000)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    })
                }
            }
        }
        viewModel.fileUploadData.observe(this){
            when (it) {
                is VmState.Loading -> {}
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
                is VmState.Success -> {
                    val o = it.data
                    if (o != null) {
                        // imgNum is the index just uploaded. With three photos the URLs build up
                        // as "a,", "a,b," and then "a,b,c", and the last upload leads to
                        // commitOrder.
                        if (imgNum + 1 < mList.size) {
                            personImgUrl += o.fileUrl + ","
                            uploadImage(mList[imgNum + 1].compressPath)
                        } else {
                            dismissLoadingDialog()
                            personImgUrl += o.fileUrl;
                            commitOrder()
                        }
                        // Incremented after use, so imgNum + 1 always points to the next photo to
                        // send.
                        imgNum++
                    } else {
                        // A success with no data ends the chain without committing; the user has
                        // to submit again.
                        dismissLoadingDialog()
                    }
                }
            }
        }
        viewModel.shipCommitData.observe(this){
            when (it) {
                is VmState.Loading -> {
                    // A commit request shows the loading dialog here, and both outcomes below
                    // dismiss it.
                    showLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
                is VmState.Success -> {
                    val o = it.data
                    if (o != null) {
                        // The order id is kept so later coupon lookups and commits refer to the
                        // same order.
                        mOrderId = o.orderId
                        findViewById<CouponSelectView>(R.id.view_coupon_select).setOrderId(mOrderId)
                        startActivity(
                            Intent(this, OrderPayActivity::class.java).putExtras(
                                "orderId" to o.orderId,
                                "orderType" to "5"//下单的orderType为5
                            )
                        )
                    }
                    dismissLoadingDialog()
                }
            }
        }
        viewModel.imputedPriceData.observe(this){
            when (it) {
                is VmState.Loading -> {}
                is VmState.Error -> showToast(it.error.errorMsg)
                is VmState.Success -> {
                    val o = it.data
                    if (o != null) {
                        // Stored for the submit check; a reply without a price blocks submission.
                        isHasPrice = o.isExistsPrice
                        if (o.isExistsPrice) {
                            // The third argument tells the view whether a coupon is applied, so it
                            // can show both the total and the original price.
                            findViewById<CommitPriceShowView>(R.id.view_show_price).setPrice(
                                o.total ?: "",
                                o.originPrice ?: "",
                                mSelectCouponId != ""
                            )
                        } else {
                            findViewById<CommitPriceShowView>(R.id.view_show_price).setPrice(
                                "",
                                "",
                                mSelectCouponId != ""
                            )
                        }
                        // Refills the list shared with the popup adapter, so the breakdown always
                        // matches the latest reply.
                        mPriceList.clear()
                        val priceList = o.priceList
                        if (priceList != null) {
                            mPriceList.addAll(priceList)
                        }
                        listAdapter.setList(mPriceList)
                        // Only a reply computed without a coupon refreshes the coupon list, so
                        // applying a coupon does not lead to another list request.
                        if (mSelectCouponId == "") {
                            //从新获取优惠券列表
                            val created = queryPriceModel.copy()
                            created.orderNo = mOrderId
                            created.estimatePrice = o.total
                            created.shipAddress =
                                findViewById<EditText>(R.id.et_send_address).text.toString()
                            findViewById<CouponSelectView>(R.id.view_coupon_select).setSearchModel(
                                created
                            )
                            viewModel.getCouponListByOrder(created)
                        }
                    }
                }
            }
        }
        viewModel.getCouponListByOrderData.observe(this){
            when (it) {
                is VmState.Loading -> {}
                is VmState.Error -> showToast(it.error.errorMsg)
                is VmState.Success -> {
                    val o = it.data
                    if (o != null) {
                        if (o.availableList.isNotEmpty()) {
                            // The first argument is the total and the second the usable count; for
                            // example, 2 available and 3 unavailable give "5" and "2".
                            findViewById<CouponSelectView>(R.id.view_coupon_select).setCanUseCouponNum(
                                (o.availableList.size + o.unAvailableList.size).toString(),
                                o.availableList.size.toString()
                            )
                        } else {
                            findViewById<CouponSelectView>(R.id.view_coupon_select).setNoCoupon()
                        }
                    }
                }
            }
        }
    }

    private var imgNum = 0
    private var isHasPrice = false

    /**
     * Results from the two single-image requests (101 and 102) and from the gallery grid are
     * handled only when RESULT_OK; the share SDK below receives every result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101, 102 -> {
                    // Only the first picked item is used for 101 and 102.
                    mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    when (requestCode) {
                        101 -> {
                            mSelectPath[0].compressPath
                        }
                        102 -> {
                            // For 102 the goods dialog shows the local compressed image right
                            // away, before its upload finishes.
                            mGoodInfoAddDialog?.setImg(mSelectPath[0].compressPath)
                        }
                    }
                    // The upload runs in the activity's lifecycle scope; tryAwait yields null when
                    // the request fails, which leads to the failure toast.
                    rxLifeScope.launch {
                        showLoadingDialog("上传中")
                        val result = RxHttp.postForm("butler-advertisement/file/upload")
                            .addFile("file", File(mSelectPath[0].compressPath))//压缩后的图片地址
                            .toClass<BaseData<Any>>()
                            .tryAwait()
                        if (result != null && result.code == "200") {
                            // Gson maps the untyped data object to a LinkedTreeMap, from which
                            // fileUrl is read as a string.
                            val data = result.data as LinkedTreeMap<*, *>
                            val imgUrl = data["fileUrl"].toString()
                            when (requestCode) {
                                101 -> {
                                    imgUseInfo = imgUrl
                                }
                                102 -> {
                                    imgGoodInfo = imgUrl
                                    mGoodInfoAddDialog?.setUrl(imgUrl)
                                }
                            }
                        } else {
                            showToast("上传失败，请重新上传")
                        }
                        dismissLoadingDialog()
                    }
                }
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // The grid result replaces the whole list, so a removed selection also drops
                    // out of the upload.
                    mList.clear()
                    mList.addAll(selectList)
                    adapter?.setList(mList)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        // Forwarded for every request and result code, including cancelled ones.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun initData() {
        // Runs after the extras have been read, since it uses shipEnd, cabinet and the port ids.
        findViewById<TextView>(R.id.tv_end_ship).text = shipEnd

        findViewById<TextView>(R.id.tv_gx).text = this.cabinet
        // Maps the container type to its picker index; any other value leaves gpOption unchanged,
        // which is 0 initially.
        when (cabinet) {
            "20GP" -> {
                gpOption = 0
            }
            "40GP" -> {
                gpOption = 1
            }
            "40HC" -> {
                gpOption = 2
            }
        }
        // Fields fixed for the whole session are written into the commit model once, here.
        commitModel.channelNo = queryModel.channelNo
        commitModel.facilitatorId = queryModel.facilitatorId
        commitModel.deliverPortId = deliverPortId
        commitModel.takePortId = takePortId
        commitModel.orderType = "5"
        queryPriceModel.channelNo = queryModel.channelNo
        // The price query uses the same type "5" as the order and starts with the same cabinet.
        queryPriceModel.channelType = "5"
        queryPriceModel.startPort = mShipZxRequestModel.startPort
        queryPriceModel.endPort = mShipZxRequestModel.endPort
        queryPriceModel.cabinet = this.cabinet
        //获取用户信息
        viewModel.userInfo()
    }

    /**
     * Created lazily over mPriceList and shared by the price observer and the popup.
     */
    private val listAdapter by lazy { OrderPriceShowAdapter(mPriceList) }
    private var mPriceList = mutableListOf<OrderPriceCalculateNewResponseModel.PriceBean>()
    private var mSelectOneMenuPopup: MyXUIPopup? = null;

    private fun selectMoneyMenu(context: Context, v: View) {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.select_money_list_menu, null)
        //设置菜单项
        contentView.findViewById<RecyclerView>(R.id.rvList).adapter = listAdapter
        listAdapter.setList(mPriceList)
        // The popup is built once on first use and reused on later taps.
        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context).apply {
                setContentView(contentView)
            }
        }
        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_TOP)
        mSelectOneMenuPopup?.show(v)
    }

    /**
     * The order matters: indices 0, 1 and 2 are the gpOption values used in initData and by the
     * picker.
     */
    val mGPOption by lazy {
        mutableListOf("20GP", "40GP", "40HC")
    }
    var gpOption = 0
    var mSelectCouponId = ""


    /**
     * Syncs cabinet, insured flag, goods total and coupon id into the shared query just before
     * sending; weight and volume are already written by their watchers. The reply arrives in the
     * imputedPriceData observer.
     */
    fun getPrice() {
        queryPriceModel.cabinet = this.cabinet
        queryPriceModel.isInsured = commitModel.isInsured.toString()
        queryPriceModel.totalPrice = commitModel.totalPrice ?: ""
        queryPriceModel.couponId = mSelectCouponId
        viewModel.imputedPrice(queryPriceModel)
    }

    /**
     * Handler() with no looper argument uses the looper of the thread that builds the activity.
     * Message 0 is the debounced price query scheduled by the sender-address watcher.
     */
    private var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            getPrice()
        }
    }

    /**
     * Must run before initMonitor and initData, which both use viewModel.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    private fun uploadImage(path: String) {
        // The result arrives through fileUploadData, which continues the chain started at submit.
        viewModel.fileUpload(File(path))
    }

    private fun commitOrder() {
        // attachments holds the comma-joined photo URLs, or an empty string when no photos were
        // picked.
        commitModel.attachments = personImgUrl
        viewModel.shipCommit(commitModel)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_shipping_order_commit
    }


}
