/*
 * Runs the air-freight order form. It takes a chosen price quote and route from the intent extras,
 * fills in the sender from the user profile, and keeps a live price estimate and coupon count in
 * step with the form. On submit it uploads the picked photos and sends the order, then opens
 * payment. Data is copied by initData into queryPriceModel and commitModel, then passes through
 * HomeViewModel calls whose LiveData results are handled in initMonitor. Every form edit except a
 * coupon pick clears mSelectCouponId, so the next price reply fetches coupons again.
 */
package com.mibelio.ui.activity.home.air

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer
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
import com.mibelio.model.home.request.AirCommitRequestModel
import com.mibelio.model.home.request.AirPriceRequestModel
import com.mibelio.model.home.request.InterExpressCommitRequestModel
import com.mibelio.model.home.request.SearchPriceRequestModel
import com.mibelio.model.home.response.AirPriceResponseModel
import com.mibelio.model.home.response.OrderPriceCalculateNewResponseModel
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
import com.mibelio.view.FullyGridLayoutManager
import com.mibelio.viewModel.request.HomeViewModel

import java.io.File

import kotlinx.android.synthetic.main.activity_air_order_commit.*

import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

/**
 * Screen state lives in two mutable request objects. queryPriceModel is reused for every price
 * query. commitModel is filled piece by piece by the dialogs and the pay button and is sent once
 * on submit.
 */
class OrderCommitAirActivity : MyBaseActivity() {
    private var adapter: MyGridImageAdapter? = null
    /**
     * Index in mList of the image whose upload is in flight. It is reset to 0 before each
     * submission and advanced after every upload reply.
     */
    private var imgNum = 0

    //是否有价格
    private var isHasPrice = false
    /**
     * Kept while the receiver dialog is open so onActivityResult can hand it the picked image and
     * the uploaded URL; the dialog's save callback clears it.
     */
    var mReceiveInfoDialog: ReceiveInfoDialog? = null
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    override fun getLayoutID() = R.layout.activity_air_order_commit
    lateinit var viewModel: HomeViewModel
    /**
     * Quote chosen on the previous screen; it supplies the channel, the facilitator and the
     * contact phone.
     */
    private var queryModel = AirPriceResponseModel.AirPriceModel()

    //最终提交
    var commitModel: AirCommitRequestModel = AirCommitRequestModel()

    //所有图片选择的集合
    private var mList: MutableList<LocalMedia> = ArrayList()

    //图片地址集合
    private var personImgUrl = ""

    //货物数量
    private var number = ""

    // 抵达空港
    private var airEnd = ""

    //起始空港id
    private var airStartId = ""

    //结束空港id
    private var airEndId = ""

    //货物重量
    private var weight = ""
    /**
     * Route request from the previous screen; its ports, count and weight seed both request
     * models.
     */
    private var mRequestModel = AirPriceRequestModel()
    /**
     * Single price query object, changed in place by getPrice and the text watchers, so its fields
     * persist between calls. Coupon searches use a copy of it.
     */
    private var queryPriceModel = SearchPriceRequestModel()
    /**
     * Empty until airCommit succeeds. Until then it is sent as an empty orderNo in both the coupon
     * search and the order.
     */
    var mOrderId = ""

    //选中的优惠券id
    var mSelectCouponId = ""
    /**
     * Created lazily over mPriceList, so the price reply and the fee popup share one list
     * instance.
     */
    private val listAdapter: OrderPriceShowAdapter by lazy {
        OrderPriceShowAdapter(mPriceList)
    }
    private var mPriceList: MutableList<OrderPriceCalculateNewResponseModel.PriceBean> = ArrayList()
    //货物资料图片
    private var imgGoodInfo = ""
    /**
     * Missing extras fall back to empty models and an empty airport name, so the field copies that
     * follow never meet a null parcelable.
     */
    override fun getBundleExtras(extras: Bundle?) {
        queryModel = extras?.getParcelable<AirPriceResponseModel.AirPriceModel>("queryModel") ?: AirPriceResponseModel.AirPriceModel()
        mRequestModel = extras?.getParcelable<AirPriceRequestModel>("model") ?: AirPriceRequestModel()
        airEnd = "${extras?.getString("airEnd") ?: ""}"
        airStartId = mRequestModel.startPort
        airEndId = mRequestModel.endPort
        number = mRequestModel.number
        weight = mRequestModel.totalWeight
    }

