/*
 * Lets the user run one of eight lookups (airport codes, airlines, sea ports, shipping companies,
 * postal codes, railway stations, country codes, city time) from one screen; the "index" extra
 * chooses which. getBundleExtras stores the index and title. initData attaches the matching lazy
 * adapter to rv_list and observes the matching LiveData in UserViewModel. initListener turns an
 * IME search action into a requestData call, which starts the matching view-model query. Results
 * arrive only through those observers, which copy them into the lookup's list and pass it to the
 * adapter and stopLoad, so the index values in initData and requestData must stay in step.
 */
package com.mibelio.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.hideSoftInput
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.AirportCodeModel
import com.mibelio.model.AirportLineModel
import com.mibelio.model.CityTimeModel
import com.mibelio.model.CountryCodeModel
import com.mibelio.model.PostCodeModel
import com.mibelio.model.RailwayModel
import com.mibelio.model.SeaPortModel
import com.mibelio.model.ShippingCompanyModel
import com.mibelio.ui.adapter.tools.ToolAirportCodeAdapter
import com.mibelio.ui.adapter.tools.ToolAirportLineAdapter
import com.mibelio.ui.adapter.tools.ToolCityTimeAdapter
import com.mibelio.ui.adapter.tools.ToolCountryCodeAdapter
import com.mibelio.ui.adapter.tools.ToolPostCodeAdapter
import com.mibelio.ui.adapter.tools.ToolRailwayAdapter
import com.mibelio.ui.adapter.tools.ToolSeaPortAdapter
import com.mibelio.ui.adapter.tools.ToolShippingAdapter
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_common_tool_search.*

class CommonToolSearchActivity : MyBaseActivity() {

    // Filled from the "title" extra and shown by initView; empty when the extra is absent.
    var mTitle: String = ""
    // Picks the lookup, 1 to 8, in both initData and requestData; any other value leaves rv_list
    // without an adapter and makes searches do nothing.
    var index = 1
    // Assigned in initViewModel, which must run before initData registers its observers on it.
    private lateinit var viewModel: UserViewModel

    // 机场
    private var mAirportList: MutableList<AirportCodeModel> = mutableListOf()
    // Lazy, so only the adapter of the chosen lookup is ever built; it starts on the empty list,
    // and later results reach it through setList rather than through this field.
    private val mAirportAdapter by lazy { ToolAirportCodeAdapter(mAirportList) }
    // 航空公司
    private var mAirportLineList: MutableList<AirportLineModel> = mutableListOf()
    private val mAirportLineAdapter by lazy { ToolAirportLineAdapter(mAirportLineList) }
    // 海运港口
    private var mSeaPortList: MutableList<SeaPortModel> = mutableListOf()
    private val mSeaPortAdapter by lazy { ToolSeaPortAdapter(mSeaPortList) }
    // 船运
    private var mShoppingList: MutableList<ShippingCompanyModel> = mutableListOf()
    private val mShippingAdapter by lazy { ToolShippingAdapter(mShoppingList) }
    // 邮编地址
    private var mPostCodeList: MutableList<PostCodeModel.Lists> = mutableListOf()
    private val mPostCodeAdapter by lazy { ToolPostCodeAdapter(mPostCodeList) }
    // 铁路车站
    private var mRailwayList: MutableList<RailwayModel> = mutableListOf()
    private val mRailwayAdapter by lazy { ToolRailwayAdapter(mRailwayList) }
    // 国家名称代码
    private var mCountryCodeList: MutableList<CountryCodeModel> = mutableListOf()
    private val mCountryCodeAdapter by lazy { ToolCountryCodeAdapter(mCountryCodeList) }
    // 城市时间
    private var mCityTimeList: MutableList<CityTimeModel> = mutableListOf()
    private val mCityTimeAdapter by lazy { ToolCityTimeAdapter(mCityTimeList) }


    // Supplies et_search, rv_list and stateLayout, which are reached through synthetic view
    // access.
    override fun getLayoutID(): Int = R.layout.activity_common_tool_search


    override fun initView() {
        // mTitle must already be set from the extras here, or the title stays empty.
        setTopTitle(mTitle)
    }

    override fun getBundleExtras(extras: Bundle?) {
        // The fallback 1 applies only when extras is null; a bundle without "index" gives
        // Bundle.getInt's default 0, which matches no branch.
        index = extras?.getInt("index") ?: 1
        mTitle = extras?.getString("title") ?: ""
    }

