/*
 * Drives an order-entry screen that keeps a live price estimate and submits a warehouse order.
 * Intent extras fill queryModel and mRequestModel, and initData copies them into two request
 * models: commitModel, for the order, and queryPriceModel, for pricing. Every change to weight,
 * volume, pickup method or value-added service calls getPrice. Each price result updates the price
 * view and the breakdown list and, when no coupon is chosen, starts a coupon lookup whose counts
 * update the coupon selector. On submit the form is validated and copied into commitModel, then
 * the photos in mList are uploaded one by one through the fileUpload observer, which calls
 * commitOrder after the last upload. initViewModel must run before initView, and getBundleExtras
 * before initData, because those steps read viewModel and the extras.
 */
package com.mibelio.ui.activity.home.wmjc

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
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
import com.mibelio.model.home.request.SearchPriceRequestModel
import com.mibelio.model.home.request.WareHousePriceRequestModel
import com.mibelio.model.home.request.WarehouseCommitRequestModel
import com.mibelio.model.home.response.ChannelWarehouseResponseModel
import com.mibelio.model.home.response.OrderPriceCalculateNewResponseModel
import com.mibelio.model.home.response.WareHousePriceResponseModel
import com.mibelio.ui.adapter.MyGridImageAdapter
import com.mibelio.ui.adapter.home.OrderPriceShowAdapter
import com.mibelio.utils.MyXUIPopup
import com.mibelio.view.CommitPriceShowView
import com.mibelio.view.CouponSelectView
import com.mibelio.view.FullyGridLayoutManager
import com.mibelio.viewModel.request.HomeViewModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

//订单填写页面
class WmjcOrderCommitActivity: MyBaseActivity() {

    /**
     * Assigned only in initViewModel; every observer registration and request goes through it, so
     * touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: HomeViewModel
    /**
     * Comes from the "queryModel" extra and supplies channelNo, facilitatorId and the contact
     * number used by rightPhoneClick.
     */
    private var queryModel = WareHousePriceResponseModel.WareHousePriceBean()
    /**
     * Comes from the "model" extra and supplies startPlace, twId and the totals that prefill the
     * weight, volume and count fields.
     */
    private var mRequestModel = WareHousePriceRequestModel()
    /**
     * Photos returned by gallery request 188; on submit they are uploaded in list order, indexed
     * by imgNum.
     */
    private var mList: MutableList<LocalMedia> = ArrayList()
    private val maxSelectNum = 4// 最大图片选择数量
    private var adapter:MyGridImageAdapter? = null
    /**
     * Built up during the upload chain as comma-joined URLs; for two photos it ends as
     * "url1,url2", because the last URL is appended without a comma.
     */
    private var personImgUrl=""
    private var commitModel = WarehouseCommitRequestModel()
    private var wareHouseName=""
    /**
     * Mirrors isExistsPrice from the latest price response; submit is refused while it is false.
     */
    private var isHasPrice=false
    /**
     * Reused for every price request; getPrice refreshes its service fields from commitModel, and
     * the text watchers set weight and volume directly.
     */
    private var queryPriceModel = SearchPriceRequestModel()
    /**
     * Sent as orderNo in coupon lookups and in the committed order.
     */
    var mOrderId=""
    /**
     * Index of the photo whose upload is in flight; the upload observer advances it after each
     * success.
     */
    private var imgNum = 0
    /**
     * An empty string means no coupon; every input change clears it, so the next price comes back
     * without a coupon and the coupon list is fetched again.
     */
    var mSelectCouponId=""
    var selectWarehouseId=""
    /**
     * Warehouse names kept index-aligned with mWarehouseList, so a picker index selects the
     * matching warehouse; null names become "".
     */
    private var mWarehouseString:MutableList<String> = mutableListOf()
    /**
     * Last picked warehouse index, reused as the picker's initial selection.
     */
    var mWarehouseOption = 0
    var mWarehouseList:List<ChannelWarehouseResponseModel> = mutableListOf()


