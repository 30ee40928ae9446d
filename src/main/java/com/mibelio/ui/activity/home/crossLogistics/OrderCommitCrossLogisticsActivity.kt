/*
 * Runs an order form for a cross-border logistics channel. It takes the chosen channel, price
 * request and country from the launching extras and prefills a commit model and a price-query
 * model. Each change to pickup method, weight, volume, warehouse, value-added service or coupon
 * sends a new price request through HomeViewModel, and the LiveData observers set up in
 * initMonitor update the price view, fee list and coupon summary. On pay, the form is checked into
 * commitModel, then attachment images are uploaded one at a time and their URLs joined with
 * commas. The order is submitted only after the last upload, or straight away when there are no
 * images.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.app.Dialog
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
import com.mibelio.dialog.home.GoodInfoAddDialog
import com.mibelio.dialog.home.ReceiveInfoDialog
import com.mibelio.dialog.home.WarehouseListDialog
import com.mibelio.model.home.request.CrossLogisticsCommitRequestModel
import com.mibelio.model.home.request.CrossLogisticsPriceRequestModel
import com.mibelio.model.home.request.SearchPriceRequestModel
import com.mibelio.model.home.response.ChannelWarehouseResponseModel
import com.mibelio.model.home.response.CrossLogisticsPriceResponseModel.CrossLogisticsModel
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
 * initViewModel must run before initView, because initView calls initMonitor and that registers
 * observers on viewModel. getBundleExtras must run before initData, which reads the models it
 * fills.
 */
