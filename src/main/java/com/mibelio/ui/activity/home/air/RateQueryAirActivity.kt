/*
 * Shows a paged list of air express price quotes for the route and weight the caller passes in,
 * and lets the user narrow it by departure airport, service provider and price order. Every filter
 * change writes into the one shared AirPriceRequestModel, resets its page to 1 and calls
 * HomeViewModel.airPriceQuery. The airPriceQueryData observer then replaces or extends
 * mAirRateQueryList, depending on that page. Airport lists and extra-charge details come back
 * through their own LiveData observers. viewModel is lateinit, so initViewModel must assign it
 * before initView runs initMonitor, or the first observe call throws.
 */
package com.mibelio.ui.activity.home.air

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.AllAirPortListDialog
import com.mibelio.dialog.home.ExtraChargeAirDialog
import com.mibelio.dialog.home.SeeDetailDialog
import com.mibelio.model.home.request.AirPriceRequestModel
import com.mibelio.model.home.response.AirPortResponseModel
import com.mibelio.model.home.response.AirPriceResponseModel
import com.mibelio.model.home.response.SearchFacilitatorResponseModel
import com.mibelio.ui.activity.home.SearchFacilitatorActivity
import com.mibelio.ui.activity.home.internalExpress.CarrierIntroduceActivity
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.ui.adapter.home.RateQueryAirAdapter
import com.mibelio.utils.CertificateCheckUtil
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_air_rate_query.*

/**
 *

@description //空运快递报价查询
 */
