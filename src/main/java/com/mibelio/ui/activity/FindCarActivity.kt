/*
 * Lets the user set up a freight order and keeps a live price quote for it. The inputs are pickup
 * and delivery points, a vehicle category tab, one or more car sub-types, and, in pooled mode,
 * cargo weight and volume. All inputs go into one shared CarSelectPriceRequestModel. Data flows
 * like this: the category list builds the tabs and loads sub-types, the sub-type observer
 * preselects the first one and calls requestPrice, and requestPrice asks UserViewModel for a price
 * once coordinates exist. The price observer fills the views and responsePriceModel, and submit
 * forwards both models to CheckCarOrderActivity. viewModel is lateinit, so initViewModel must run
 * before initData or initListener use it.
 */
package com.mibelio.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.umeng.socialize.UMShareAPI
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.old.ShareCarDialog
import com.mibelio.model.CarHistoryAddressModel
import com.mibelio.model.CarInfoThreeModel
import com.mibelio.model.CarInfoTwoModel
import com.mibelio.model.CarOrderDetailModel
import com.mibelio.model.CarSelectPriceRequestModel
import com.mibelio.model.CarSelectPriceResponseModel
import com.mibelio.model.CarSubmitOrderModel
import com.mibelio.regexp.GPattern
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.ReceivePersonHistoryAdapter
import com.mibelio.ui.adapter.ViewPagerAdapter
import com.mibelio.ui.adapter.findCar.CarTypeAdapter
import com.mibelio.ui.fragment.CarFragment
import com.mibelio.utils.CommonUtils
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_find_car.*
import java.util.regex.Pattern

/**
 * Screen state lives in plain fields that several listeners read and write. Every change to an
 * input ends in requestPrice, so the visible price always reflects the latest requestModel.
 */
class FindCarActivity : MyBaseActivity() {
    /**
     * Position of the selected tab; it indexes mCarInfoList, which has the same order as the tabs.
     */
    private var carSelectIndex = 0
    /**
     * Only set in onNewIntent and forwarded unchanged on submit; it stays null when the activity
     * was never re-delivered an intent.
     */
    private var commitModel: CarSubmitOrderModel? = null

    private var index = 0

    /**
     * Set by the isShareOpenData observer; shareMoneyDialog offers the shared price only while
     * this is true.
     */
    private var isShareMoneyOpen = false

    private lateinit var mPagerAdapter: ViewPagerAdapter
    /**
     * The last price shown. Null means there is no usable price, and submit then shows a toast
     * instead of continuing.
     */
    private var responsePriceModel: CarSelectPriceResponseModel? = null
    /**
     * Built once on first use and reused, so the confirm callback always writes to this activity's
     * fields.
     */
    var payAgainDialog: ShareCarDialog? = null

    private lateinit var viewModel: UserViewModel

    /**
     * Read from extras; the value 1 opens the screen directly in pooled mode.
     */
    private var selectIndex = 0

    /**
     * Category list from carInfoTwoData. The tab listener reads childOne and length from it by tab
     * position.
     */
    private var mCarInfoList: List<CarInfoTwoModel> = ArrayList()
    override fun initView() {
        setTopTitle("找车")
    }

    /**
     * A non-empty value means the screen is refilled from that earlier order instead of starting
     * blank.
     */
    private var orderId = ""

    /**
     * Missing extras fall back to "" and 0, which means a new order in the default whole-car mode.
     */
    override fun getBundleExtras(extras: Bundle?) {
        orderId = extras?.getString("orderId") ?: ""
        selectIndex = extras?.getInt("selectIndex", 0) ?: 0
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_find_car
    }