    override fun initData() {
        // Focus is requested first so the keyboard shown below attaches to et_search.
        et_search.isFocusable = true
        et_search.requestFocus()
        et_search.isFocusableInTouchMode = true
        //调用系统输入法
        et_search.postDelayed({
            // Runs in a callback posted with a 100 ms delay, after initData has returned, not at
            // once.
            val inputManager = et_search.context
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
            inputManager.showSoftInput(et_search, 0)
        }, 100)
        // Each branch sets the hint, attaches one adapter and registers one observer bound to this
        // activity's lifecycle; the observer is registered only once, so every later result for
        // this lookup arrives in it.
        when (index) {
            1 -> {
                et_search.hint = "机场中文/英文/城市"
                rv_list.adapter = mAirportAdapter
                viewModel.airportCodeModelData.observe(this) {
                    // An empty result leaves the field on the cleared list, so setList shows
                    // nothing; a non-empty result replaces the field with the received list
                    // itself, e.g. three airports in, three rows out.
                    mAirportList.clear()
                    if (it.isNotEmpty()) {
                        mAirportList = it.toMutableList()
                    }
                    mAirportAdapter.setList(mAirportList)
                    // stopLoad gets the same list that was just shown, so it sees the empty list
                    // when nothing matched.
                    stopLoad(mAirportList, mAirportAdapter, stateLayout, null)
                }
            }
            2 -> {
                rv_list.adapter = mAirportLineAdapter
                et_search.hint = "航空公司中文/英文/代码/数字代码"
                viewModel.airportLineModelData.observe(this) {
                    mAirportLineList.clear()
                    if (it.isNotEmpty()) {
                        mAirportLineList = it.toMutableList()
                    }
                    mAirportLineAdapter.setList(mAirportLineList)
                    stopLoad(mAirportLineList, mAirportLineAdapter, stateLayout, null)
                }
            }
            3 -> {
                rv_list.adapter = mSeaPortAdapter
                et_search.hint = "海运港口中文/代码/国家"
                viewModel.selectmaritimeportData.observe(this) {
                    mSeaPortList.clear()
                    if (it.isNotEmpty()) {
                        mSeaPortList = it.toMutableList()
                    }
                    mSeaPortAdapter.setList(mSeaPortList)
                    stopLoad(mSeaPortList, mSeaPortAdapter, stateLayout, null)
                }
            }
            4 -> {
                rv_list.adapter = mShippingAdapter
                et_search.hint = "船运公司全称/简称"
                viewModel.selectshipcompanyData.observe(this) {
                    mShoppingList.clear()
                    if (it.isNotEmpty()) {
                        mShoppingList = it.toMutableList()
                    }
                    mShippingAdapter.setList(mShoppingList)
                    stopLoad(mShoppingList, mShippingAdapter, stateLayout, null)
                }
            }
            5 -> {
                rv_list.adapter = mPostCodeAdapter
                et_search.hint = "地区名称/邮编"
                viewModel.selectpostcodeData.observe(this) {
                    mPostCodeList.clear()
                    // This result wraps its rows in lists, so a null model and an empty lists both
                    // keep the cleared list.
                    if (it != null && it.lists.isNotEmpty()) {
                        mPostCodeList = it.lists.toMutableList()
                    }
                    mPostCodeAdapter.setList(mPostCodeList)
                    stopLoad(mPostCodeList, mPostCodeAdapter, stateLayout, null)
                }
            }
            6 -> {
                rv_list.adapter = mRailwayAdapter
                et_search.hint = "铁路车站中文/英文/国家"
                viewModel.selectrailwaystationData.observe(this) {
                    mRailwayList.clear()
                    if (it.isNotEmpty()) {
                        mRailwayList = it.toMutableList()
                    }
                    mRailwayAdapter.setList(mRailwayList)
                    stopLoad(mRailwayList, mRailwayAdapter, stateLayout, null)
                }
            }
            7 -> {
                rv_list.adapter = mCountryCodeAdapter
                et_search.hint = "国家中文/代码"
                viewModel.selectcountrycodeData.observe(this) {
                    mCountryCodeList.clear()
                    if (it.isNotEmpty()) {
                        mCountryCodeList = it.toMutableList()
                    }
                    mCountryCodeAdapter.setList(mCountryCodeList)
                    stopLoad(mCountryCodeList, mCountryCodeAdapter, stateLayout, null)
                }
            }
            8 -> {
                rv_list.adapter = mCityTimeAdapter
                et_search.hint = "中文城市名"
                viewModel.selecttimeData.observe(this) {
                    mCityTimeList.clear()
                    // This query yields a single model, not a list, so the list holds at most one
                    // entry: one row for a non-null result, none for null.
                    if (it != null) {
                        mCityTimeList.add(it)
                    }
                    mCityTimeAdapter.setList(mCityTimeList)
                    stopLoad(mCityTimeList, mCityTimeAdapter, stateLayout, null)
                }
            }
        }


    }

    // Only starts the query; the results are delivered to the observer registered for the same
    // index in initData.
    private fun requestData(searchData: String) {
        when (index) {
            1 -> {
                viewModel.selectairportcode(searchData)
            }
            2 -> {
                viewModel.selectairlines(searchData)
            }
            3 -> {
                viewModel.selectmaritimeport(searchData)
            }
            4 -> {
                viewModel.selectshipcompany(searchData)
            }
            5 -> {
                viewModel.selectpostcode(searchData)
            }
            6 -> {
                viewModel.selectrailwaystation(searchData)
            }
            7 -> {
                viewModel.selectcountrycode(searchData)
            }
            8 -> {
                viewModel.selecttime(searchData)
            }
        }
    }

    // The listener's return value tells the framework whether the editor action was consumed.
    override fun initListener() {
        et_search.setOnEditorActionListener { _, actionId, _ ->
            var isSearch = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Leading and trailing spaces are dropped, so input made only of spaces counts as
                // empty.
                val searchData = et_search.text.toString().trim()
                if (searchData != "") {
                    requestData(searchData)
                    // The keyboard is hidden only after a query has been started.
                    hideSoftInput()
                } else {
                    // Empty input starts no query and sets isSearch to true, so only this path
                    // reports the action as consumed; a started search and any non-search action
                    // return false.
                    showToast("请输入搜索内容")
                    isSearch = true;
                }
            }
            isSearch
        }
    }

    override fun initViewModel() {
        // Scoped to this activity, so the observers in initData and the queries in requestData use
        // the same instance.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)

    }


}