class RateQueryAirActivity : MyBaseActivity(), OnRefreshListener,
    OnLoadMoreListener {
    // Assigned in initViewModel; every query and observer in this screen goes through it.
    private lateinit var viewModel: HomeViewModel

    // Backing list for mAdapter. It is mutated in place, cleared on a first page and extended on
    // later pages, so it always holds every page loaded since the last reset.
    private var mAirRateQueryList = mutableListOf<AirPriceResponseModel.AirPriceModel>()
    private val mAdapter: RateQueryAirAdapter by lazy { RateQueryAirAdapter(mAirRateQueryList) }
    // Cache of the departure airports from the last successful queryAirPortAll, so the airport
    // picker only hits the network while this is empty.
    private var mAllAirPortList = listOf<AirPortResponseModel>()
    // The single request object that all filters, sorting and paging mutate before each
    // airPriceQuery call.
    private var mRequestModel = AirPriceRequestModel()
    // Read from the "airEnd" extra and only forwarded unchanged to OrderCommitAirActivity.
    private var mAirEnd = ""
    private var startAirName = ""
    private var endAirName = ""


    // Starts true so the first load-more is allowed. After each page it is recomputed from that
    // page's size.
    private var hasMore = true

    override fun getLayoutID(): Int {
        return R.layout.activity_air_rate_query
    }


    override fun getBundleExtras(extras: Bundle?) {
        // Falls back to an empty request model when the caller passes no "model" extra.
        mRequestModel = extras?.getParcelable("model") ?: AirPriceRequestModel()
        mAirEnd = extras?.getString("airEnd") ?: ""
        startAirName = extras?.getString("startAirName") ?: ""
        endAirName = extras?.getString("endAirName") ?: ""

    }


    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }


    override fun initView() {
        setTopTitle("空运快递报价")

        // The refresh layout drives paging through this activity's onRefresh and onLoadMore.
        rv_list.adapter = mAdapter
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        initMonitor()
    }

    /**
     * 数据监听
     */
    private fun initMonitor() {
        viewModel.run {
            airPriceQueryData.observe(this@RateQueryAirActivity) {
                when (it) {
                    is VmState.Loading -> showLoadingDialog()
                    is VmState.Success -> {
                        // A Success with null data skips the list update and hasMore stays as it
                        // was, but the loading dialog and stopLoad below still run.
                        it.data?.let { data ->
                            if (mRequestModel.page != 1) {
                                mAirRateQueryList.addAll(data.list)
                                mAdapter.setList(mAirRateQueryList)
                            } else {
                                // Page 1 means a fresh query (first load, refresh or a filter
                                // change). Old rows are dropped, the list scrolls back to the top
                                // and the no-more-data footer is re-armed.
                                mAirRateQueryList.clear()
                                mAirRateQueryList.addAll(data.list)
                                mAdapter.setList(mAirRateQueryList)
                                rv_list.scrollToPosition(0)
                                srl_content.setNoMoreData(false)
                            }

                            // A page shorter than pageSize is taken as the last one. For example,
                            // with pageSize 20, a page of 20 rows keeps hasMore true, while a page
                            // of 13 sets it false.
                            hasMore = data != null && !(data.list.size < mRequestModel.pageSize)
                        }

                        dismissLoadingDialog()
                        stopLoad(mAirRateQueryList, mAdapter, stateLayout, srl_content)
                    }
                    is VmState.Error -> {
                        showToast(it.error.errorMsg)
                        // A failed later page steps the request back so the next load-more asks
                        // for the same page again.
                        if (mRequestModel.page > 1) {
                            mRequestModel.page -= 1
                        }
                        dismissLoadingDialog()
                        stopLoad(mAirRateQueryList, mAdapter, stateLayout, srl_content)
                    }

                    else -> {
                    }
                }
            }

            // Fired by queryExtraCharge from an item's extra-charge button; a successful result is
            // shown at once in ExtraChargeAirDialog.
            queryExtraChargeData.observe(this@RateQueryAirActivity) {
                when (it) {
                    is VmState.Loading -> {
                        showLoadingDialog()
                    }

                    is VmState.Success -> {
                        val data = it.data
                        ExtraChargeAirDialog(mContext, data).show()
                        dismissLoadingDialog()
                    }

                    is VmState.Error -> {
                        showToast(it.error.errorMsg)
                        dismissLoadingDialog()
                    }
                }
            }

            // Fired by the tv_select1 click when no airports are cached. A successful result is
            // cached in mAllAirPortList and the picker opens straight away, so the user sees it
            // after one tap.
            queryAirPortAllData.observe(this@RateQueryAirActivity) {
                when (it) {
                    is VmState.Loading -> {
                        showLoadingDialog()
                    }

                    is VmState.Success -> {
                        it.data?.let { data ->
                            mAllAirPortList = data
                            showAirPortSelectDialog(data)
                        }
                        dismissLoadingDialog()
                    }


                    is VmState.Error -> {
                        showToast(it.error.errorMsg)
                        dismissLoadingDialog()
                    }

                    else -> {
                    }
                }

            }
        }
    }

    // The dialog calls back with the chosen index, or -1 for "all". Either choice resets paging to
    // 1 and re-queries.
    private fun showAirPortSelectDialog(list: List<AirPortResponseModel>){
        AllAirPortListDialog(this, list.toMutableList(), {
            if (it == -1) {
                // An empty startPort removes the departure-airport filter.
                mRequestModel.startPort = ""
                mRequestModel.page = 1
                viewModel.airPriceQuery(mRequestModel)
                tv_select1.text = "全部始发机场"
            } else {
                // The request filters by the airport's id, while the label shows its code.
                mRequestModel.startPort = "${list?.get(it)?.airPortId}"
                mRequestModel.page = 1
                viewModel.airPriceQuery(mRequestModel)
                tv_select1.text = list?.get(it)?.airPortCode
            }
        }).show()
    }


    override fun initData() {

        // Builds the header from the destination name and weight. For example, endAirName "LAX"
        // with totalWeight 12.5 gives "LAX  重量12.5KG".
        tv_rate_title.text = "$endAirName" + "  重量" + "${mRequestModel.totalWeight}" + "KG"

        // Binds the still-empty list before the first query, so the observer's later updates go to
        // this same list.
        mAdapter.setList(mAirRateQueryList)
        viewModel.airPriceQuery(mRequestModel)
    }


    override fun initListener() {

        // Uses the cached airport list when present. Otherwise it requests it with type "1", and
        // the queryAirPortAll observer opens the picker when the data arrives.
        tv_select1.click {
            if (mAllAirPortList.isNotEmpty()){
                showAirPortSelectDialog(mAllAirPortList)
            }else{
                viewModel.queryAirPortAll("1")
            }
        }
        tv_select2.click {
            // Opens the provider search with channelType "4" and handles its result intent here.
            ActivityMessenger.startActivityForResult<SearchFacilitatorActivity>(
                this@RateQueryAirActivity,
                "channelType" to "4"
            ) { intent ->
                if (intent != null) {
                    // A returned "model" selects one provider. Without it, an "isAll" flag clears
                    // the provider filter. A result with neither leaves the filter unchanged and
                    // sends no query.
                    val facilitator = intent.getParcelableExtra<SearchFacilitatorResponseModel>("model")
                    if (facilitator != null) {
                        tv_select2.text = "${facilitator.facilitatorName}"
                        mRequestModel.facilitatorId = facilitator.facilitatorId ?: ""
                        mRequestModel.page = 1
                        viewModel.airPriceQuery(mRequestModel)
                    } else if (intent.getBooleanExtra("isAll", false)) {
                        tv_select2.text = "全部服务商"
                        mRequestModel.facilitatorId = ""
                        mRequestModel.page = 1
                        viewModel.airPriceQuery(mRequestModel)
                    }
                }
            }
        }
        tv_select4.click {
            // The sort menu's callback lambda is empty; all of its effects happen in the menu's
            // own item listener.
            selectFourMenu(this, ll_top) {

            }
        }


        mAdapter.run {
            // Tapping a quote opens order entry. The work runs inside the callback handed to
            // CertificateCheckUtil.checkCertificate.
            setOnItemClickListener { adapter, view, position ->
                val model = adapter.getItem(position) as AirPriceResponseModel.AirPriceModel

                CertificateCheckUtil.checkCertificate(this@RateQueryAirActivity){
                    // A new request is built for the order rather than passing mRequestModel. It
                    // takes the quote's own startId as start port and copies only endPort, number
                    // and totalWeight, so paging, sort and provider filters are not carried over.
                    val requestModel = AirPriceRequestModel().apply {
                        startPort = model.startId ?: ""
                        endPort = mRequestModel.endPort
                        number = mRequestModel.number
                        totalWeight = mRequestModel.totalWeight

                    }
                    startActivity(
                        Intent(this@RateQueryAirActivity, OrderCommitAirActivity::class.java).putExtras(
                            "queryModel" to model,
                            "airEnd" to mAirEnd,
                            "model" to requestModel
                        )
                    )
                }

            }
        }


        mAdapter.run {
            // Only the views registered here reach the child-click listener below.
            addChildClickViewIds(
                R.id.ll_extra_charge, R.id.ll_phone, R.id.ll_chat,
                R.id.tv_cys, R.id.tv_des_more_check
            )
            setOnItemChildClickListener { adapter, view, position ->
                val model = adapter.getItem(position) as AirPriceResponseModel.AirPriceModel
                when (view.id) {
                    // The chat button is registered but has no action.
                    R.id.ll_chat -> {

                    }

                    R.id.ll_phone -> {
                        CertificateCheckUtil.checkCertificate(this@RateQueryAirActivity){
                            callPhone(model.principalContact ?: "")
                        }
                    }

                    R.id.ll_extra_charge -> {
                        CertificateCheckUtil.checkCertificate(this@RateQueryAirActivity){
                            // An empty channelNo is sent when the quote has none. The result
                            // appears through the queryExtraCharge observer.
                            viewModel.queryExtraCharge(model.channelNo ?: "")
                        }
                    }

                    R.id.tv_cys -> {
                        // The carrier introduction opens only for quotes whose isInsurance is "1";
                        // other quotes ignore the tap.
                        if (model.isInsurance == "1") {
                            CertificateCheckUtil.checkCertificate(this@RateQueryAirActivity){
                                startActivity(
                                    Intent(this@RateQueryAirActivity, CarrierIntroduceActivity::class.java)
                                        .putExtras("facilitatorId" to model.facilitatorId)
                                )
                            }
                        }
                    }

                    R.id.tv_des_more_check -> {
                        CertificateCheckUtil.checkCertificate(this@RateQueryAirActivity){
                            // Shows the quote's long description, or an empty string when it is
                            // null.
                            SeeDetailDialog(mContext, model.longDetails ?: "").show()
                        }
                    }
                }
            }
        }


    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Both the activity-level page and the request's page return to 1, so the observer
        // replaces the list.
        page = 1
        mRequestModel.page = 1
        viewModel.airPriceQuery(mRequestModel)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        if (hasMore) {
            // This advances the activity-level page counter.
            page += 1
            // next page of the query itself
            viewModel.airPriceQuery(mRequestModel.apply {
                // Inside apply, page refers to mRequestModel.page, so the request moves to the
                // next page and the observer appends its rows.
                page += 1
            })
        } else {
            // Once a short page has cleared hasMore, no request is sent and the footer shows that
            // no more data exists.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


    // Created on the first selectOneMenu call and reused afterwards.
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    private var mSelectOneList = mutableListOf<String>()
    private val mSelectOneListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(
            mSelectOneList
        )
    }

    // Channel menu. Each call refills the fixed channel list. The popup, its content view and the
    // item listener are built only on the first call; later calls just show the same popup again.
    private fun selectOneMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_one_menu, null)
        val rv_list: RecyclerView = view.findViewById(R.id.custom_grid_rv)

        mSelectOneList.clear()
        mSelectOneList.add("全部")
        mSelectOneList.add("EMS")
        mSelectOneList.add("DHL")
        mSelectOneList.add("专线")
        mSelectOneList.add("Fedex")
        mSelectOneList.add("海派")
        mSelectOneList.add("UPS")
        mSelectOneList.add("空派")
        mSelectOneList.add("TNT")
        mSelectOneList.add("小包")
        mSelectOneListAdapter.setList(mSelectOneList)

        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
            rv_list.adapter = mSelectOneListAdapter
            mSelectOneMenuPopup?.setContentView(view)
            mSelectOneListAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The label first shows the tapped entry. It is then replaced for entry 0 or
                    // read back as the supply filter.
                    mSelectOneListAdapter.selectIndex = position
                    tv_select1.text = mSelectOneList[position]
                    mSelectOneListAdapter.setList(mSelectOneList)
                    mSelectOneMenuPopup?.dismiss()
                    // Entry 0 ("全部") clears the supply filter. Any other entry sends its own
                    // label, for example "DHL", as supply.
                    if (position == 0) {
                        mRequestModel.supply = ""
                        tv_select1.text = "全部渠道"
                    } else {
                        mRequestModel.supply = tv_select1.text.toString()
                    }
                    // Like every filter, a change resets to page 1 so the observer replaces the
                    // list.
                    mRequestModel.page = 1
                    viewModel.airPriceQuery(mRequestModel)
                }
            })
        }
        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectOneMenuPopup?.show(v)
    }


    private var mSelectTwoMenuPopup: MyXUIPopup? = null
    private var mSelectTwoList = mutableListOf<String>()
    private val mSelectTwoListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(
            mSelectTwoList
        )
    }

    // Same build-once popup pattern as selectOneMenu. Its listener only moves the selection
    // highlight and sends no query.
    private fun selectTwoMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rv_list: RecyclerView = view.findViewById(R.id.custom_grid_rv)

        mSelectTwoList.clear()
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoListAdapter.setList(mSelectTwoList)

        if (mSelectTwoMenuPopup == null) {
            mSelectTwoMenuPopup = MyXUIPopup(context)
            rv_list.adapter = mSelectTwoListAdapter
            mSelectTwoMenuPopup?.setContentView(view)
            mSelectTwoListAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    mSelectTwoListAdapter.selectIndex = position
                    mSelectTwoListAdapter.setList(mSelectTwoList)
                }
            })
        }
        mSelectTwoMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectTwoMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectTwoMenuPopup?.show(v)
    }


    private var mSelectFourMenuPopup: MyXUIPopup? = null
    private var mSelectFourList = mutableListOf<String>()
    private val mSelectFourListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(
            mSelectFourList
        )
    }

    // Sort menu shown by tv_select4. The list is refilled on each call, but the popup and its
    // listener are built only once.
    private fun selectFourMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rv_list: RecyclerView = view.findViewById(R.id.custom_grid_rv)

        mSelectFourList.clear()
        mSelectFourList.add("综合")
        mSelectFourList.add("按价格升序")
        mSelectFourList.add("按价格降序")
        mSelectFourListAdapter.setList(mSelectFourList)

        if (mSelectFourMenuPopup == null) {
            mSelectFourMenuPopup = MyXUIPopup(context)
            rv_list.adapter = mSelectFourListAdapter
            mSelectFourMenuPopup?.setContentView(view)
            mSelectFourListAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    mSelectFourListAdapter.selectIndex = position
                    mSelectFourListAdapter.setList(mSelectFourList)
                    tv_select4.text = mSelectFourList[position]
                    // The tapped index becomes priceSort. For example, index 0 ("综合") sends an
                    // empty string, index 1 sends "1" (ascending price) and index 2 sends "2"
                    // (descending price).
                    if(position==0){
                        mRequestModel.priceSort = ""
                    }else
                        mRequestModel.priceSort = "$position"

                    // A new sort order restarts from page 1 so the observer replaces the list.
                    mRequestModel.page = 1
                    viewModel.airPriceQuery(mRequestModel)
                    mSelectFourMenuPopup?.dismiss()

                }
            })
        }
        mSelectFourMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectFourMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectFourMenuPopup?.show(v)
    }

}