    /**
     * Debounce for address edits: whatever message arrives, it just reruns getPrice on the main
     * thread.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            this@OrderCommitAirActivity.getPrice()
        }
    }

    /**
     * Sets up a 4-column image grid. Tapping add opens the gallery for up to 4 cropped, compressed
     * images, preselected with the adapter's current data, and the result returns under request
     * code 188. Tapping an image previews the list from that position. Observers are registered
     * here, so viewModel must already be assigned.
     */
    override fun initView() {
        setTopTitle("订单填写")
        rightPhoneMessageVisible()
        //recyleview图片
        val manager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        recycler.layoutManager = manager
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
        }, {position:Int ->
            val data = adapter!!.data
            if (data.isNotEmpty()) PictureSelector.create(this).themeStyle(R.style.picture_default_style).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isNotPreviewDownload(true).imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, data)
        })
        adapter!!.setSelectMax(4)
        recycler.adapter = adapter
        initMonitor()
    }
    fun initMonitor() {
        viewModel.productSaveData.observe(this, LoadingObserver(this))
        // Fills in the sender. When enterpriseState is "3" it uses the enterprise name and
        // address. Otherwise it uses the joined region and detail address, but only when userAuth
        // is "1". The name is set only if non-empty; the phone is always set.
        viewModel.userInfoData.observe(this, Observer{resultState->
            when (resultState) {
                is VmState.Success -> {
                    val model = resultState.data
                    model?.let { model ->
                        if (model.enterpriseState.equals("3")) {
                            //企业信息
                            model.uenterprise?.let {
                                et_send_company.setText(it.enterpriseName)
                                et_send_address.setText(it.enterpriseAddress)
                            }
                        } else {
                            if (model.userAuth == "1") {
                                et_send_address.setText(model.province + model.city + model.district + model.detail)
                            }
                        }
                        //联系人
                        if (model.userName != null && model.userName != "") {
                            et_send_name.setText(model.userName)
                        }
                        et_send_phone.setText(model.userPhone)
                    }

                    // First price query of the screen. It runs after the sender address is set
                    // because the coupon search that follows sends that address as shipAddress.
                    getPrice()

                    // Registered after the setText calls above, so the first prefill does not
                    // start the debounce.
                    et_send_address.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        override fun afterTextChanged(editable: Editable) {
                            try {
                                val s = editable.toString()
                                mSelectCouponId = ""
                                // Removing any pending message before posting again means a burst
                                // of typing gives one query, 1000 ms after the last keystroke.
                                handler.removeMessages(0)
                                handler.sendEmptyMessageDelayed(0, 1000)
                                val length = editable.length
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
                is VmState.Error -> { showToast(resultState.error.errorMsg)}
                else -> {}
            }
        })

        //上传图片
        viewModel.fileUploadData.observe(this, Observer{resultState->
            when (resultState) {
                is VmState.Success -> {
                    // Uploads run one at a time: each reply adds its URL and, if images remain,
                    // starts the next. With 3 images, the replies for index 0 and 1 add "url," and
                    // start uploads 1 and 2. For the reply to index 2, the test 3 < 3 fails, so
                    // the bare URL is added and the order is committed, giving "u0,u1,u2".
                    val model = resultState.data
                    if (model != null) {
                        if (imgNum+1 < mList.size){
                            personImgUrl += model.fileUrl+","
                            uploadImage(mList[imgNum+1].compressPath)
                        }else{
                            dismissLoadingDialog()
                            personImgUrl += model.fileUrl
                            //下单
                            commitOrder()
                        }
                        // Advanced after the next upload has started, so the comparison above
                        // always tests the index of the reply being handled.
                        imgNum++
                    } else {
                        // A null payload ends the chain without committing the order.
                        dismissLoadingDialog()
                    }
                }
                is VmState.Error -> { showToast(resultState.error.errorMsg)
                    // An upload error also ends the chain; no order is sent.
                    dismissLoadingDialog()
                }
                else -> {}
            }
        })

        //提交
        viewModel.airCommitData.observe(this, Observer{resultState->
            when (resultState) {
                is VmState.Loading->{
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    // The new order id goes to the coupon selector and the payment screen, and on
                    // later taps it also fills commitModel.orderNo.
                    val model = resultState.data
                    model?.let {loadModel->
                        mOrderId = loadModel.orderId
                        //订单下单时即生成orderId
                        view_coupon_select.setOrderId(mOrderId)
                        // 跳转支付界面
                        val intent = Intent(this@OrderCommitAirActivity, OrderPayActivity::class.java)
                            .putExtras("orderId" to loadModel.orderId, "orderType" to "4")
                        startActivity(intent)
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })


        //获取配置价格
        viewModel.imputedPriceData.observe(this, Observer{resultState->
                when (resultState) {
                    is VmState.Success -> {
                        // isHasPrice gates the pay button. Without a price, both amounts are
                        // passed blank, and the third argument tells the view whether a coupon is
                        // applied.
                        val model = resultState.data
                        model?.let { model ->
                            isHasPrice = model.isExistsPrice
                            if (model.isExistsPrice){
                                view_show_price.setPrice(model.total ?: "",
                                    model.originPrice ?: "",mSelectCouponId != "")
                            }else{
                                view_show_price.setPrice("","",mSelectCouponId != "")
                            }
                            // Clearing and refilling keeps the same list instance that listAdapter
                            // wraps.
                            mPriceList.clear()
                            model.priceList?.let { mPriceList.addAll(it) }
                            listAdapter.setList(mPriceList)

                            //请求优惠券接口
                            if (mSelectCouponId == ""){
                                // copy() keeps the order number, estimate and address out of the
                                // shared queryPriceModel.
                                var orderParms = queryPriceModel.copy()
                                orderParms.orderNo = mOrderId
                                orderParms.estimatePrice = model.total
                                orderParms.shipAddress = et_send_address.text.toString()
                                //请求优惠券
                                view_coupon_select.setSearchModel(orderParms)
                                viewModel.getCouponListByOrder(orderParms)
                            }
                        }
                    }
                    is VmState.Error -> {showToast(resultState.error.errorMsg)}
                    else -> {}
                }
            })

        //获取可用优惠券数量
        viewModel.getCouponListByOrderData.observe(this, Observer{resultState->
            when (resultState) {
                is VmState.Success -> {
                    val model = resultState.data
                    model?.let { model ->
                        if (model.availableList.size > 0){
                            view_coupon_select.setCanUseCouponNum("${model.availableList.size+model.unAvailableList.size}",
                                "${model.availableList.size}")
                        }else{
                            view_coupon_select.setNoCoupon()
                        }
                    }
                }
                is VmState.Error -> {showToast(resultState.error.errorMsg)}
                else -> {}
            }
        })
    }

    /**
     * Seeds commitModel and queryPriceModel with the channel, the route and order type "4". It
     * then requests user info, which starts the chain user info → price → coupons.
     */
    override fun initData() {
        tv_end_air.text = airEnd
        et_receive_hw_num.setText("$number")
        et_total_weight.setText("$weight")
        commitModel.channelNo = queryModel.channelNo
        commitModel.facilitatorId = queryModel.facilitatorId
        commitModel.deliverAirportId = airStartId
        commitModel.takeAirportId = airEndId
        commitModel.orderType = "4"

        queryPriceModel.channelNo = queryModel.channelNo
        queryPriceModel.channelType = "4"
        queryPriceModel.startPort = mRequestModel.startPort
        queryPriceModel.endPort = mRequestModel.endPort

        queryPriceModel.totalWeight = mRequestModel.totalWeight
        queryPriceModel.number = mRequestModel.number
        viewModel.userInfo()
    }

    fun getPrice(){
            // orderParms is queryPriceModel itself, not a copy, so insured, totalPrice and the
            // coupon id stay written into it for later queries.
            var orderParms = queryPriceModel
            orderParms.isInsured = commitModel.isInsured.toString()
            orderParms.totalPrice = commitModel.totalPrice ?: ""
            orderParms.couponId = mSelectCouponId
            viewModel.imputedPrice(orderParms)
    }

    private fun uploadImage(path:String){
        viewModel.fileUpload(File(path))
    }

    private fun commitOrder(){
        // personImgUrl holds the comma-joined URLs, or is empty when no images were picked.
        commitModel.attachments = personImgUrl
        viewModel.airCommit(commitModel)
    }

    /**
     * The popup is built once and reused. Every call refreshes the adapter from mPriceList before
     * showing the popup anchored to v.
     */
    private fun selectMoneyMenu(context: Context, v: View){
        val showMenuView = LayoutInflater.from(context).inflate(R.layout.select_money_list_menu, null)
        showMenuView.findViewById<RecyclerView>(R.id.rvList).adapter = listAdapter
        listAdapter.setList(mPriceList)

        if (mSelectOneMenuPopup == null){
            mSelectOneMenuPopup = MyXUIPopup(context)
            mSelectOneMenuPopup!!.setContentView(showMenuView)
        }
        //从中心展开
        mSelectOneMenuPopup!!.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        //显示在上方
        mSelectOneMenuPopup!!.setPreferredDirection(MyXUIPopup.DIRECTION_TOP)
        mSelectOneMenuPopup!!.show(v)
    }

    override fun rightPhoneClick() {
        // Calls the quote's principal contact when it is non-empty, otherwise the app-wide phone
        // constant.
        if (queryModel.principalContact != null && queryModel.principalContact != "") {
            callPhone(queryModel.principalContact ?: "")
            return
        }
        callPhone(ConstantsVal.phone)
    }

    override fun initListener() {
        //优惠券
        view_coupon_select.setOnSelectCouponListener {
            mSelectCouponId = it
            getPrice()
        }
        //发货定位
        img_send_dw.click {
            openMaps()
        }
        //收货资料
        tv_reveive_info.click {
            showReveiveDialog()
        }
        //货物资料
        tv_good_info.click {
            showGoodDialog()
        }
        //总重量修改
        et_total_weight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                try {
                    val s = editable.toString()
                    queryPriceModel.totalWeight = s
                    mSelectCouponId = ""
                    getPrice()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
        //总体积修改
        et_receive_volume.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                try {
                    val s = editable.toString()
                    queryPriceModel.totalVolume = s
                    mSelectCouponId = ""
                    getPrice()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })

        //地址
        tv_send_position.click {
            openAddress()
        }

        //费用详情
        tv_money_detail.click {
            selectMoneyMenu(this,tv_money_detail)
        }

        //立即支付
        tv_now_pay.click {
            // Checks run in this order: address, phone present, phone of 11 characters matching
            // RegexUtils.isMobileSimple, contact, total weight, then price availability. The first
            // failure shows a toast and stops. Sender fields are written to commitModel before the
            // later checks, so an aborted tap still leaves them set.
            val sendCompany = et_send_company.text.toString()  //发货公司
            val sendAddress = et_send_address.text.toString() //发货地址
            val sendPhone = et_send_phone.text.toString()    //发货人联系电话
            val sendContact = et_send_name.text.toString()   //发货人联系人
            if (sendAddress == ""){
                showToast("请填写发货地址")
                return@click
            }
            if (sendPhone == ""){
                showToast("请填写发货人联系电话")
                return@click
            }
            if (sendPhone.length != 11 || !RegexUtils.isMobileSimple(sendPhone)) {
                showToast("请输入正确格式的发货人联系电话")
                return@click
            }
            if (sendContact == ""){
                showToast("请填写发货联系人")
                return@click
            }
            commitModel.deliverCompany = sendCompany
            commitModel.deliverAddress = sendAddress
            commitModel.deliverTelephone = sendPhone
            commitModel.consigner = sendContact
            val totalVolume = et_receive_volume.text.toString() // 货物体积
            // Overwrites any picture set by the goods dialog callback with the URL uploaded in
            // onActivityResult; it stays empty if nothing was uploaded there.
            commitModel.goodsPic = imgGoodInfo
            if (et_total_weight.text.toString() == ""){
                showToast("请填写总重量")
                return@click
            }
            commitModel.weight = "${et_total_weight.text}"
            commitModel.numberOfCases = "${et_receive_hw_num.text}"
            commitModel.volume = totalVolume
            commitModel.remark = et_remark.text.toString()
            commitModel.orderNo = mOrderId

            // isHasPrice reflects the last price reply. A tap before any reply, or after a reply
            // without a price, is refused.
            if (!isHasPrice){
                showToast("暂无价格")
                return@click
            }
            commitModel.couponId = mSelectCouponId


            //  发送图片
            personImgUrl = ""
            // With images, commitOrder runs from the upload observer after the last upload;
            // without images, the order is sent at once.
            if (mList.size > 0){
                showLoadingDialog("上传中")
                imgNum = 0
                uploadImage(mList[0].compressPath)
            }else{
                commitOrder()
            }
        }
    }

    //打开地址列表跳转
    private fun openAddress() {
        // Launches the address list through a GhostFragment with a fresh code from the shared
        // counter ActivityMessenger.sRequestCode. A returned model fills all four sender fields,
        // clears the coupon and reprices. If the address watcher is registered, the new address
        // text also schedules its delayed query. The fragment is removed in its callback whether
        // or not a result came back.
        val intent = Intent(this@OrderCommitAirActivity, MyAddressActivity::class.java)
            .putExtras("transportType" to 2, "type" to "2")
        //后退时有数据回调
        val fragment = GhostFragment()
        fragment.init(++ActivityMessenger.sRequestCode, intent, { result: Intent? ->
            if (result != null) {
                val data =
                    result.getParcelableExtra<AddressListResponseModel>("model")
                data?.let {
                    et_send_company.setText(it.company)
                    et_send_address.setText(it.address)
                    et_send_phone.setText(it.phone)
                    et_send_name.setText(it.linkman)
                    mSelectCouponId = ""
                    getPrice()
                }
            }
            supportFragmentManager.beginTransaction().remove(fragment)
                .commitAllowingStateLoss()
        })
        supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }

    // 打开发货定位
    private fun openMaps() {
        // Same pattern as openAddress, but only the address text comes back. Besides the immediate
        // getPrice, setting it also fires the address watcher's delayed query once that watcher is
        // registered.
        val intent = Intent(this@OrderCommitAirActivity, SelectMapActivity::class.java)
        //后退时有数据回调
        val fragment = GhostFragment()
        fragment.init(++ActivityMessenger.sRequestCode, intent, { result: Intent? ->
            if (result != null) {
                val data =
                    result.getStringExtra("address")
                et_send_address.setText(data)
                mSelectCouponId = ""
                getPrice()
            }
            supportFragmentManager.beginTransaction().remove(fragment)
                .commitAllowingStateLoss()
        })
        supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }

    var mGoodInfoAddDialog: GoodInfoAddDialog? = null

    //添加货物信息
    private fun showGoodDialog() {
        // Products are copied into new CommitGoodInfoModel objects, so the dialog edits its own
        // list and commitModel changes only in the save callback.
        val list = mutableListOf<CommitGoodInfoModel>()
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
            list.add(model)
        }
        val img = commitModel.goodsPic ?: ""
        mGoodInfoAddDialog = GoodInfoAddDialog(
            this@OrderCommitAirActivity, list, img
        ) { saveList, img, allSave ->
            commitModel.productList = saveList
            commitModel.goodsPic = img
            // allSave also persists the products through productSave.
            if (allSave) {
                viewModel.productSave(saveList)
            }
            // Clearing the reference keeps later image results from reaching a closed dialog.
            mGoodInfoAddDialog = null
            tv_good_info.text = "已填写"
            tv_good_info.setTextColor(Color.parseColor("#666666"))
        }
        mGoodInfoAddDialog!!.show()
    }

    //显示收货信息填写弹框
    private fun showReveiveDialog() {
        //收货信息
        val revModel = InterExpressCommitRequestModel()
        // Receiver fields are copied into a separate model for the dialog and written back only on
        // save.
        revModel.receivingCompany = commitModel.receivingCompany
        revModel.recipientAddress = commitModel.recipientAddress
        revModel.recipientCity = commitModel.recipientCity
        revModel.postcode = commitModel.postcode
        revModel.receivingTelephone = commitModel.receivingTelephone
        revModel.consignee = commitModel.consignee
        revModel.consigneePic = commitModel.consigneePic
        mReceiveInfoDialog = ReceiveInfoDialog(
            this,
            revModel
        ) { company, address, city, postcode, consignee, telephone, img, allSave ->
            commitModel.receivingCompany = company
            commitModel.recipientAddress = address
            commitModel.recipientCity = city
            commitModel.postcode = postcode
            commitModel.receivingTelephone = telephone
            commitModel.consignee = consignee
            commitModel.consigneePic = img
            // allSave also stores the receiver as an address with transportType "3" and type "1".
            if (allSave) {
                val model = AddEditAddressRequestModel()
                model.company = company
                model.detailedAddress = address
                model.postcode = postcode
                model.linkman = consignee
                model.phone = telephone
                model.transportType = "3"
                model.type = "1"
                model.recipientCity = city
                SaveAddressUtil.saveReceiveAddressNew(this@OrderCommitAirActivity, model)
            }
            // The label is cleared only when every field, including the image, is empty.
            if (company == "" && address == "" && city == "" && postcode == "" && telephone == "" && consignee == "" && img =="") {
                tv_reveive_info.text = ""
            }else{
                tv_reveive_info.text = "已填写"
                tv_reveive_info.setTextColor(Color.parseColor("#666666"))
            }
            mReceiveInfoDialog = null
        }
        mReceiveInfoDialog!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled here, while the share API below is told of every
        // result.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                //收货资料/货物资料图片
                101, 102 -> {
                     // Codes 101 and 102 send the first picked image to the receiver or goods
                     // dialog for display, then upload it.
                     mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                     when (requestCode) {
                          101 -> mReceiveInfoDialog?.setImg(mSelectPath[0].compressPath)
                         102 -> mGoodInfoAddDialog?.setImg(mSelectPath[0].compressPath)
                     }
                     rxLifeScope.launch {
                         showLoadingDialog("上传中")
                          val parms = RxHttp.postForm( "butler-advertisement/file/upload")
                              .addFile("file", File(mSelectPath[0].compressPath))
                          // tryAwait returns null on failure, which ends in the error toast, as
                          // does any code other than "200". The untyped data arrives as a Gson
                          // LinkedTreeMap, from which fileUrl is read.
                          val result = parms.toClass<BaseData<Any>>().tryAwait()
                          if (result?.code == "200") {
                              val url = "${(result.data as LinkedTreeMap<*, *>)["fileUrl"]}"
                              when (requestCode) {
                                  101 -> mReceiveInfoDialog?.setUrl(url)
                                  102 -> {
                                      // Only the goods image URL is also kept in imgGoodInfo,
                                      // which the pay button copies into commitModel.goodsPic.
                                      imgGoodInfo = url
                                      mGoodInfoAddDialog?.setUrl(url)
                                  }
                              }
                          }else{
                              showToast("上传失败，请重新上传")
                          }
                          dismissLoadingDialog()
                      }
                }
            }
            when (requestCode) {
                // Code 188 is the gallery request from initView. The selection replaces mList
                // wholesale and refreshes the grid.
                PictureConfig.CHOOSE_REQUEST -> {
                    val list = PictureSelector.obtainMultipleResult(data)
                    mList.clear()
                    mList.addAll(list)
                    adapter?.setList(mList)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun initViewModel() {
        // Must run before initView and initData, which both use viewModel.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun rightMessageClick() {}
}
