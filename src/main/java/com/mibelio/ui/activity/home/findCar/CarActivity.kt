/*
 * Lets a signed-in user pick a vehicle category and sub-types, set start and end addresses, see a
 * freight quote and submit a shipping order. initData loads the categories, which become tabs and
 * fragments. Each tab change loads that category's sub-types, and that response triggers
 * requestPrice, whose result fills the price views and responsePriceModel. Address pickers,
 * location and cargo inputs all write into two shared models: requestModel holds the quote query
 * and commitOrderModel holds the order. The submit handler copies quote fields into the order and
 * sends it, and the order observer then routes to payment or a finish page. viewModel is lateinit,
 * so initViewModel must run before initView, initData or any listener touches it.
 */
package com.mibelio.ui.activity.home.findCar

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.umeng.socialize.UMShareAPI
import com.zensatra.base.application.BaseApplication
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.old.ShareCarDialog
import com.mibelio.model.CarHistoryAddressModel
import com.mibelio.model.CarInfoThreeModel
import com.mibelio.model.CarInfoTwoModel
import com.mibelio.model.CarSelectPriceRequestModel
import com.mibelio.model.CarSelectPriceResponseModel
import com.mibelio.model.CarSubmitOrderModel
import com.mibelio.model.home.request.CarAddressSaveModel
import com.mibelio.ui.activity.home.internalExpress.OrderCommitFinishActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.activity.me.carOrder.CarOrderPayActivity
import com.mibelio.ui.adapter.ViewPagerAdapter
import com.mibelio.ui.adapter.findCar.CarTypeAdapter
import com.mibelio.ui.fragment.CarFragment
import com.mibelio.utils.CertificateCheckUtil
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.utils.RxLocationUtils
import com.mibelio.viewModel.request.HomeViewModel

/**
 * 找车发货
 */