    /**
     * Built on first use around mPriceList, which is only cleared and refilled, never reassigned,
     * so the adapter and the price observer always share one list.
     */
    private val listAdapter: OrderPriceShowAdapter by lazy {
        OrderPriceShowAdapter(mPriceList)
    }
    /**
     * Created once on the first cost-detail tap and reused after that.
     */
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    private var mPriceList = mutableListOf<OrderPriceCalculateNewResponseModel.PriceBean>()
    /**
     * Upload URL stored for request code 101 and sent as consigneePic.
     */
    private var imgUseInfo=""
    /**
     * Upload URL stored for request code 102 and sent as goodsPic.
     */
    private var imgGoodInfo=""
    /**
     * Built by initTimePicker; the time field's click handler dereferences it with !!, so
     * initTimePicker must have run first.
     */
    private var pvTime: TimePickerView? = null

    // 收到消息后重新计算价格
    internal var handler: Handler = object : Handler() {
        // Any message, whatever its contents, triggers a fresh price request. The no-argument
        // Handler binds to the looper of the thread that creates it.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            getPrice()
        }
    }

    /**
     * Sets up a four-column photo grid. Its add callback opens the gallery with the current
     * selection preselected and routes the result to request code 188; its item callback previews
     * the tapped photo. It ends by registering the ViewModel observers.
     */
    override fun initView() {
        setTopTitle("订单填写")
        rightPhoneMessageVisible()

        val manager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        val recycler: RecyclerView = findViewById(R.id.recycler)
        recycler.layoutManager = manager

        adapter = MyGridImageAdapter(this, {
            // 进入相册
            PictureSelector.create(this@WmjcOrderCommitActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .isEnableCrop(true)// 是否裁剪 true or false
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .isCompress(true)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionData(adapter?.data)
                    .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
        }) { position ->
            val selectList: List<LocalMedia>? = adapter?.data
            // Preview opens only when photos exist; position indexes the same list the grid shows.
            if (selectList?.isNotEmpty()!!) {
                // 预览图片
                PictureSelector.create(this@WmjcOrderCommitActivity)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//相册列表方向
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList)
            }
        }
        // Caps the grid at the same count the gallery picker allows.
        adapter?.setSelectMax(maxSelectNum)

        findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        initMonitor()
    }


    /**
     * Registers every result handler; uploads, prices, coupons and the commit all report back
     * through these observers.
     */
    fun initMonitor(){
        // User info fills the sender fields, then asks for a price.
        viewModel.userInfoData.observe(this, UserInfoObserver(this))
        viewModel.fileUploadData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    val data = it.data
                    // Chains the uploads one at a time. With three photos: upload 0 succeeds,
                    // 0+1<3, so the URL and a comma are appended, photo 1 is uploaded and imgNum
                    // becomes 1. Upload 1 does the same for photo 2. Upload 2 finds 3<3 false,
                    // appends its URL without a comma, closes the dialog and commits. Null data
                    // closes the dialog and stops without committing.
                    data?.let {res->
                        if(imgNum+1<mList.size){
                            personImgUrl+= (res.fileUrl + ",")
                            uploadImage(mList[imgNum+1].compressPath)
                        }else {
                            dismissLoadingDialog()
                            personImgUrl+= (res.fileUrl)
                            commitOrder()
                        }
                        imgNum++
                    }?:dismissLoadingDialog()
                }
                is VmState.Error -> {
                    // A failed upload closes the dialog and shows the message; the chain stops and
                    // no commit follows.
                    dismissLoadingDialog()
                    showToast(it.error.errorMsg)
                }
            }
        })

        // The commit result shows the loading dialog, then opens the payment screen.
        viewModel.warehouseCommitData.observe(this, OrderSubmitObserver(this, this))

        viewModel.imputedPriceData.observe(this,Observer {
            when(it){
                is VmState.Loading ->{
                }
                is VmState.Success->{
                    val data = it.data
                    data?.let {
                        isHasPrice=data.isExistsPrice
                        // With a price, the view shows total and original price; without one, both
                        // are blank. The third argument tells the view whether a coupon is
                        // applied.
                        if(isHasPrice){
                            findViewById<CommitPriceShowView>(R.id.view_show_price).setPrice(data.total?:"",data.originPrice?:"",mSelectCouponId!="")
                        }else{
                            findViewById<CommitPriceShowView>(R.id.view_show_price).setPrice("","",mSelectCouponId!="")
                        }

                        // Refills the shared list that the cost-detail popup also displays.
                        mPriceList.clear()
                        data.priceList?.let {
                            mPriceList.addAll(it)
                        }
                        listAdapter.setList(mPriceList)
                        // Coupons are fetched again only when none is selected, so picking a
                        // coupon re-prices without reloading the list. copy() gives a separate
                        // model, so the orderNo, estimatePrice and shipAddress set here never leak
                        // into queryPriceModel.
                        if(mSelectCouponId==""){
                            val model= queryPriceModel.copy()
                            model.orderNo=mOrderId
                            model.estimatePrice=data.total
                            model.shipAddress=findViewById<EditText>(R.id.et_send_address).text.toString()
                            findViewById<CouponSelectView>(R.id.view_coupon_select).setSearchModel(model)
                            viewModel.getCouponListByOrder(model)
                        }

                    }
                }
                is VmState.Error->{
                    showToast(it.error.errorMsg)
                }
            }
        })

        viewModel.getCouponListByOrderData.observe(this,Observer {
            when(it){
                is VmState.Loading ->{}
                is VmState.Success ->{
                    val data = it.data
                    data?.let { canUse->
                        if(canUse.availableList.size>0) {
                            findViewById<CouponSelectView>(R.id.view_coupon_select).setCanUseCouponNum((canUse.availableList.size + canUse.unAvailableList.size).toString(), canUse.availableList.size.toString())
                        }else{
                            findViewById<CouponSelectView>(R.id.view_coupon_select).setNoCoupon()
                        }
                    }
                }
                is VmState.Error ->{
                    showToast(it.error.errorMsg)
                }
            }
        })

    }

    /**
     * Missing extras fall back to empty models and an empty warehouse name, so later reads never
     * see null here.
     */
    override fun getBundleExtras(extras: Bundle?) {
        queryModel =  extras?.getParcelable("queryModel") ?: WareHousePriceResponseModel.WareHousePriceBean()
        mRequestModel = extras?.getParcelable("model") ?: WareHousePriceRequestModel()
        wareHouseName = extras?.getString("wareHouseName") ?: ""
    }

    /**
     * Builds the time picker first, then copies the channel, place and totals into both request
     * models, prefills the form and starts the user-info and warehouse requests.
     */
    override fun initData() {
        initTimePicker()
        commitModel.channelNo=queryModel.channelNo
        commitModel.startPlace=mRequestModel.startPlace
        commitModel.facilitatorId=queryModel.facilitatorId
        commitModel.twId=mRequestModel.twId
        commitModel.orderType="6"

        queryPriceModel.channelNo=queryModel.channelNo
        queryPriceModel.channelType="6"
        queryPriceModel.startPlace=mRequestModel.startPlace
        queryPriceModel.twId=mRequestModel.twId
        queryPriceModel.totalVolume=mRequestModel.totalVolume
        queryPriceModel.totalWeight=mRequestModel.totalWeight
        queryPriceModel.number=mRequestModel.number

        findViewById<TextView>(R.id.tv_receive_address).text = wareHouseName
        findViewById<EditText>(R.id.et_receive_hw_num).setText(mRequestModel.number.toString())
        findViewById<EditText>(R.id.et_total_weight).setText(mRequestModel.totalWeight.toString())
        findViewById<EditText>(R.id.et_receive_volume).setText(mRequestModel.totalVolume.toString())
        viewModel.userInfo()

        getWareHouseList()
    }

    /**
     * Requests the warehouse list for the channel and stores the result. It clears the name list
     * and replaces mWarehouseList together, so indexes stay aligned with the picker.
     */
    private fun getWareHouseList(){
        viewModel.getWhByChannelNo(queryModel.channelNo?:"","6")
        viewModel.getWhByChannelNoData.observe(this, Observer {
            when(it){
                is VmState.Loading ->{ }
                is VmState.Success ->{
                    val data = it.data
                    data?.let { wlist->
                        this@WmjcOrderCommitActivity.mWarehouseString.clear()
                        this@WmjcOrderCommitActivity.mWarehouseList = wlist
                        for (warehouse in wlist) {
                            this.mWarehouseString.add(warehouse.warehouseName?:"")
                        }
                    }
                }
                is VmState.Error ->{
                    showToast(it.error.errorMsg)
                }
            }
        })
    }

    /**
     * Turns commitModel's service fields into strings for the query; for example deliveryType 2 is
     * sent as "2", and a null totalPrice becomes "". The result arrives at the imputedPriceData
     * observer.
     */
    fun getPrice(){
        queryPriceModel.isInsured= commitModel.isInsured.toString()
        queryPriceModel.pickupType= commitModel.deliveryType.toString()
        queryPriceModel.valueAddedServices= commitModel.valueAddedServices.toString()
        queryPriceModel.totalPrice= commitModel.totalPrice?:""
        queryPriceModel.couponId= mSelectCouponId
        viewModel.imputedPrice(queryPriceModel)
    }

    /**
     * The result returns through the fileUpload observer, which decides whether to upload the next
     * photo or commit.
     */
    private fun uploadImage(path:String){
        val file=File(path)
        viewModel.fileUpload(file)
    }

    /**
     * Attaches the joined upload URLs just before sending; the response is handled by the
     * warehouseCommitData observer.
     */
    private fun commitOrder() {
        commitModel.attachments=personImgUrl
        viewModel.warehouseCommit(commitModel)
    }

    // 费用明细菜单
    private fun selectMoneyMenu(context: Context, v: View) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.select_money_list_menu, null)
        val recyclerView = inflate.findViewById<RecyclerView>(R.id.rvList)
        recyclerView.adapter=listAdapter
        listAdapter.setList(mPriceList)
        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
            mSelectOneMenuPopup?.setContentView(inflate)
        }
        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_TOP)
        mSelectOneMenuPopup?.show(v)
    }

    /**
     * Calls the principal contact when one is set and non-empty; otherwise it calls the app-wide
     * ConstantsVal.phone.
     */
    override fun rightPhoneClick() {
        if(queryModel.principalContact!=null&&queryModel.principalContact!=""){
            callPhone(queryModel.principalContact?:"")
        }else{
            callPhone(ConstantsVal.phone)
        }
    }

    override fun rightMessageClick() {

    }


    /**
     * Clears all three pickup icons and then marks the chosen one. Method 1 shows the
     * appointment-time row and hides the warehouse row; methods 2 and 3 do the reverse. The index
     * is stored as deliveryType, which getPrice and the submit checks read.
     */
    private fun selectJhMethod(index:Int){
        findViewById<ImageView>(R.id.img_jhfs1).setImageResource(R.mipmap.order_method_unselect)
        findViewById<ImageView>(R.id.img_jhfs2).setImageResource(R.mipmap.order_method_unselect)
        findViewById<ImageView>(R.id.img_jhfs3).setImageResource(R.mipmap.order_method_unselect)
        when(index){
            1 ->{
                findViewById<ImageView>(R.id.img_jhfs1).setImageResource(R.mipmap.order_method_selected)
                findViewById<RelativeLayout>(R.id.rr_warehouse).gone()
                findViewById<RelativeLayout>(R.id.rr_appoint_time).visible()
            }
            2->{
                findViewById<ImageView>(R.id.img_jhfs2).setImageResource(R.mipmap.order_method_selected)
                findViewById<RelativeLayout>(R.id.rr_warehouse).visible()
                findViewById<RelativeLayout>(R.id.rr_appoint_time).gone()
            }
            3->{
                findViewById<ImageView>(R.id.img_jhfs3).setImageResource(R.mipmap.order_method_selected)
                findViewById<RelativeLayout>(R.id.rr_warehouse).visible()
                findViewById<RelativeLayout>(R.id.rr_appoint_time).gone()
            }
        }
        commitModel.deliveryType=index
    }

    override fun initListener() {

        // A picked coupon is kept and re-priced; because the id is now non-empty, the price
        // observer skips the coupon reload.
        findViewById<CouponSelectView>(R.id.view_coupon_select).setOnSelectCouponListener {
            mSelectCouponId=it
            getPrice()
        }

        // Opens a single-image gallery with request code 101; onActivityResult uploads the chosen
        // image right away.
        findViewById<ImageView>(R.id.img_send_dw).click {
            imgNum=0
            PictureSelector.create(this@WmjcOrderCommitActivity).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine()).selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1).previewImage(false).isCamera(false).forResult(101)
        }

        findViewById<TextView>(R.id.tv_select_warehouse).click {
            // options1 indexes mWarehouseString and mWarehouseList together; the empty-list guard
            // keeps an empty picker from indexing into nothing.
            val warehousePicker = OptionsPickerBuilder(this) { options1, _, _, _ ->
                mWarehouseOption = options1
                if(mWarehouseList.isNotEmpty()){
                    findViewById<TextView>(R.id.tv_select_warehouse).text=mWarehouseString[options1]
                    selectWarehouseId=mWarehouseList[mWarehouseOption].warehouseId ?: ""
                }
            }.setSelectOptions(mWarehouseOption).build<String>()
            // The picker is rebuilt on each tap, so it always lists the current warehouse names.
            warehousePicker.setPicker(mWarehouseString)
            warehousePicker.show()
        }

        findViewById<EditText>(R.id.et_total_weight).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The raw text, even empty or partial, becomes the query weight; clearing the coupon
            // forces a fresh coupon lookup after re-pricing.
            override fun afterTextChanged(editable: Editable) {
                try {
                    val str = editable.toString()
                    queryPriceModel.totalWeight = str
                    mSelectCouponId=""
                    getPrice()
                }catch (e:Exception){ e.printStackTrace() }
            }
        })

        findViewById<EditText>(R.id.et_receive_volume).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same flow as the weight field, applied to total volume.
            override fun afterTextChanged(editable: Editable) {
                try {
                    val str = editable.toString()
                    queryPriceModel.totalVolume = str
                    mSelectCouponId=""
                    getPrice()
                }catch (e:Exception){ e.printStackTrace() }

            }
        })

        // The address book fills the sender fields and re-prices.
        findViewById<TextView>(R.id.tv_send_position).click(AddressClickListener(this))

        // Each pickup option sets the method, drops the coupon and re-prices.
        findViewById<LinearLayout>(R.id.ll_smqj).click {
            this@WmjcOrderCommitActivity.selectJhMethod(1)
            mSelectCouponId=""
            getPrice()
        }

        findViewById<LinearLayout>(R.id.ll_zswd).click {
            this@WmjcOrderCommitActivity.selectJhMethod(2)
            mSelectCouponId=""
            getPrice()
        }

        findViewById<LinearLayout>(R.id.ll_kdsh).click {
            this@WmjcOrderCommitActivity.selectJhMethod(3)
            mSelectCouponId=""
            getPrice()
        }

        // Toggles between 0 and 1; any value other than 1 becomes 1.
        findViewById<LinearLayout>(R.id.ll_zzfw).click {
            if(commitModel.valueAddedServices==1){
                commitModel.valueAddedServices=0
                findViewById<ImageView>(R.id.img_zzfw).setImageResource(R.mipmap.order_method_unselect)
            }else{
                commitModel.valueAddedServices=1
                findViewById<ImageView>(R.id.img_zzfw).setImageResource(R.mipmap.order_method_selected)
            }
            mSelectCouponId=""
            getPrice()
        }

        findViewById<TextView>(R.id.tv_money_detail).click {
            selectMoneyMenu(this, findViewById(R.id.tv_money_detail))
        }

        // The picker must already be built, because of the !! dereference.
        findViewById<TextView>(R.id.tv_select_time).click { pvTime!!.show() }

        // Checks address, then phone (non-empty, 11 characters, and RegexUtils.isMobileSimple),
        // then name, stopping at the first failure; company is optional.
        findViewById<TextView>(R.id.tv_now_pay).click{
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
            } else if (phone.length != 11 || !RegexUtils.isMobileSimple(phone)) {
                    showToast("请输入正确格式的发货人联系电话")
                return@click
            }
            if (name == "") {
                showToast("请填写发货联系人")
                return@click
            }

            commitModel.deliverCompany=company
            commitModel.deliverAddress=address
            commitModel.deliverTelephone=phone
            commitModel.consigner=name
            commitModel.consigneePic = imgUseInfo
            commitModel.goodsPic = imgGoodInfo

            val code = findViewById<EditText>(R.id.et_receive_code).text.toString()
            val recipientAddress = findViewById<TextView>(R.id.tv_receive_address).text.toString()
            // Methods 2 and 3 need a non-empty warehouse label and send an empty pickup date. Any
            // other method sends no warehouse and needs a pickup time, which initTimePicker
            // normally prefills.
            if(commitModel.deliveryType==2||commitModel.deliveryType==3 ) {
                if (findViewById<TextView>(R.id.tv_select_warehouse).text == "") {
                    showToast("请选择仓库")
                    return@click
                }
                commitModel.warehouseId=selectWarehouseId
                commitModel.appointmentPickDate=""
            }else{
                commitModel.warehouseId=""
                if(findViewById<TextView>(R.id.tv_select_time).text.toString()==""){
                    showToast("请选择提货时间")
                    return@click
                }
                commitModel.appointmentPickDate=findViewById<TextView>(R.id.tv_select_time).text.toString()
            }

            commitModel.volume=findViewById<EditText>(R.id.et_receive_volume).text.toString()
            commitModel.weight=findViewById<EditText>(R.id.et_total_weight).text.toString()
            commitModel.numberOfCases=findViewById<EditText>(R.id.et_receive_hw_num).text.toString()
            commitModel.recipientAddress=recipientAddress
            commitModel.warehouseCode=code
            commitModel.remark=findViewById<EditText>(R.id.et_remark).text.toString()
            commitModel.orderNo=mOrderId

            // The price check runs after the form is copied into commitModel, so a refusal still
            // leaves commitModel updated.
            if(!isHasPrice){
                showToast("暂无价格")
                return@click
            }

            commitModel.couponId=mSelectCouponId
            // Resets the URL string so a retried submit does not append to the URLs from the
            // previous attempt.
            personImgUrl = ""

            // Uploads begin at index 0, and the observer carries the chain forward; with no photos
            // the order is committed at once.
            if (mList.size>0){
                showLoadingDialog("上传中")
                imgNum=0
                uploadImage(mList[0].compressPath)
            }else{
                commitOrder()
            }
        }
    }


    /**
     * Only RESULT_OK results are handled, while every result is still forwarded to UMShareAPI.
     * Codes 101 and 102 upload the first picked image immediately inside rxLifeScope, a coroutine
     * scope tied to the activity's lifecycle; code 188 replaces the photo grid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                101, 102 -> {    // 图片选择
                    mSelectPath = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    when(requestCode) {
                        101 -> mSelectPath[0].compressPath
                        102 -> mSelectPath[0].compressPath
                    }
                    this.rxLifeScope.launch {
                        showLoadingDialog("上传中")
                        val re: BaseData<Any>? = RxHttp.postForm("butler-advertisement/file/upload")
                            .addFile("file", File(this@WmjcOrderCommitActivity.mSelectPath[0].compressPath))
                            .toClass<BaseData<Any>>().tryAwait()
                        // Success requires a non-null response with code "200". Gson parses the
                        // untyped data as a LinkedTreeMap, from which fileUrl is read.
                        if (re != null && re.code == "200") {
                            val url: String = (re.data as LinkedTreeMap<*, *>)["fileUrl"].toString()
                            when (requestCode) {
                                101 -> this@WmjcOrderCommitActivity.imgUseInfo = url
                                102 -> this@WmjcOrderCommitActivity.imgGoodInfo = url
                            }

                        } else {
                            showToast("上传失败，请重新上传")
                        }
                        // The loading dialog closes after either outcome.
                        dismissLoadingDialog()
                    }
                }
                PictureConfig.CHOOSE_REQUEST -> {    // 图片选择
                    // The picker was opened with the old selection preselected, so replacing mList
                    // with the result keeps every photo the user left selected.
                    val images: List<LocalMedia> =PictureSelector.obtainMultipleResult(data)
                    mList.clear()
                    mList.addAll(images)
                    adapter?.setList(mList)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Earliest pickup is one hour from now, kept between 8 and 20 o'clock, with the minutes
     * unchanged. At 6:30, 7<8, so it is today at 8:30; at 20:15, 21>20, so it is tomorrow at 8:15;
     * at 14:40 it is 15:40. A day past month end is rolled into the next month by the lenient
     * Calendar.
     */
    private fun initTimePicker() {
        val nowCal = Calendar.getInstance() // 当前时间
        val minTimeStart = Calendar.getInstance()
        if (minTimeStart[Calendar.HOUR_OF_DAY] + 1 < 8) {
            minTimeStart[minTimeStart[Calendar.YEAR], minTimeStart[Calendar.MONTH], minTimeStart[Calendar.DAY_OF_MONTH], 8] = minTimeStart[Calendar.MINUTE]
        } else if (minTimeStart[Calendar.HOUR_OF_DAY] + 1 > 20) {
            minTimeStart[minTimeStart[Calendar.YEAR], minTimeStart[Calendar.MONTH], minTimeStart[Calendar.DAY_OF_MONTH] + 1, 8] = minTimeStart[Calendar.MINUTE]
        } else {
            minTimeStart[minTimeStart[Calendar.YEAR], minTimeStart[Calendar.MONTH], minTimeStart[Calendar.DAY_OF_MONTH], minTimeStart[Calendar.HOUR_OF_DAY] + 1] = minTimeStart[Calendar.MINUTE]
        }
        // Only year, month and day are set here, so the end bound keeps the current time of day.
        val endDate = Calendar.getInstance()
        endDate.set(2024, 2, 28)
        // Prefills the field with the earliest slot, so method 1 normally passes the pickup-time
        // check.
        findViewById<TextView>(R.id.tv_select_time).text=getTime(minTimeStart.time)

        // The type flags show year, month, day and hour and hide minutes and seconds; the range
        // begins at the earliest slot computed above.
        pvTime = TimePickerBuilder(this) { date, v ->
            findViewById<TextView>(R.id.tv_select_time).text=getTime(date)
        }
                .setDate(minTimeStart)
                .setRangDate(minTimeStart, endDate.takeIf { it.after(minTimeStart) })
                .setTimeSelectChangeListener {  }
                .setType(booleanArrayOf(true, true, true, true, false, false))
                .isDialog(true)
                .addOnCancelClickListener {  }
                .setItemVisibleCount(8)
                .setLineSpacingMultiplier(2.0f).isAlphaGradient(true)
                .build(false)

        // Stretches the picker dialog to full width at the bottom, with a slide animation and a
        // 0.3 dim behind it.
        val mDialog: Dialog = pvTime!!.getDialog()
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val window = mDialog.window
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                window.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                window.setDimAmount(0.3f) //背景半透明
            }
        }
    }

    /**
     * Keeps only hour precision and appends ":00"; a time of 15:40 is shown with 15:00 after the
     * date, using the default locale.
     */
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd HH")
        return format.format(date) + ":00"
    }

    /**
     * Scoped to this activity, so the same HomeViewModel and its LiveData survive configuration
     * changes.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_wmjc_order_commit

}