    /**
     * A re-delivered intent starts a fresh quote. The share flags and prices are cleared first so
     * an earlier share choice does not carry over, then the price is requested again with the
     * current requestModel.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        isShare = "0"
        sharePrice = ""
        shareFinalPrice = ""
        initPrice =""
        if (intent != null) {
            commitModel = intent.getParcelableExtra("commitModel")
            requestPrice()
        }

        Log.e("syy", "syy====new Intent")
    }


    /**
     * Titles and fragments are appended in the same loop, so title i labels page i.
     */
    private val createTitles: MutableList<String> = ArrayList()
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Starts the data loads and registers their observers. Each observer feeds the next step:
     * categories, then sub-types, then price.
     */
    override fun initData() {
        // This view holds the undiscounted price, drawn struck through whenever a discount is
        // shown next to it.
        tv_yh_price.paint.flags = tv_yh_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        // With an order id the fields come from that order. Otherwise an info dialog is shown: 12
        // by default, 13 when selectIndex is 1. Pooled mode is set up the same way pcClick does
        // it, except that no price is requested yet.
        if (orderId != "") {
            searchLastOrder()
        } else {
            var msg = 12
            if (selectIndex == 1) {
                msg = 13
                tv_zc_selected.gone()
                tv_pc_unselect.gone()
                tv_zc_unselect.visible()
                tv_pc_selected.visible()
                ll_content.gone()
                ll_pc_info.visible()
                // "2" and "1" are the same pooled-mode values that pcClick writes; the whole-car
                // button writes "1" and "0" back.
                requestModel.orderPriceType = "2"
                requestModel.isSpellCar = "1"
                tv_price.text = "暂无价格"
                tv_yh_price.gone()
                ll_distance.gone()
            }
            CommonUtils.showInfoDialog(msg, this, FindCarLocateStartAction(this))
        }

        mPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        // The request is sent before the observer is registered. LiveData still delivers its
        // latest value to a new observer, so an early result is not lost.
        viewModel.carInfoTwo()
        viewModel.carInfoTwoData.observe(this, Observer { carInfoTwoModels ->
            try {
                if (carInfoTwoModels != null) {
                    mCarInfoList = carInfoTwoModels
                    for (carInfoTwoModel in carInfoTwoModels) {
                        fragments.add(CarFragment.newInstance(carInfoTwoModel))
                        createTitles.add(carInfoTwoModel.zc_car_carName)
                    }
                    // Loads sub-types for the first category, which matches the first tab. On an
                    // empty list the index throws, and the catch skips the pager setup.
                    viewModel.carInfoThree(carInfoTwoModels[0].length)
                }
                mPagerAdapter.setItems(fragments, createTitles)
                viewPage.adapter = mPagerAdapter
                // Keeps up to three pages on each side of the current one alive instead of
                // recreating them.
                viewPage.offscreenPageLimit = 3
                // Creates one tab per adapter page with the matching title. Selecting a tab
                // triggers the listener registered in initListener.
                mTableLayout.setupWithViewPager(viewPage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        rv_list.adapter = listAdapter
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_list.layoutManager = linearLayoutManager
        // carTypeList is refilled in place because listAdapter was built on this same list object.
        // The first type is marked selected before it is added, so requestPrice finds at least one
        // id and can quote straight away.
        viewModel.carInfoThreeData.observe(this, Observer {
            if (it != null) {
                try {
                    carTypeList.clear()
                    if (it.isNotEmpty()) {
                        it[0].isSelect = true
                    }
                    carTypeList.addAll(it)
                    rv_list.scrollToPosition(0)
                    listAdapter.setList(carTypeList)
                    requestPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        })

        // The history list stays hidden until the arrow is tapped. Its observer only replaces the
        // data when the result is non-empty.
        rv_history.adapter = historyReceivePersonAdapter

        viewModel.carHistoryAddress(App.id)
        viewModel.carHistoryAddressData.observe(this, Observer {
            if (it != null) {
                if (it.size > 0) {
                    historyReceivePersonAdapter.setList(it)
                }
            }
        })

        // A "1" result enables the share offer and its description text; any other non-null value
        // disables both. A null result leaves the current state unchanged.
        viewModel.isShareOpenNew("11")
        viewModel.isShareOpenData.observe(this, Observer {
            if (it != null) {
                if (it == "1") {
                    isShareMoneyOpen = true
                    tv_hd_desc.visible()
                } else {
                    isShareMoneyOpen = false
                    tv_hd_desc.gone()
                }
            }
        })
    }

    /**
     * The one request object shared by the listeners, requestPrice, addressResolution and
     * searchLastOrder. Submit passes it on to the next screen.
     */
    var requestModel = CarSelectPriceRequestModel()
    /**
     * These come from the last price response and default to "0" when the response field is null.
     * isShare becomes "1" only through the share dialog's confirm callback, and initPrice keeps
     * the plain price.
     */
    var sharePrice = ""
    var shareFinalPrice = ""
    var isShare = "0"
    var initPrice = ""
    /**
     * Registers every user action. Each action that changes a price input updates requestModel and
     * then calls requestPrice.
     */
    override fun initListener() {
        tv_pc_unselect.click {
            pcClick()
        }
        // Switches back to whole-car mode. The price text is cleared before repricing so a pooled
        // quote is not shown under the new mode.
        tv_zc_unselect.click {
            tv_zc_selected.visible()
            tv_pc_unselect.visible()
            tv_zc_unselect.gone()
            tv_pc_selected.gone()
            ll_content.visible()
            ll_pc_info.gone()
            requestModel.orderPriceType = "1"
            requestModel.isSpellCar = "0"
            tv_price.text = "暂无价格"
            tv_yh_price.gone()
            ll_distance.gone()
            requestPrice()
        }
        // Each listener opens the map picker and applies the picked pickup or delivery point.
        tv_start_address.click(FindCarStartAddressListener(this))
        tv_end_address.click(FindCarEndAddressListener(this))

        // Selecting a tab sets carType and reloads the sub-types for that category. Repricing
        // happens later, when the carInfoThreeData observer receives the new list.
        mTableLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) { //选中了tab的逻辑
                carSelectIndex = tab.position
                requestModel.carType = mCarInfoList[carSelectIndex].childOne
                viewModel.carInfoThree(mCarInfoList[carSelectIndex].length)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                //没有选中tab的逻辑
            }

            override fun onTabReselected(tab: TabLayout.Tab) { //重复选中了tab的逻辑
            }
        })


        // afterTextChanged runs on every edit, so each keystroke stores the raw text and asks for
        // a new price. An empty field makes requestPrice stop with a toast in pooled mode.
        et_gj.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    requestModel.spellWeight = editable.toString()
                    requestPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        // Same pattern for volume: the raw text goes into spellVolume and the price is requested
        // again.
        et_tj.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    requestModel.spellVolume = editable.toString()
                    requestPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        listAdapter.addChildClickViewIds(R.id.cb_car_type_select)
        // Toggling a checkbox only flips isSelect on that model. requestPrice then rebuilds the id
        // list from carTypeList, so unchecking the last type clears the price.
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as CarInfoThreeModel
            when (view.id) {
                R.id.cb_car_type_select -> {
                    model.isSelect = (view as CheckBox).isChecked;
                    requestPrice()
                }
            }
        }


        // The checks run in order: agreement box, then login, then an existing price. The address
        // texts and share values are copied into requestModel just before the next screen starts,
        // so it sees the current inputs.
        tv_submit.click {
            if (cb_select.isChecked) {
                if (!App.isLogin()) {
                    startActivity(Intent(this, UserLoginActivity::class.java).putExtras())
                } else {
                    if (responsePriceModel != null) {
                        requestModel.hairName = tv_start_address.text.toString()
                        requestModel.harvestName = tv_end_address.text.toString()
                        requestModel.isShare = isShare;
                        requestModel.sharePrice = sharePrice;
                        val intent =
                            Intent(this, CheckCarOrderActivity::class.java).putExtras(
                                "requestModel" to requestModel,
                                "responsePriceModel" to responsePriceModel,
                                "commitModel" to commitModel
                            )
                        startActivity(intent)
                    } else {
                        showToast("暂无价格")
                    }
                }
            } else {
                showToast("请勾选协议")
            }
        }

        // The four links each open WebViewActivity with a link and title taken from ConstantsVal
        // or literal text.
        tkjtj.click {
            val intent =
                Intent(this, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.userProtocol,
                    "title" to "条款及条件"
                )
            startActivity(intent)
        }

        yszc.click {
            val intent =
                Intent(this, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.privacyPolicy,
                    "title" to "隐私政策"
                )
            startActivity(intent)
        }
        go_fw.click {
            val intent = Intent(this, WebViewActivity::class.java).putExtras(
                "link" to ConstantsVal.transportHtml,
                "title" to ConstantsVal.getAppName(this) + "运输协议"
            )
            startActivity(intent)
        }

        go_aqsz.click {
            val intent = Intent(this, WebViewActivity::class.java).putExtras(
                "link" to ConstantsVal.userSafeHtml,
                "title" to "用户安全守则"
            )
            startActivity(intent)
        }

        // Toggles the history list and swaps the arrow icon to match its new visibility.
        img_history_arrow.click {
            if (rv_history.visibility == View.VISIBLE) {
                rv_history.gone()
                img_history_arrow.setImageResource(R.mipmap.ic_down)
            } else {
                img_history_arrow.setImageResource(R.mipmap.ic_up)
                rv_history.visible()
            }
        }
        // The price result is a map keyed by mode. The key is "CarpoolPrice" when isSpellCar is
        // "1" and "VehiclePrice" otherwise. A null result clears the distance and price and sets
        // responsePriceModel to null.
        viewModel.carSelectPriceData
            .observe(this, Observer<Map<String, CarSelectPriceResponseModel>?> {
                if (it == null) {
                    responsePriceModel = null
                    tv_yflc.text = "运费里程:0公里"
                    tv_price.text = "暂无价格"
                    tv_yh_price.gone()
                    ll_distance.gone()
                } else {
                    ll_distance.visible()
                    if (requestModel.isSpellCar == "1") {
                        try {
                            // If the key is missing, the !! throws before anything is stored, and
                            // the catch leaves the previous responsePriceModel as it was.
                            val it1 = it["CarpoolPrice"]
                            tv_yflc.text = "运费里程:" + it1!!.distance + "公里"
                            // For example, price 300 with discountPrice 260 shows 300 struck
                            // through and 260 as the price. A discountPrice of "0" or null shows
                            // only 300.
                            if (it1.discountPrice != null && it1.discountPrice != "0") {
                                tv_yh_price.visible()
                                tv_yh_price.text = it1.price.toString()
                                tv_price.text = it1.discountPrice.toString()
                            } else {
                                tv_yh_price.gone()
                                tv_price.text = it1.price.toString()
                            }
                            initPrice = it1.price ?: ""
                            responsePriceModel = it1
                            sharePrice = it1.sharePrice ?: "0"
                            shareFinalPrice = it1.shareFinalPrice ?: "0"
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            val it1 = it["VehiclePrice"]
                            tv_yflc.text = "运费里程:" + it1!!.distance + "公里"
                            if (it1!!.discountPrice != null && it1!!.discountPrice != "0") {
                                tv_yh_price.visible()
                                tv_yh_price.text = it1!!.price.toString()
                                tv_price.text = it1!!.discountPrice.toString()
                            } else {
                                tv_yh_price.gone()
                                tv_price.text = it1!!.price.toString()
                            }
                            initPrice = it1!!.price ?: ""
                            responsePriceModel = it1
                            sharePrice = it1.sharePrice ?: "0"
                            shareFinalPrice = it1.shareFinalPrice ?: "0"
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Runs after every non-null result, so isShare is reset to "0" and the share
                    // offer may appear again for each new quote.
                    shareMoneyDialog()

                }
            })

        // Filling the delivery point from history writes the same fields as address parsing,
        // including coordinates, so the quote can be requested at once. The list then collapses.
        historyReceivePersonAdapter.setOnItemClickListener { adapter, view, position ->
            val addressModel = historyReceivePersonList[position]
            tv_end_address.text = addressModel.endDetailed
            requestModel.endProvince = addressModel.endProvince
            requestModel.endCity = addressModel.endCity
            requestModel.endArea = addressModel.endArea
            requestModel.harvestLongitude = addressModel.harvestLongitude
            requestModel.harvestLatitude = addressModel.harvestLatitude
            requestPrice()
            rv_history.gone()
            img_history_arrow.setImageResource(R.mipmap.ic_down)
        }

    }


    /**
     * Resets isShare on every call. The dialog only appears when sharing is enabled and the user
     * is logged in. Confirming shares to WeChat, and only a completed share sets isShare to "1"
     * and shows shareFinalPrice; cancelling does nothing, so isShare stays "0".
     */
    private fun shareMoneyDialog() {
        isShare = "0";
        if (isShareMoneyOpen && App.isLogin()) {
            if (payAgainDialog == null) {
                payAgainDialog = ShareCarDialog(this, FindCarShareAction(this), FindCarShareCancelAction)
            }
            payAgainDialog?.show()
        }
    }

    /**
     * The adapter holds this exact list, so the observer changes it in place and then calls
     * setList.
     */
    private var carTypeList: MutableList<CarInfoThreeModel> = ArrayList()
    private val listAdapter: CarTypeAdapter by lazy { CarTypeAdapter(carTypeList) }

    /**
     * Rebuilds the selection from carTypeList on every call. zids collects the ids, and
     * zcCarChildId joins the selected zc_car_child_id values with commas. For example, child ids 5
     * and 8 give "5,8", and zid is the first id. A quote is requested only when both longitude and
     * harvestLongitude are non-empty. Without them the call does nothing.
     */
    fun requestPrice() {
        // The list is cleared first so types that were deselected since the last call drop out.
        requestModel.zids.clear()
        var zids = ""
        for (model in carTypeList) {

            if (model.isSelect) {
                requestModel.zids.add(model.id)
                if (zids == "") {
                    zids += model.zc_car_child_id
                } else {

                    zids += "," + model.zc_car_child_id

                }
            }
        }
        if (requestModel.zids.size > 0) {
            requestModel.zid = requestModel.zids[0]
            requestModel.zcCarChildId = zids


            // Pooled mode also needs weight and volume. If either field is empty, a toast appears
            // and responsePriceModel becomes null, which blocks submit, while the last price text
            // stays on screen.
            if (requestModel.isSpellCar == "1") {
                if ((requestModel.longitude != "") && (requestModel.harvestLongitude != "")) {

                    if (et_gj.text.toString() == "") {
                        showToast("请输入货物重量")
                        responsePriceModel = null
                        return
                    }

                    if (et_tj.text.toString() == "") {
                        showToast("请输入货物体积")
                        responsePriceModel = null
                        return
                    }
                    viewModel.carSelectPrice(requestModel)

                }
            } else {
                if ((requestModel.longitude != "") && (requestModel.harvestLongitude != "")) {
                    viewModel.carSelectPrice(requestModel)

                }
            }
        } else {
            // With nothing selected, every price field and view is reset, so submit shows the
            // no-price toast.
            requestModel.zid = ""
            requestModel.zcCarChildId = ""
            tv_yflc.text = "运费里程:0公里"
            tv_price.text = "暂无价格"
            tv_yh_price.gone()
            responsePriceModel = null
            ll_distance.gone()
        }

    }


    private var historyReceivePersonList: MutableList<CarHistoryAddressModel> = ArrayList()
    private val historyReceivePersonAdapter: ReceivePersonHistoryAdapter by lazy {
        ReceivePersonHistoryAdapter(
            historyReceivePersonList
        )
    }

    /**
     * Splits a free-text address into province, city and area for the pickup fields, or for the
     * delivery fields when isHavst is true. Each level falls back to the next one down when it is
     * empty: province takes city, city takes county, and area takes county, then town, then
     * village.
     */
    fun addressResolution(_address: String?, isHavst: Boolean) {
        var address = _address;
        if (address != null) {
            // The short municipality name is prepended so the province alternatives ending in 海,
            // 京, 津 or 庆 can match. For example, "上海市浦东新区" becomes "上海上海市浦东新区" and parses to
            // province 上海, city 上海市, county 浦东新区.
            if (address.contains("上海市")) {
                address = "上海" + address
            }
        }
        if (address != null) {
            if (address.contains("北京市")) {
                address = "北京" + address
            }
        }
        if (address != null) {
            if (address.contains("天津市")) {
                address = "天津" + address
            }
        }
        if (address != null) {
            if (address.contains("重庆市")) {
                address = "重庆" + address
            }
        }
        // Matcher.group(String) only exists from API 26, so older devices use GPattern instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val list = ArrayList<Any>()
            val matcher = Pattern.compile("(?<province>[^省]+省|.+自治区|.+海|.+京|.+津|.+庆)(?<city>[^市]+市|.+自治州)(?<county>[^县]+县|.+区|.+镇|.+市|.+局)?(?<town>[^区]+区|.+镇)?(?<village>.*)")
                .matcher(address)
            // The village group matches the rest of the text, so one match usually consumes the
            // whole address.
            while (matcher.find()) {
                val row: MutableMap<Any, Any?> = LinkedHashMap()
                val province = matcher.group("province")
                val city = matcher.group("city")
                val county = matcher.group("county")
                val town = matcher.group("town")
                val village = matcher.group("village")
                Log.e("syy", "syy===p" + province + " c" + city + " county" + county)
                if ((province != null) && (province != "")) {
                    if (isHavst) {
                        requestModel.endProvince = province
                    } else {
                        requestModel.province = province
                    }

                } else {
                    if ((city != null) && (city != "")) {
                        if (isHavst) {
                            requestModel.endProvince = city
                        } else {
                            requestModel.province = city
                        }
                    }
                }
                if ((city != null) && (city != "")) {
                    if (isHavst) {
                        requestModel.endCity = city
                    } else {
                        requestModel.city = city
                    }
                } else {
                    if ((county != null) && (county != "")) {
                        if (isHavst) {
                            requestModel.endCity = county
                        } else {
                            requestModel.city = county
                        }

                    }
                }
                if ((county != null) && (county != "")) {
                    if (isHavst) {
                        requestModel.endArea = county
                    } else {
                        requestModel.area = county
                    }
                } else {
                    if ((town != null) && (town != "")) {
                        if (isHavst) {
                            requestModel.endArea = town
                        } else {
                            requestModel.area = town
                        }

                    } else {
                        if ((village != null) && (village != "")) {
                            if (isHavst) {
                                requestModel.endArea = village
                            } else {
                                requestModel.area = village
                            }
                        }
                    }
                }
            }
        } else {
            // In this pattern the municipality names sit outside the province group. For a
            // municipality, province is therefore null, and the fallback writes city as the
            // province. The county alternatives also lack the .+市 option found in the newer
            // pattern.
            val matcher1 =
                GPattern.compile("((?<province>[^省]+省|.+自治区)|上海|北京|天津|重庆)(?<city>[^市]+市|.+自治州)(?<county>[^县]+县|.+区|.+镇|.+局)?(?<town>[^区]+区|.+镇)?(?<village>.*)")
                    .matcher(address)

            val list = ArrayList<Any>()
            while (matcher1.find()) {
                val row: MutableMap<Any, Any?> = LinkedHashMap()
                val province = matcher1.group("province")
                val city = matcher1.group("city")
                val county = matcher1.group("county")
                val town = matcher1.group("town")
                val village = matcher1.group("village")
                if ((province != null) && (province != "")) {
                    if (isHavst) {
                        requestModel.endProvince = province
                    } else {
                        requestModel.province = province
                    }

                } else {
                    if ((city != null) && (city != "")) {
                        if (isHavst) {
                            requestModel.endProvince = city
                        } else {
                            requestModel.province = city
                        }
                    }
                }
                if ((city != null) && (city != "")) {
                    if (isHavst) {
                        requestModel.endCity = city
                    } else {
                        requestModel.city = city
                    }
                } else {
                    if ((county != null) && (county != "")) {
                        if (isHavst) {
                            requestModel.endCity = county
                        } else {
                            requestModel.city = county
                        }

                    }
                }
                if ((county != null) && (county != "")) {
                    if (isHavst) {
                        requestModel.endArea = county
                    } else {
                        requestModel.area = county
                    }
                } else {
                    if ((town != null) && (town != "")) {
                        if (isHavst) {
                            requestModel.endArea = town
                        } else {
                            requestModel.area = town
                        }

                    } else {
                        if ((village != null) && (village != "")) {
                            if (isHavst) {
                                requestModel.endArea = village
                            } else {
                                requestModel.area = village
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the earlier order's addresses, region fields and coordinates into requestModel. An
     * isSpellCar of 0 restores whole-car weight and count and requests a price. Any other value
     * restores the weight field and switches to pooled mode, which requests the price itself. If
     * the sub-types have not arrived yet, requestPrice resets the price until their observer
     * reprices.
     */
    private fun searchLastOrder() {
        viewModel.carOrderDetail(App.phone, App.uUid, orderId)
        viewModel.carOrderDetailData.observe(this, Observer<CarOrderDetailModel?> {
            if (it != null) {
                try {
                    tv_start_address.text = it.orderHair.detailed
                    tv_end_address.text = it.orderHarvest.detailed
                    requestModel.province = it.orderHairProvince
                    requestModel.city = it.orderHairCity
                    requestModel.area = it.orderHairArea
                    requestModel.endProvince = it.orderHarvestProvince
                    requestModel.endCity = it.orderHarvestCity
                    requestModel.endArea = it.orderHarvestArea
                    requestModel.longitude = it.longitude
                    requestModel.latitude = it.latitude
                    requestModel.harvestLongitude = it.harvestLongitude
                    requestModel.harvestLatitude = it.harvestLatitude

                    if (it.isSpellCar == 0) {
                        requestModel.totalWeight = it.totalWeight
                        requestModel.totalNumber = it.totalNumber
                        requestPrice()


                    } else {
                        requestModel.spellWeight = it.totalWeight
                        et_gj.setData(it.totalWeight)
                        pcClick()


                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Shows info dialog 13 on every switch into pooled mode, then clears the old price before
     * requestPrice runs with the new mode values.
     */
    private fun pcClick() {
        CommonUtils.showInfoDialog(13, this, { })
        tv_zc_selected.gone()
        tv_pc_unselect.gone()
        tv_zc_unselect.visible()
        tv_pc_selected.visible()
        ll_content.gone()
        ll_pc_info.visible()
        requestModel.orderPriceType = "2"
        requestModel.isSpellCar = "1"
        tv_price.text = "暂无价格"
        tv_yh_price.gone()
        ll_distance.gone()
        requestPrice()
    }

    /**
     * Calls the base handling first and then passes every result to the UMeng share SDK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Scoped to this activity, so the LiveData and its latest values survive configuration
     * changes.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