class OrderCommitCrossLogisticsActivity :
    MyBaseActivity() {
    /**
     * Cached dialogs. Each is set back to null after confirm, so the next tap builds a fresh one;
     * a dialog closed without confirm is shown again as it was.
     */
    var mGoodInfoAddDialog: GoodInfoAddDialog?=null
    var mReceiveInfoDialog: ReceiveInfoDialog?=null
    internal lateinit var viewModel: HomeViewModel

    /**
     * Copied from the last price response. The pay button is blocked with a toast while it is
     * false.
     */
    private var isHasPrice=false
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    /**
     * Both models come from the launching extras. A new empty instance stands in when an extra is
     * missing, so later reads never meet a null model.
     */
    private var queryModel = CrossLogisticsModel()
    private var mRequestModel = CrossLogisticsPriceRequestModel()
    /**
     * countryId and weight are copied out of mRequestModel, so they must be read after it is
     * assigned in getBundleExtras.
     */
    private var countryName = ""
    private var countryId = ""
    private var weight = ""
    override fun getBundleExtras(extras: Bundle?) {
        queryModel = extras?.getParcelable("queryModel") ?: CrossLogisticsModel()
        mRequestModel = extras?.getParcelable("model") ?: CrossLogisticsPriceRequestModel()
        countryName = extras?.getString("countryName") ?: ""
        countryId = mRequestModel.countryId
        weight = mRequestModel.weight
    }
    /**
     * Builds the attachment photo grid and then registers the view-model observers.
     */
    override fun initView() {
        setTopTitle("订单填写")
        rightPhoneMessageVisible()
        // Four columns for the attachment thumbnails.
        val manager = FullyGridLayoutManager(
            this,
            4,
            GridLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.recycler).setLayoutManager(manager)
        // The first callback opens the gallery for up to four cropped, compressed images and
        // passes the current grid data as preselection, so reopening keeps earlier picks. The
        // result arrives as CHOOSE_REQUEST in onActivityResult. The second callback previews the
        // image at the tapped position.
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
        }, { i ->
            val selectList = adapter?.data
            // Preview opens only when the grid already holds at least one image.
            if (selectList?.isNotEmpty()!!) {
                PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isNotPreviewDownload(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(i, selectList)
            }
        })
        // The grid limit of four matches maxSelectNum(4) in the gallery call above.
        adapter?.setSelectMax(4)
        findViewById<RecyclerView>(R.id.recycler).setAdapter(adapter)
        initMonitor()
    }

    fun initMonitor() {
        // A saved product list is confirmed by a toast; user info fills the sender fields and asks
        // for a price.
        viewModel.productSaveData.observe(this, LoadingStateObserver(this))
        viewModel.userInfoData.observe(this, UserInfoObserver(this))
        // Drives the chained attachment upload. Each successful response either starts the next
        // file or, after the last one, submits the order.
        viewModel.fileUploadData.observe(this, Observer {
            when (it) {
                is VmState.Loading->{

                }
                is VmState.Success->{
                    // Example with three images: imgNum 0 gives 1<3, so append url0 and a comma
                    // and upload item 1. Then 2<3, so append url1 and upload item 2. Then 3<3 is
                    // false, so append url2 without a comma and submit. The result is
                    // url0,url1,url2.
                    it.data?.let { model ->
                        if (imgNum+1<mList.size){
                            personImgUrl = personImgUrl + model.fileUrl + ","
                            uploadImage(mList[imgNum+1].compressPath)
                        }else{
                            dismissLoadingDialog()
                            personImgUrl = personImgUrl + model.fileUrl
                            commitOrder()
                        }
                        // The increment runs after the next upload call is made but before its
                        // response can arrive, so the next response sees the updated index.
                        imgNum++
                    }?:run {
                        dismissLoadingDialog()
                    }
                }
                is VmState.Error->{
                    // A failed upload stops the chain. personImgUrl keeps only the URLs gathered
                    // so far and is cleared on the next pay tap.
                    dismissLoadingDialog()
                    showToast(it.error.errorMsg)
                }
            }
        })

        // A submitted order opens the payment screen.
        viewModel.corssLogisticsCommitData.observe(this, OrderSubmitObserver(this, this))


        // Applies each price quote to the price view and the fee breakdown list.
        viewModel.imputedPriceData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {

                }

                is VmState.Success -> {
                    it.data?.let { model ->
                        isHasPrice=model.isExistsPrice
                        if (model.isExistsPrice){
                            // Shows total and original price, with null values shown as empty
                            // text. The third argument tells the view whether a coupon is
                            // currently chosen.
                            findViewById<CommitPriceShowView>(R.id.view_show_price).setPrice(model.total?:"",model.originPrice?:"",mSelectCouponId!="")
                        }else{
                            // With no price, both amounts are blanked, but the coupon flag is
                            // still passed.
                            findViewById<CommitPriceShowView>(R.id.view_show_price).setPrice("","",mSelectCouponId!="")

                        }

                     // The list is cleared in place because listAdapter and the fee popup share
                     // this same list instance. A null priceList leaves it empty.
                     mPriceList.clear()
                     model.priceList?.let { list->
                         mPriceList.addAll(list)
                     }
                        listAdapter.setList(mPriceList)
                    }
                }

                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
            }
        })

        // Updates the coupon row from the coupon lists returned for this order.
        viewModel.getCouponListByOrderData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {

                }

                is VmState.Success -> {
                    it.data?.let { model ->
                        if (model.availableList.size>0) {
                            // The first value is the total of usable and unusable coupons, the
                            // second is the usable count. For example, 2 usable and 3 unusable
                            // gives 5 and 2.
                            findViewById<CouponSelectView>(R.id.view_coupon_select).setCanUseCouponNum((model.availableList.size+model.unAvailableList.size).toString(),model.availableList.size.toString())

                        }else{
                            // With no usable coupons, the row shows its empty state even when
                            // unusable ones exist.
                            findViewById<CouponSelectView>(R.id.view_coupon_select).setNoCoupon()

                        }
                    }
                }

                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
            }
        })
    }

    /**
     * Sets up the pickup-time picker, fills labels and seeds both request models from the extras,
     * then loads user info and the warehouse list.
     */
    override fun initData() {
        initTimePicker()
        findViewById<TextView>(R.id.tv_address_end).setText(countryName)


        // Channel data comes from queryModel and warehouse data from mRequestModel. Pickup and
        // coupon fields are added later by the listeners.
        commitModel.channelNo = queryModel.channelNo
        commitModel.facilitatorId = queryModel.facilitatorId
        commitModel.countryId = countryId
        // The same code 7 is also sent as channelType below and to getWhByChannelNo, so keep the
        // three in step.
        commitModel.orderType = "7"
        commitModel.whNo = mRequestModel.whNo
        commitModel.warehouseType = mRequestModel.warehouseType

//查询价格传参
        queryPriceModel.channelNo = queryModel.channelNo
        queryPriceModel.channelType = "7"
        queryPriceModel.countryId = countryId
        queryPriceModel.totalWeight = weight
        queryPriceModel.whNo = mRequestModel.whNo
        queryPriceModel.warehouseType = mRequestModel.warehouseType
        //1-海外仓  其他-FBA海外仓
        if(mRequestModel.warehouseType=="1"){
            findViewById<TextView>(R.id.tv_warehouse_name).setText("海外仓")
        }else{
            findViewById<TextView>(R.id.tv_warehouse_name).setText("FBA海外仓")
        }




        findViewById<TextView>(R.id.tv_warehouse_address).setText(queryModel.address?:"")
        // Prefills the weight field with the weight from the incoming price request.
        findViewById<EditText>(R.id.et_total_weight).setText(weight)

        // The user info result fills the sender fields through UserInfoObserver.
        viewModel.userInfo()
        getWareHouseList()
    }

    /**
     * Requests the warehouses for this channel and fills two parallel lists, one of models and one
     * of names.
     */
    private fun getWareHouseList(){
        viewModel.getWhByChannelNo(queryModel.channelNo?:"","7")
        viewModel.getWhByChannelNoData.observe(this,
            Observer {
                when (it) {
                    is VmState.Loading -> {
                    }
                    is VmState.Success -> {
                        // Both lists are rebuilt on each success. A null name becomes an empty
                        // string so that position i always matches in both lists.
                        it.data?.let { list ->
                            mWarehouseString.clear()
                            mWarehouseList = list
                            for (index in list){
                                mWarehouseString.add(index.warehouseName?:"")
                            }
                        }
                    }
                    is VmState.Error -> {
                        showToast(it.error.errorMsg)
                    }
                }
            })
    }

    /**
     * Copies the current commitModel choices and the selected coupon into queryPriceModel, then
     * asks for a new quote. Weight and volume are already set there by the text watchers.
     */
    internal fun getPrice() {
        queryPriceModel.isInsured = commitModel.isInsured.toString()
        // Numeric choices are sent as their string form, so deliveryType 2 goes out as "2".
        queryPriceModel.pickupType = commitModel.deliveryType.toString()
        queryPriceModel.valueAddedServices = commitModel.valueAddedServices.toString()
        queryPriceModel.totalPrice = commitModel.totalPrice?:""
        queryPriceModel.couponId = mSelectCouponId
        viewModel.imputedPrice(queryPriceModel)
    }

    /**
     * Created on first use and bound to mPriceList itself, so changes made to that list show up
     * once setList is called.
     */
    private val listAdapter: OrderPriceShowAdapter by lazy { OrderPriceShowAdapter(mPriceList) }
    private var adapter: MyGridImageAdapter? = null
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }


    override fun getLayoutID(): Int = R.layout.activity_order_commit_cross_logistics

    /**
     * Wires every form control. Each control that changes the quote ends by calling getPrice.
     */
    override fun initListener() {
        // Picking a coupon is the only reprice that keeps a coupon id. Every other input clears it
        // first.
        findViewById<CouponSelectView>(R.id.view_coupon_select).setOnSelectCouponListener {couponId->
            mSelectCouponId=couponId
            getPrice()
        }

        // This icon and tv_send_position below both open SearchDWActivity with request code 728.
        findViewById<ImageView>(R.id.img_send_dw).click {
            val intent=Intent(this,SearchDWActivity::class.java)
            startActivityForResult(intent,728)
        }


        findViewById<TextView>(R.id.tv_select_warehouse).click {
            // The callback receives a list position, which indexes both mWarehouseList and
            // mWarehouseString because they are built in the same order.
            WarehouseListDialog(this, mWarehouseList, {
                mWarehouseOption=it
                val data=mWarehouseList[it]
                selectWarehouseId=data.warehouseId?:""
                findViewById<TextView>(R.id.tv_select_warehouse).setText(mWarehouseString[it])
                // The coupon is cleared before repricing, so the new quote goes out without one.
                mSelectCouponId=""
                getPrice()
            }).show()
        }

    //总重量
        findViewById<EditText>(R.id.et_total_weight).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            // Runs on every edit, so each keystroke sends a price request. Empty text is sent as
            // an empty weight.
            override fun afterTextChanged(s: Editable) {
                try {
                    val weight = s.toString()
                    queryPriceModel.totalWeight = weight
                    mSelectCouponId=""
                    getPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        //总体积
        findViewById<EditText>(R.id.et_receive_volume).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            // Same flow as the weight watcher. The local value named weight holds the volume text
            // here.
            override fun afterTextChanged(s: Editable) {
                try {
                    val weight = s.toString()
                    queryPriceModel.totalVolume = weight
                    mSelectCouponId=""
                    getPrice()
                    Log.e("syy","syy==et_receive_volume change==")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Reuses the open-or-cached receipt dialog. Otherwise it builds one whose image picker
        // returns with request code 101.
        findViewById<TextView>(R.id.tv_reveive_info).click {
            mReceiveInfoDialog?.let {
                it.show()
            }?:run {
                ReceiveInfoClickListener(this).invoke(it)
                mReceiveInfoDialog?.show()
            }
        }

        // The goods dialog picks with request code 102. Its uploaded URL reaches commitModel on
        // confirm, and again through imgGoodInfo when pay is tapped.
        findViewById<TextView>(R.id.tv_good_info).click {
            mGoodInfoAddDialog?.let {
                it.show()
            }?:run {
                GoodInfoClickListener(this).invoke(it)
                mGoodInfoAddDialog?.show()
            }
        }

        findViewById<TextView>(R.id.tv_send_position).click {
            val intent=Intent(this,SearchDWActivity::class.java)
            startActivityForResult(intent,728)
        }

        // The three pickup options map to delivery types 1, 2 and 3. Each one swaps the visible
        // rows and reprices without a coupon.
        findViewById<LinearLayout>(R.id.ll_smqj).click {
            selectJhMethod(1)
            mSelectCouponId=""
            getPrice()
        }
        findViewById<LinearLayout>(R.id.ll_zswd).click {
            selectJhMethod(2)
            mSelectCouponId=""
            getPrice()
        }
        findViewById<LinearLayout>(R.id.ll_kdsh).click {
            selectJhMethod(3)
            mSelectCouponId=""
            getPrice()
        }
        //增值服务
        findViewById<LinearLayout>(R.id.ll_zzfw).click {
            // Toggles the value-added service flag between 1 and 0, updates its icon and reprices.
            if (commitModel.valueAddedServices==1){
                commitModel.valueAddedServices = 0
                findViewById<ImageView>(R.id.img_zzfw).setImageResource(R.mipmap.order_method_unselect)
            }else{
                commitModel.valueAddedServices = 1
                findViewById<ImageView>(R.id.img_zzfw).setImageResource(R.mipmap.order_method_selected)
            }
            mSelectCouponId=""
            getPrice()
        }


        //费用明细
        findViewById<TextView>(R.id.tv_money_detail).click {
            // Opens the fee breakdown popup anchored under this label.
            selectMoneyMenu(this,findViewById<TextView>(R.id.tv_money_detail))
        }

        //选择时间
        findViewById<TextView>(R.id.tv_select_time).click {
            // pvTime is built by initTimePicker during initData, before any tap can reach here.
            pvTime!!.show()
        }
        // Validation runs in a fixed order, and the first failure shows a toast and returns. The
        // company name is optional.
        findViewById<TextView>(R.id.tv_now_pay).click {
            val companyName = findViewById<EditText>(R.id.et_send_company).text.toString()
            val address = findViewById<EditText>(R.id.et_send_address).text.toString()
            val phone = findViewById<EditText>(R.id.et_send_phone).text.toString()
            val sendPerson = findViewById<EditText>(R.id.et_send_name).text.toString()
            val ccdm=findViewById<EditText>(R.id.et_jc_code).text.toString()
            if (address=="") {
                showToast("请填写发货地址")
                return@click
            }
            if (phone=="" ){
                showToast("请填写发货人联系电话")
                return@click
            }
            // The phone number must be exactly 11 characters and must also pass
            // RegexUtils.isMobileSimple.
            if (phone.length!=11||!RegexUtils.isMobileSimple(phone)){
                showToast("请输入正确格式的发货人联系电话")
                return@click
            }
            if (sendPerson=="") {
                showToast("请填写发货联系人")
                return@click
            }
            if (ccdm=="") {
                showToast("请输入进仓编号")
                return@click
            }

            // These sender fields are written before the remaining checks. A later failure leaves
            // them in the model, and the next tap overwrites them.
            commitModel.deliverCompany = companyName
            commitModel.deliverAddress = address
            commitModel.deliverTelephone = phone
            commitModel.consigner = sendPerson
            commitModel.warehouseCode = ccdm

            val packageNum =
                findViewById<EditText>(R.id.et_receive_hw_num).text.toString()
            val totalVolume =
                findViewById<EditText>(R.id.et_receive_volume).text.toString()
            val totalWeight =
                findViewById<EditText>(R.id.et_total_weight).text.toString()

            // Only weight is required here. Case count and volume may be empty strings.
            if (totalWeight==""){
                showToast("请填写总重量")
                return@click
            }
            // Stays empty unless a goods photo was uploaded through the goods dialog.
            commitModel.goodsPic = imgGoodInfo

            // Types 2 and 3 need a chosen warehouse and send no pickup date. Any other type needs
            // a pickup time and sends no warehouse id.
            if (commitModel.deliveryType==2||commitModel.deliveryType==3){
                if (findViewById<TextView>(R.id.tv_select_warehouse).text=="") {
                    showToast("请选择仓库")
                    return@click
                }
                commitModel.warehouseId = selectWarehouseId
                commitModel.appointmentPickDate = ""
            }else{
                commitModel.warehouseId = ""
                // tv_select_time is prefilled by initTimePicker, so this check normally passes
                // unless the text was cleared.
                if (findViewById<TextView>(R.id.tv_select_time).text.toString()=="") {
                    showToast("请选择提货时间")
                    return@click
                }
                commitModel.appointmentPickDate = findViewById<TextView>(R.id.tv_select_time).text.toString()
            }

            commitModel.numberOfCases = packageNum
            commitModel.volume = totalVolume
            commitModel.weight = totalWeight

            //备注
            commitModel.remark = findViewById<EditText>(R.id.et_remark).text.toString()

            // mOrderId is a public var that starts empty.
            commitModel.orderNo = mOrderId
            // The price check comes after the form is written into commitModel, so a blocked tap
            // still leaves those values in place.
            if (!isHasPrice){
                showToast("暂无价格")
                return@click
            }
            commitModel.couponId = mSelectCouponId
            // Cleared so that a retry does not append to URLs from an earlier attempt.
            personImgUrl = ""
            // Only the first upload starts here, with imgNum reset to 0. The fileUploadData
            // observer continues the chain and finally calls commitOrder.
            if (mList.size > 0) {
                showLoadingDialog("上传中")
                imgNum=0
                uploadImage(mList[0].compressPath)
            } else {
                commitOrder()
            }

        }
    }

    /**
     * Sends one file. The response comes back through the fileUploadData observer.
     */
    private fun uploadImage(path: String) {
        viewModel.fileUpload(
            File(path)
        )
    }

    /**
     * Attaches the comma-joined URL list, which is empty when there were no images, and submits.
     * The result comes back on corssLogisticsCommitData.
     */
    private fun commitOrder() {
        commitModel.attachments = personImgUrl
        viewModel.corssLogisticsCommit(commitModel)

    }

    /**
     * Holds the order being built. It keeps its fields between pay taps.
     */
    var commitModel=CrossLogisticsCommitRequestModel()
    private var queryPriceModel=SearchPriceRequestModel()
    var mOrderId=""
    private var mPriceList: MutableList<OrderPriceCalculateNewResponseModel.PriceBean> = ArrayList()
    /**
     * The popup is created once, with the first inflated view as its content. Each call binds
     * listAdapter to the current mPriceList and shows the popup anchored to v.
     */
    private fun selectMoneyMenu(context: Context, v: View) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_money_list_menu, null)
        val recycler = view.findViewById<RecyclerView>(R.id.rvList)
        recycler.adapter = listAdapter
        listAdapter.setList(mPriceList)
        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
            mSelectOneMenuPopup?.setContentView(view)
        }
        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_TOP)
        mSelectOneMenuPopup?.show(v)
    }

    private var personImgUrl = ""

    /**
     * Calls the channel's principal contact when it is non-empty. Otherwise it calls the default
     * number in ConstantsVal.
     */
    override fun rightPhoneClick() {
        if (queryModel.principalContact!=null&&queryModel.principalContact!=""){
            callPhone(queryModel.principalContact?:"")
            return
        }
        callPhone(ConstantsVal.phone)
    }

    /**
     * Resets all three pickup icons, marks the chosen one and swaps the warehouse and pickup-time
     * rows. The index is stored as the delivery type even when it is outside 1 to 3.
     */
    private fun selectJhMethod(index: Int) {
        findViewById<ImageView>(R.id.img_jhfs1).setImageResource(R.mipmap.order_method_unselect)
        findViewById<ImageView>(R.id.img_jhfs2).setImageResource(R.mipmap.order_method_unselect)
        findViewById<ImageView>(R.id.img_jhfs3).setImageResource(R.mipmap.order_method_unselect)
        when (index) {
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

            3 -> {
                findViewById<ImageView>(R.id.img_jhfs3).setImageResource(R.mipmap.order_method_selected)
                findViewById<RelativeLayout>(R.id.rr_warehouse).visible()
                findViewById<RelativeLayout>(R.id.rr_appoint_time).gone()
            }
        }

        commitModel.deliveryType = index

    }


    override fun rightMessageClick() {
    }


    private var pvTime: TimePickerView? = null
    private var imgNum=0
    private var mList: MutableList<LocalMedia> = ArrayList()
    private var mWarehouseString:MutableList<String> = ArrayList()
    var mWarehouseList: List<ChannelWarehouseResponseModel> = ArrayList()
    var mSelectCouponId = ""
    private var imgGoodInfo=""
    var mWarehouseOption=0
    var selectWarehouseId=""
    // Re-queries the price whenever a message arrives
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            getPrice()
        }
    }
    /**
     * Handles three kinds of result, but only for RESULT_OK. The share SDK is given every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 101|| requestCode == 102) {
                // Single-mode picks for the receipt and goods dialogs. Only the first item is used
                // as a local preview and as the upload source.
                val selectList = PictureSelector.obtainMultipleResult(data)
                setMSelectPath(selectList as ArrayList<LocalMedia>)
                when(requestCode){
                    101->{
                        mReceiveInfoDialog?.setImg(getMSelectPath()[0].compressPath)
                    }
                    102->{
                        mGoodInfoAddDialog?.setImg(getMSelectPath()[0].compressPath)
                    }
                }
                // Uploads the picked image as form field file, within the activity's lifecycle
                // scope. tryAwait gives null on failure, which leads to the failure toast.
                rxLifeScope.launch {
                    showLoadingDialog("上传中")
                    val tFile=RxHttp.postForm("butler-advertisement/file/upload")
                        .addFile("file", File(getMSelectPath()[0].compressPath))
                        .toClass<BaseData<Any>>().tryAwait()

                    if (tFile!=null&&tFile.code=="200"){
                        // The response data is parsed as a Gson map. A missing fileUrl key gives
                        // the text null, because Kotlin turns a null into the text null here.
                        val obj=tFile.data as LinkedTreeMap<*, *>
                        val url=obj.get("fileUrl").toString()
                        when (requestCode) {
                            101->{
                                mReceiveInfoDialog?.setUrl(url)
                            }

                            102->{
                                mGoodInfoAddDialog?.setUrl(url)
                                // Only the goods URL is kept on the activity. The receipt URL
                                // stays in the dialog until its confirm reads imgUrl.
                                imgGoodInfo=url
                            }
                        }
                    }else{
                        showToast("上传失败，请重新上传")
                    }
                    // Runs after both the success and the failure branch, so the loading dialog
                    // always closes.
                    dismissLoadingDialog()
                }

            }
            // Replaces the attachment list with the new selection and refreshes the grid.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                mList.clear()
                mList.addAll(selectList)
                adapter?.setList(mList)
                adapter?.notifyDataSetChanged()
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The earliest pickup is the next hour, kept within 08 to 20. At 06:40 the next hour is 7,
     * which is below 8, so it becomes today 08:40. At 14:25 it becomes 15:25. At 20:10 the next
     * hour is 21, which is above 20, so it becomes tomorrow 08:10.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        if (startDate[Calendar.HOUR_OF_DAY] + 1 < 8) {
            startDate.set(
                startDate[Calendar.YEAR],
                startDate[Calendar.MONTH],
                startDate[Calendar.DAY_OF_MONTH],
                8,
                startDate[Calendar.MINUTE]
            )

        } else if (startDate[Calendar.HOUR_OF_DAY] + 1 > 20) {
            // Adding one to the day past the end of a month rolls over, because Calendar is
            // lenient by default.
            startDate.set(
                startDate[Calendar.YEAR],
                startDate[Calendar.MONTH],
                startDate[Calendar.DAY_OF_MONTH] + 1,
                8,
                startDate[Calendar.MINUTE]
            )
        } else {
            startDate.set(
                startDate[Calendar.YEAR],
                startDate[Calendar.MONTH],
                startDate[Calendar.DAY_OF_MONTH],
                startDate[Calendar.HOUR_OF_DAY] + 1,
                startDate[Calendar.MINUTE]
            )
        }
        val endDate = Calendar.getInstance()
        endDate[2024, 2] = 28
        findViewById<TextView>(R.id.tv_select_time).text = getTime(startDate.time)
        // Only year, month, day and hour columns are shown. The picked date replaces the label
        // text.
        pvTime = TimePickerBuilder(this) { date, v ->
            findViewById<TextView>(R.id.tv_select_time).text = getTime(date)

        }
            .setRangDate(startDate, endDate.takeIf { it.after(startDate) })
            .setDate(startDate)//设置默认时间
            .setTimeSelectChangeListener { }
            .setType(booleanArrayOf(true, true, true, true, false, false))
            .isDialog(true)
            .addOnCancelClickListener { }
            .setItemVisibleCount(8)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .build(false)

        // Pins the picker dialog full-width to the bottom of the screen, with a slide animation
        // and a light dim.
        val mDialog: Dialog? = pvTime!!.dialog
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
                dialogWindow.setDimAmount(0.3f) //设置灰度
            }
        }
    }

    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        // Minutes are dropped and replaced with :00, so a time of 15:25 is shown with hour 15 and
        // :00. The default locale and time zone apply.
        val format = SimpleDateFormat("yyyy-MM-dd HH")
        return format.format(date) + ":00"
    }

}