class CarActivity :
    MyBaseActivity(), PoiSearch.OnPoiSearchListener {
    /**
     * Assigned only in initViewModel; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: HomeViewModel
    /**
     * Created at the start of initData, before the category observer that fills it can run.
     */
    lateinit var mPagerAdapter: ViewPagerAdapter

    /**
     * Categories in server order, index-aligned with fragments and createTitles, so a tab position
     * indexes straight into this list.
     */
    var mCarInfoList: List<CarInfoTwoModel> = mutableListOf()
    private var index: Int = 0
    /**
     * One title per category, added in the same loop as fragments so tab titles match pages.
     */
    val createTitles = mutableListOf<String>()
    /**
     * Page count used by the right arrow as its upper bound.
     */
    var fragments = mutableListOf<Fragment>()

    //专线车型
    private var carTypeList = mutableListOf<CarInfoThreeModel>()
    /**
     * Built over carTypeList on first access; the sub-type observer refills carTypeList and hands
     * it back through setList.
     */
    private val listAdapter by lazy { CarTypeAdapter(carTypeList) }

    //价格参数
    var requestModel = CarSelectPriceRequestModel()
    private var historyReceivePersonList = mutableListOf<CarHistoryAddressModel>()

    /**
     * Filled from the quote and defaulting to "0" when absent; on submit it goes to
     * requestModel.sharePrice and then to commitOrderModel.sharePent.
     */
    var sharePrice = "" //分享价格
    /**
     * Copied into requestModel.isShare on submit and then into the order.
     */
    var isShare = "0" //0否1是
    /**
     * Taken from the quote and defaulting to "0" when the quote has none.
     */
    private var shareFinalPrice = ""

    //价格返回项
    var responsePriceModel: CarSelectPriceResponseModel? = null

    //发货项
    var commitOrderModel = CarSubmitOrderModel()

    /**
     * Undiscounted price from the latest quote, or "" when the quote carries none.
     */
    private var initPrice = ""
    /**
     * True for the dedicated-line mode, false for carpool; the mode handlers use it to swap views
     * only when the mode really changes.
     */
    private var isZcType = true
    /**
     * Current tab position, kept in step by onTabSelected so the arrows and swipes agree; the
     * arrows keep it within 0 to fragments.size - 1.
     */
    private var carSelectIndex = 0

    //订单id
    var orderId = ""
    /**
     * Street part of the start address, set by location, the POI result or the start picker; on
     * submit it is joined with startAddressDetail.
     */
    var startAddressStreet = ""
    /**
     * Street part of the end address, set only by the end picker.
     */
    var endAddressStreet = ""
    /**
     * Free-text detail for the start address, returned by the picker and sent back into it when
     * the picker is reopened.
     */
    var startAddressDetail = ""
    /**
     * Free-text detail for the end address, handled the same way as the start detail.
     */
    var endAddressDetail = ""

    private var payAgainDialog: ShareCarDialog? = null

    //是否支持余额分享
    private var isShareMoneyOpen = false

    /**
     * Sets the title, crosses out the pre-discount price view and registers the price and submit
     * observers, so that later requests have listeners.
     */
    override fun initView() {
        setTopTitle("找车发货")
        val tvOldPrice = findViewById<TextView>(R.id.tv_old_price)
        // Assigning the flags makes the old price show struck through, for example a crossed-out
        // ¥300 beside ¥270.
        tvOldPrice.getPaint().flags = tvOldPrice.getPaint().flags or Paint.STRIKE_THRU_TEXT_FLAG


        initMonitor()
    }

    /**
     * Registers the observers for the quote and for order submission; both are tied to this
     * activity's lifecycle.
     */
    private fun initMonitor() {
        // Loading is ignored and Error shows a toast and clears responsePriceModel. A null Success payload resets the price
        // views and clears responsePriceModel, which blocks submit. Otherwise the payload is a map
        // keyed by quote kind, and isSpellCar picks the key.
        viewModel.getCarPriceData.observe(this) {
            it.let {
                when (it) {
                    is VmState.Loading ->
                        return@observe
                    is VmState.Error -> {
                        responsePriceModel = null
                        showToast(it.error.errorMsg)
                    }
                    is VmState.Success -> {
                        val data = it.data
                        if (data == null) {
                            responsePriceModel = null
                            findViewById<TextView>(R.id.tv_yflc).text = "运费里程:0公里"
                            findViewById<TextView>(R.id.tv_price).text = "暂无价格"
                            findViewById<TextView>(R.id.tv_old_price).gone()
                            findViewById<LinearLayout>(R.id.ll_distance).gone()
                        } else {
                            findViewById<LinearLayout>(R.id.ll_distance).visible()
                            if (requestModel.isSpellCar == "1") {
                                try {
                                    // If the map lacks "CarpoolPrice", the !! throws, the catch
                                    // prints the stack trace, and the views and stored quote keep
                                    // their earlier values.
                                    val carPriceData = data["CarpoolPrice"]!!
                                    findViewById<TextView>(R.id.tv_yflc).text =
                                        "运费里程:" + carPriceData.distance + "公里"
                                    // A discount shows only when discountPrice is non-null and not
                                    // "0". With price "300" and discountPrice "270", the old view
                                    // shows ¥300 and the main view ¥270. With discountPrice "0",
                                    // only ¥300 shows and the old view is hidden.
                                    if (carPriceData.discountPrice == null || carPriceData.discountPrice == "0") {
                                        findViewById<TextView>(R.id.tv_old_price).gone()
                                        findViewById<TextView>(R.id.tv_price).text =
                                            "¥" + carPriceData.price
                                    } else {
                                        findViewById<TextView>(R.id.tv_old_price).visible()
                                        findViewById<TextView>(R.id.tv_old_price).text =
                                            "¥" + carPriceData.price
                                        findViewById<TextView>(R.id.tv_price).text =
                                            "¥" + carPriceData.discountPrice
                                    }
                                    // These fields keep the accepted quote for the submit handler;
                                    // responsePriceModel must be non-null before an order can be
                                    // sent.
                                    initPrice = carPriceData.price ?: ""
                                    responsePriceModel = carPriceData
                                    sharePrice = carPriceData.sharePrice ?: "0"
                                    shareFinalPrice = carPriceData.shareFinalPrice ?: "0"
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }

                            } else {
                                try {
                                    // Same handling as the carpool branch, but the quote is read
                                    // under "VehiclePrice" for whole-vehicle orders.
                                    val tempData = data["VehiclePrice"]!!
                                    findViewById<TextView>(R.id.tv_yflc).text =
                                        "运费里程:" + tempData.distance + "公里"
                                    if (tempData.discountPrice == null || tempData.discountPrice == "0") {
                                        findViewById<TextView>(R.id.tv_old_price).gone()
                                        findViewById<TextView>(R.id.tv_price).text =
                                            "¥" + tempData.price
                                    } else {
                                        findViewById<TextView>(R.id.tv_old_price).visible()
                                        findViewById<TextView>(R.id.tv_old_price).text =
                                            "¥" + tempData.price
                                        findViewById<TextView>(R.id.tv_price).text =
                                            "¥" + tempData.discountPrice
                                    }
                                    initPrice = tempData.price ?: ""
                                    responsePriceModel = tempData
                                    sharePrice = tempData.sharePrice ?: "0"
                                    shareFinalPrice = tempData.shareFinalPrice ?: "0"
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }

                            }

                        }
                    }
                }
            }
        }
        // Loading shows the progress dialog, and both Error and Success dismiss it. Only a payload
        // with code 200 is treated as an accepted order.
        viewModel.carSubmitOrderData.observe(this) {
            it.let {
                when (it) {
                    is VmState.Loading ->
                        showLoadingDialog()
                    is VmState.Error -> {
                        showToast(it.error.errorMsg)
                        dismissLoadingDialog()
                    }
                    is VmState.Success -> {
                        val data = it.data
                        data?.let {
                            if (data.code == 200) {
                                // Keeps the returned id, which a later submit from this screen
                                // sends back as commitOrderModel.orderId.
                                orderId = data.data
                                // The isArrivalPayment value comes from the end-address picker.
                                // "0" opens the online payment page with the order id and leaves
                                // this screen open; any other value opens the finish page and
                                // closes this activity.
                                if (commitOrderModel.isArrivalPayment == "0") {//指定在线支付
                                    startActivity(
                                        Intent(this, CarOrderPayActivity::class.java).putExtras("orderId" to data.data)
                                    )
                                } else {
                                    startActivity(
                                        Intent(this, OrderCommitFinishActivity::class.java).putExtras("isCarOrder" to true)
                                    )
                                    // Closes instances of this activity tracked by the application
                                    // as well as this one, so Back from the finish page does not
                                    // return to the form.
                                    BaseApplication.finishAct(CarActivity::class.java)
                                    finish()
                                }
                            } else {
                                // Any non-200 code shows the server's message, and the form stays
                                // filled in for a retry.
                                showToast(data.message)
                            }
                        }
                        // Runs for every Success, including a null payload, so the dialog never
                        // stays up after a reply.
                        dismissLoadingDialog()
                    }
                }
            }
        }
    }

    /**
     * Only delegates to the superclass; the new intent is not stored, so getIntent still returns
     * the launching one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Runs in this order: create the pager adapter, request and observe categories, attach the
     * sub-type list, observe sub-types, load the user profile, then obtain location. Each observer
     * leads to requestPrice, and a quote is only fetched once both coordinates exist.
     */
    override fun initData() {
        mPagerAdapter = ViewPagerAdapter(supportFragmentManager)

        // The request is sent before the observer is added; LiveData still delivers the latest
        // value once the observer is registered and active.
        viewModel.getCarInfoTwo()
        viewModel.getCarInfoTwoData.observe(this) {
            it.let {
                when (it) {
                    is VmState.Loading -> showLoadingDialog()
                    is VmState.Error -> {
                        showToast(it.error.errorMsg)
                        dismissLoadingDialog()
                    }
                    is VmState.Success -> {
                        try {
                            val data = it.data
                            data?.let { onlineGoodsList ->
                                //列表暂存数据
                                mCarInfoList = onlineGoodsList
                                // map is used only for its side effect: each category adds one
                                // fragment and one title, keeping the three lists aligned.
                                onlineGoodsList.map {
                                    fragments.add(CarFragment.newInstance(it))
                                    createTitles.add(it.zc_car_carName)
                                }
                                // Loads sub-types for the first category. An empty list makes
                                // index 0 throw; the catch then skips the pager setup below.
                                viewModel.getCarInfoThree(mCarInfoList[0].length)
                            }
                            // Also runs when data is null, binding whatever the lists already
                            // hold.
                            mPagerAdapter.setItems(fragments, createTitles)
                            findViewById<ViewPager>(R.id.viewPage).adapter = mPagerAdapter
                            // Keeps up to three pages on each side of the current one alive, so
                            // nearby category fragments are not rebuilt while swiping.
                            findViewById<ViewPager>(R.id.viewPage).offscreenPageLimit = 3
                            // Builds the tabs from the adapter's page titles; after that,
                            // selecting a tab reaches the listener added in initListener.
                            findViewById<TabLayout>(R.id.mTableLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPage))
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        dismissLoadingDialog()
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // Loading is ignored. On Success the observer replaces the sub-type list, preselects the
        // first entry, scrolls to the start and requests a new quote for that selection.
        viewModel.getCarInfoThreeData.observe(this) {
            it.let {
                when (it) {
                    is VmState.Loading ->
                        return@observe
                    is VmState.Error -> {
                        showToast(it.error.errorMsg)
                    }
                    is VmState.Success -> {
                        try {
                            val data = it.data
                            if (data != null) {
                                carTypeList.clear()
                                // Preselecting the first sub-type means requestPrice has at least
                                // one id. An empty list throws here, and the catch leaves the
                                // previous list in place.
                                data[0].isSelect = true
                                carTypeList.addAll(data)
                                findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
                                listAdapter.setList(carTypeList)
                                requestPrice()
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Prefills the sender from the profile; the phone is always copied, and the name only when
        // it is non-empty.
        viewModel.userInfo()
        viewModel.userInfoData.observe(this) {
            it.let {
                when (it) {
                    is VmState.Loading ->
                        return@observe
                    is VmState.Error -> {
                        showToast(it.error.errorMsg)
                    }
                    is VmState.Success -> {
                        val data = it.data
                        if (data != null) {
                            if (data.userName != null && data.userName != "") {
                                // A blank profile name keeps the earlier sender name, so the
                                // submit check on "" can still send the user to the start-address
                                // page.
                                commitOrderModel.senderUserName = data.userName!!
                            }
                            commitOrderModel.senderPhone = data.userPhone
                        }
                    }
                }
            }
        }

        //获取经纬度
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
            // Permission is already held, so location is fetched without the explanatory dialog.
            getPositionData()
        } else {
            // The explanatory dialog appears only when
            // PermissionManagerUtils.isRequestPermission(permission_position_status) is true; otherwise nothing is
            // requested and the start address stays empty.
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_position_status)) {
                MessageDialog.build()
                    .setTitle("提示")
                    .setMessage("是否允许" + ConstantsVal.getAppName(this) + "获取当前位置？")
                    .setOkButton("确定", OnDialogButtonClickListener<MessageDialog> { dialog, v ->

                        dialog.dismiss()
                        // Confirming leads to the system permission request inside
                        // getPositionData; cancelling just closes the dialog.
                        getPositionData()
                        false
                    })
                    .setCancelButton("取消", OnDialogButtonClickListener<MessageDialog> { dialog, v ->
                        dialog.dismiss()
                        false
                    })
                    .setCancelable(false)
                    .show()
            }
        }

    }

    /**
     * Searches asynchronously for points of interest near the given point and sends the results to
     * onPoiSearched on this activity. The query has an empty keyword and an empty city, so it is
     * limited only by the fixed type list and the circle.
     */
    fun queryLatLong(latitude: Double, longitude: Double) {
        val query: PoiSearch.Query =
            PoiSearch.Query("", "170000|050000|120000|070000|050101|030000|010000|020000|060000|120201|120302|141400|141200|170100|060101|050101|110101|150500|160200|190600|080000|050000|090000", "")
        // Asks for the first page of up to 50 results.
        query.setPageSize(50)
        query.setPageNum(1)
        val poiSearch: PoiSearch = PoiSearch(this, query)
        // The search circle is centred on the located point with a radius of 1000 metres.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 1000)

        // 设置返回的监听的结果数据
        poiSearch.setOnPoiSearchListener(this)
        // 开始搜索
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {

    }

    /**
     * Uses the first returned POI as the start: its snippet replaces startAddressStreet, and its
     * title becomes hairName in both models and the label. This result arrives after the location
     * callback, so it overwrites the poiName set there. An empty result keeps the values from
     * location.
     */
    override fun onPoiSearched(poiResult: PoiResult?, code: Int) {
        Log.e("syy", "syy=activity=onPoiSearched==" + poiResult?.pois?.size)
        if (poiResult != null && !poiResult.pois.isNullOrEmpty()) {
            val item = poiResult.pois[0]
            Log.e("syy", "syy=activity==ttt" + item.title + "  " + item.latLonPoint.latitude + " " + item.latLonPoint.longitude)
            startAddressStreet = item.snippet
            commitOrderModel.hairName = item.title
            requestModel.hairName = item.title
            findViewById<TextView>(R.id.tv_address_start).text = item.title
        }
    }

    /**
     * Requests fine location through XXPermissions. Only a full grant fetches a location fix,
     * which fills the start fields of both models and starts the nearby POI search.
     */
    private fun getPositionData() {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        RxLocationUtils.getLocationData(this@CarActivity, true) {
                            // For these four municipalities the text before "市" is kept, so "北京市"
                            // becomes "北京"; other provinces are stored unchanged.
                            if (it.province == "上海市" || it.province == "天津市" || it.province == "重庆市" || it.province == "北京市") {
                                requestModel.province = it.province?.split("市")!![0]
                            } else {
                                requestModel.province = it.province
                            }
                            // Provisional street text, replaced by the POI snippet if the search
                            // returns anything.
                            startAddressStreet = it.street + it.streetNum
                            // Starts before the remaining fields are set; its callback runs later
                            // and overrides hairName and the street.
                            queryLatLong(it.latitude, it.longitude)//查询附近的 POI 作为起点地址
                            requestModel.city = it.city
                            requestModel.area = it.district

                            // Coordinates are stored as strings; requestPrice treats an empty
                            // longitude as no start point.
                            requestModel.longitude = it.longitude.toString()
                            requestModel.latitude = it.latitude.toString()

                            // Copies the start fields into the order as well, so submit does not
                            // depend on the picker having been opened.
                            commitOrderModel.hairName = it.poiName
                            commitOrderModel.province = requestModel.province
                            commitOrderModel.city = requestModel.city
                            commitOrderModel.area = requestModel.area
                            commitOrderModel.latitude = requestModel.latitude
                            commitOrderModel.longitude = requestModel.longitude
                        }
                    }
                }

                // A denial changes nothing: longitude stays "", so requestPrice sends no quote
                // until the user picks a start address by hand.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {

                }
            })
    }

    /**
     * Wires the mode switch, tab navigation, address pickers, cargo inputs, sub-type checkboxes,
     * history toggle and submit; most of these end in requestPrice.
     */
    override fun initListener() {
        // Switches to dedicated-line mode with orderPriceType "1" and isSpellCar "0". The views
        // change only when coming from carpool, and the price text resets before a new quote is
        // requested.
        findViewById<LinearLayout>(R.id.ll_select_zc).click {
            if (!isZcType) {
                findViewById<ImageView>(R.id.img_zc).setImageResource(R.mipmap.checkbox_selected)
                findViewById<ImageView>(R.id.img_pc).setImageResource(R.mipmap.checkbox_empty)
                findViewById<LinearLayout>(R.id.ll_pc).gone()
                findViewById<LinearLayout>(R.id.ll_distance).visible()
                findViewById<LinearLayout>(R.id.ll_content).visible()
            }
            isZcType = true
            requestModel.orderPriceType = "1"
            requestModel.isSpellCar = "0"
            findViewById<TextView>(R.id.tv_price).text = "暂无价格"
            requestPrice()
        }
        // Switches to carpool with orderPriceType "2" and isSpellCar "1". This shows the cargo
        // inputs, hides distance and content, and requests a quote that needs weight and volume.
        findViewById<LinearLayout>(R.id.ll_select_pc).click {
            if (isZcType) {
                findViewById<ImageView>(R.id.img_pc).setImageResource(R.mipmap.checkbox_selected)
                findViewById<ImageView>(R.id.img_zc).setImageResource(R.mipmap.checkbox_empty)
                findViewById<LinearLayout>(R.id.ll_pc).visible()
                findViewById<LinearLayout>(R.id.ll_distance).gone()
                findViewById<LinearLayout>(R.id.ll_content).gone()
            }
            isZcType = false
            requestModel.orderPriceType = "2"
            requestModel.isSpellCar = "1"
            findViewById<TextView>(R.id.tv_price).text = "暂无价格"
            requestPrice()
        }

        // Moves one tab left and stops at 0; selecting the tab triggers the tab listener.
        findViewById<ImageView>(R.id.img_left).click {
            if (carSelectIndex > 0) {
                carSelectIndex--
                findViewById<TabLayout>(R.id.mTableLayout).getTabAt(carSelectIndex)?.select()
            }
        }
        // Moves one tab right and stops at the last page; with 4 fragments, index 3 is the limit.
        findViewById<ImageView>(R.id.img_right).click {
            if (carSelectIndex + 1 < fragments.size) {
                carSelectIndex++
                findViewById<TabLayout>(R.id.mTableLayout).getTabAt(carSelectIndex)?.select()
            }
        }
        // Keeps carSelectIndex in step for both swipes and arrows, sets carType from the
        // category's childOne, and reloads sub-types using its length. The sub-type observer then
        // requests a new quote.
        findViewById<TabLayout>(R.id.mTableLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                carSelectIndex = tab!!.position
                requestModel.carType = mCarInfoList[carSelectIndex].childOne
                viewModel.getCarInfoThree(mCarInfoList[carSelectIndex].length)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        findViewById<LinearLayout>(R.id.ll_address_start).click {
            selectAddress(true)
        }
        findViewById<LinearLayout>(R.id.ll_address_end).click {
            selectAddress(false)
        }
        // Every change to the weight stores the raw text and requests a new quote; in carpool mode
        // an empty field shows a toast and clears the quote.
        findViewById<EditText>(R.id.et_gj).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                try {
                    requestModel.spellWeight = editable.toString()
                    requestPrice()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Volume is handled the same way as weight, including the carpool check for empty input.
        findViewById<EditText>(R.id.et_tj).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                try {
                    requestModel.spellVolume = editable.toString()
                    requestPrice()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Checks login, a current quote and a sender name in that order, then copies the quote
        // fields into commitOrderModel and sends the order.
        findViewById<TextView>(R.id.tv_submit).click {
            if (!App.isLogin()) {
                startActivity(Intent(this, UserLoginActivity::class.java).putExtras())
                return@click
            }
            // responsePriceModel is null when no sub-type is selected, carpool inputs are missing,
            // or the server returned no quote.
            if (responsePriceModel == null) {
                showToast("暂无价格")
                return@click
            }
            requestModel.hairName = findViewById<TextView>(R.id.tv_address_start).text.toString()
            requestModel.harvestName = findViewById<TextView>(R.id.tv_address_end).text.toString()
            requestModel.isShare = isShare
            requestModel.sharePrice = sharePrice
            //提交发货
            if (commitOrderModel.senderUserName == ""
            ) {
                // Opens the start-address picker so the missing sender name can be entered there.
                showToast("请输入发件人姓名")
                selectAddress(true)
                return@click
            }
            // Dedicated-line orders send fixed totals of "1"; carpool orders need a cargo count,
            // while weight and volume come from requestModel.
            if (requestModel.isSpellCar != "1") {
                commitOrderModel.totalNumber = "1"
                commitOrderModel.totalWeight = "1"
                commitOrderModel.totalVolume = "1"
            } else {
                if (findViewById<EditText>(R.id.et_hw_num).text.toString() == "") {
                    showToast("请输入货物数量")
                    return@click
                }
                commitOrderModel.totalNumber = findViewById<EditText>(R.id.et_hw_num).text.toString()
            }
            commitOrderModel.spellWeight = requestModel.spellWeight
            commitOrderModel.spellVolume = requestModel.spellVolume
            commitOrderModel.carType = requestModel.carType
            // vehicleType and zcCarChildId both receive the comma-joined sub-type ids built in
            // requestPrice.
            commitOrderModel.vehicleType = requestModel.zcCarChildId
            commitOrderModel.packageType = ""
            commitOrderModel.articlesName = ""
            commitOrderModel.isSpellCar = requestModel.isSpellCar
            commitOrderModel.zid = requestModel.zid
            commitOrderModel.zids = requestModel.zids
            commitOrderModel.zcCarChildId = requestModel.zcCarChildId
            commitOrderModel.orderPriceType = requestModel.orderPriceType
            // Non-null here because of the check above; a missing distance becomes "0".
            commitOrderModel.distance = responsePriceModel!!.distance ?: "0"
            commitOrderModel.userId = App.getId()
            commitOrderModel.isShare = requestModel.isShare
            commitOrderModel.sharePent = requestModel.sharePrice
            // Street and detail are joined with no separator, so "Main St 5" and "Unit 3" become
            // "Main St 5Unit 3".
            commitOrderModel.senderDetailAddress = startAddressStreet + startAddressDetail
            commitOrderModel.harvestDetailAddress = endAddressStreet + endAddressDetail
            // Empty on the first submit; after a successful submit it carries the returned id.
            commitOrderModel.orderId = orderId
            // The order is sent only from the callback passed to checkCertificate.
            CertificateCheckUtil.checkCertificate(this@CarActivity) {
                viewModel.carSubmitOrder(commitOrderModel)
            }

        }
        // Child clicks reach the listener below only for views registered here.
        listAdapter.addChildClickViewIds(R.id.cb_car_type_select)
        listAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Toggles one sub-type, so any number can be selected. When none are selected,
                // requestPrice clears the quote and submit is refused.
                val item = adapter.getItem(position) as CarInfoThreeModel
                when (view.id) {
                    R.id.cb_car_type_select -> {
                        item.isSelect = !item.isSelect
                        listAdapter.notifyDataSetChanged()
                        requestPrice()
                    }
                }
            }
        })
        // Shows or hides the history list and flips the arrow icon to match.
        findViewById<ImageView>(R.id.img_history_arrow).click {
            if (findViewById<RecyclerView>(R.id.rv_history).visibility == View.VISIBLE) {
                findViewById<RecyclerView>(R.id.rv_history).gone()
                findViewById<ImageView>(R.id.img_history_arrow).setImageResource(R.mipmap.ic_down)
            } else {
                findViewById<ImageView>(R.id.img_history_arrow).setImageResource(R.mipmap.ic_up)
                findViewById<RecyclerView>(R.id.rv_history).visible()
            }
        }
    }

    /**
     * Opens SelectStartMapActivity with the current contact and coordinates for the start or end
     * side. isSelectMap is true when no coordinates exist yet. A returned CarAddressSaveModel is
     * written into both models, and any non-null result then triggers a new quote.
     */
    fun selectAddress(isStartAddress: Boolean) {
        if (isStartAddress) {
            val addressInfo = CarAddressSaveModel()
            var isSelectMap = false
            // An empty longitude means no start point is known, for example when location was
            // denied, so the picker is asked to open on the map.
            if (commitOrderModel.longitude != "") {
                addressInfo.latitude = commitOrderModel.latitude
                addressInfo.longitude = commitOrderModel.longitude
            } else {
                isSelectMap = true //未选择 去选择地图
            }
            addressInfo.contactPhone = commitOrderModel.senderPhone
            addressInfo.contactName = commitOrderModel.senderUserName
            addressInfo.detailAddress = startAddressDetail
            // The spread operator passes the three key-value pairs as varargs extras.
            ActivityMessenger.startActivityForResult(this, SelectStartMapActivity::class.java, *arrayOf("isStartAddress" to isStartAddress, "isSelectMap" to isSelectMap, "addressModel" to addressInfo)) {

                if (it != null) {
                    val addressModel =
                        it.getParcelableExtra<CarAddressSaveModel>("addressModel")

                    addressModel?.let {
                        //选择地址返回
                        startAddressStreet = it.addressSnip
                        commitOrderModel.province = addressModel.province
                        commitOrderModel.city = addressModel.city
                        commitOrderModel.area = addressModel.area
                        commitOrderModel.latitude = addressModel.latitude
                        commitOrderModel.longitude = addressModel.longitude
                        commitOrderModel.senderUserName = addressModel.contactName
                        commitOrderModel.senderPhone = addressModel.contactPhone
                        startAddressDetail = addressModel.detailAddress
                        commitOrderModel.hairName = addressModel.addressName

                        requestModel.province = addressModel.province
                        requestModel.city = addressModel.city
                        requestModel.area = addressModel.area
                        requestModel.longitude = addressModel.longitude
                        requestModel.latitude = addressModel.latitude
                        requestModel.hairName = addressModel.addressName
                        findViewById<TextView>(R.id.tv_address_start).text = addressModel.addressName
                    }

                    // Requests a quote for any non-null result, even one without an address model.
                    requestPrice()
                }
            }
        } else {
            //收货地址
            val addressInfo = CarAddressSaveModel()
            var isSelectMap = false
            // Same rule as the start side: no end longitude yet means the picker opens on the map.
            if (commitOrderModel.harvestLongitude != "") {
                addressInfo.latitude = commitOrderModel.harvestLatitude
                addressInfo.longitude = commitOrderModel.harvestLongitude
            } else {
                isSelectMap = true
            }
            addressInfo.contactPhone = commitOrderModel.harvestPhone
            addressInfo.contactName = commitOrderModel.harvestUserName
            addressInfo.detailAddress = endAddressDetail
            addressInfo.time = commitOrderModel.time
            addressInfo.isArrivalPayment = commitOrderModel.isArrivalPayment
            addressInfo.remarks = commitOrderModel.remarks
            ActivityMessenger.startActivityForResult(this, SelectStartMapActivity::class.java, *arrayOf("isStartAddress" to isStartAddress, "isSelectMap" to isSelectMap, "addressModel" to addressInfo)) {

                if (it != null) {
                    val addressModel =
                        it.getParcelableExtra<CarAddressSaveModel>("addressModel")

                    addressModel?.let {
                        //选择地址返回
                        endAddressStreet = it.addressSnip
                        commitOrderModel.harvestProvince = addressModel.province
                        commitOrderModel.harvestCity = addressModel.city
                        commitOrderModel.harvestArea = addressModel.area
                        commitOrderModel.harvestName = addressModel.addressName
                        commitOrderModel.harvestLatitude = addressModel.latitude
                        commitOrderModel.harvestLongitude = addressModel.longitude
                        commitOrderModel.harvestUserName = addressModel.contactName
                        commitOrderModel.harvestPhone = addressModel.contactPhone
                        endAddressDetail = addressModel.detailAddress
                        commitOrderModel.time = addressModel.time
                        // This value decides whether a successful order opens online payment or
                        // the finish page.
                        commitOrderModel.isArrivalPayment = addressModel.isArrivalPayment
                        commitOrderModel.remarks = addressModel.remarks

                        requestModel.endProvince = addressModel.province
                        requestModel.endCity = addressModel.city
                        requestModel.endArea = addressModel.area
                        requestModel.harvestLongitude = addressModel.longitude
                        requestModel.harvestLatitude = addressModel.latitude
                        requestModel.harvestName = addressModel.addressName
                        findViewById<TextView>(R.id.tv_address_end).text = addressModel.addressName

                    }
                    requestPrice()
                }
            }
        }
    }

    /**
     * Rebuilds the selected ids from carTypeList and asks for a quote only when a sub-type is
     * selected and both start and end longitudes are set. For example, selected items with child
     * ids 12 and 15 give zcCarChildId "12,15" and zid set to the first id. With nothing selected,
     * the price views and quote are cleared.
     */
    fun requestPrice() {
        // Cleared first so repeated calls do not pile up ids from earlier selections.
        requestModel.zids.clear()
        var zidsStr = ""
        carTypeList.map {
            if (it.isSelect) {
                requestModel.zids.add(it.id)
                if (zidsStr == "") zidsStr += it.zc_car_child_id
                else zidsStr += "," + it.zc_car_child_id
            }
        }
        if (requestModel.zids.isNotEmpty()) {
            requestModel.zid = requestModel.zids[0]
            requestModel.zcCarChildId = zidsStr
            if (requestModel.isSpellCar == "1") {//拼车
                // Without both endpoints, nothing is sent and the price views keep whatever they
                // showed before.
                if (requestModel.longitude == "" || requestModel.harvestLongitude == "") {

                } else {
                    // Carpool quotes need weight and volume. These checks read the EditTexts
                    // directly and clear the stored quote, so submit is refused until both are
                    // filled in.
                    if (findViewById<EditText>(R.id.et_gj).text.toString() == "") {
                        showToast("请输入货物重量")
                        responsePriceModel = null
                        return
                    }
                    if (findViewById<EditText>(R.id.et_tj).text.toString() == "") {
                        showToast("请输入货物体积")
                        responsePriceModel = null
                        return
                    }
                    viewModel.getCarPrice(requestModel)
                }
            } else {//专线

                // Dedicated-line quotes need only both endpoints.
                if (requestModel.longitude == "" || requestModel.harvestLongitude == "") {
                } else {
                    viewModel.getCarPrice(requestModel)
                }
            }
        } else {
            // No selection: ids and display are reset, and responsePriceModel is cleared so submit
            // shows a toast instead.
            requestModel.zid = ""
            requestModel.zcCarChildId = ""
            findViewById<TextView>(R.id.tv_yflc).text = "运费里程:0公里"
            findViewById<TextView>(R.id.tv_price).text = "暂无价格"
            findViewById<TextView>(R.id.tv_old_price).gone()
            responsePriceModel = null
            findViewById<LinearLayout>(R.id.ll_distance).gone()
        }
    }

    /**
     * Layout that supplies every view id looked up in this activity.
     */
    override fun getLayoutID() = R.layout.activity_car

    /**
     * No launch extras are read.
     */
    override fun getBundleExtras(extras: Bundle?) {}

    /**
     * Calls super first, then forwards every result to UMShareAPI so share callbacks started from
     * this screen can finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { //进行分享回调
        super.onActivityResult(requestCode, resultCode, data)
        val shareAPI: UMShareAPI = UMShareAPI.get(this)
        shareAPI.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Creates the activity-scoped HomeViewModel that every observer and request in this activity
     * uses.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
