/*
 * Shows a paged list of cross-border logistics price quotes for a query model passed in through
 * the launching intent, and lets the user narrow it by channel, facilitator and price order. Every
 * filter change, pull-to-refresh or load-more edits the shared mRequestModel and calls
 * viewModel.chCrossQuery. The single observer set up in initMonitor then either replaces or
 * appends to mList, depending on whether the page is 1. Tapping a row or its child views first
 * passes a certificate check, then opens order, carrier, phone or detail screens.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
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
import com.mibelio.dialog.home.SeeDetailDialog
import com.mibelio.model.home.request.CrossLogisticsPriceRequestModel
import com.mibelio.model.home.response.CrossLogisticsPriceResponseModel
import com.mibelio.model.home.response.SearchFacilitatorResponseModel
import com.mibelio.ui.activity.home.SearchFacilitatorActivity
import com.mibelio.ui.activity.home.internalExpress.CarrierIntroduceActivity
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.ui.adapter.home.RateQueryCrossLogisticsAdapter
import com.mibelio.utils.CertificateCheckUtil
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_rate_query_cross_logistics.*

class RateQueryCrossLogisticsActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    // Assigned in initViewModel; initMonitor reads it, so it must be set before initView runs or
    // the lateinit access throws.
    private lateinit var viewModel: HomeViewModel
    // Backing list for the adapter; the observer mutates this same instance, and row clicks index
    // into it by position.
    private var mList: MutableList<CrossLogisticsPriceResponseModel.CrossLogisticsModel> = mutableListOf()
    private val mAdapter: RateQueryCrossLogisticsAdapter by lazy { RateQueryCrossLogisticsAdapter(mList) }
    // Derived from the last successful response; onLoadMore reads it to decide whether to query
    // another page.
    private var hasMore = true
    // Shared by every query path; filters and paging mutate it in place, and the same object is
    // sent as "model" to the order screen.
    private var mRequestModel = CrossLogisticsPriceRequestModel()
    private var countryName = ""
    private var endCountry = ""

    override fun getLayoutID(): Int {
        return R.layout.activity_rate_query_cross_logistics
    }

    override fun initView() {
        setTopTitle("跨境物流报价")
        rv_list.adapter = mAdapter
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        initMonitor()
    }

    private fun initMonitor() {
        // Loading and states other than Success or Error return early, so stopLoad only runs once
        // a request has finished, whether it succeeded or failed.
        viewModel.chCrossQueryData.observe(this, Observer { result ->
            when (result) {
                is VmState.Loading -> {
                    showLoadingDialog()
                    return@Observer
                }
                is VmState.Success -> {
                    result.data?.let {
                        // Any page other than 1 is a load-more, so results are appended; page 1
                        // means a new query or refresh, so the list is replaced.
                        if (mRequestModel.page != 1) {
                            mList.addAll(it.list)
                            mAdapter.setList(mList)
                        } else {
                            mList.clear()
                            mList.addAll(it.list)
                            mAdapter.setList(mList)
                            rv_list.scrollToPosition(0)
                            // Resets a prior no-more-data footer so load-more works again after a
                            // fresh first page.
                            srl_content.setNoMoreData(false)
                        }
                        // With pageSize 10, a page returning 10 rows keeps hasMore true, while one
                        // returning 4 sets it false. If data is null, hasMore keeps its previous
                        // value.
                        hasMore = it.list.size >= mRequestModel.pageSize
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    // A failed load-more steps the page back so the next pull-up asks for it again.
                    if (mRequestModel.page > 1) mRequestModel.page--
                    showToast(result.error.errorMsg)
                    dismissLoadingDialog()
                }
                else -> return@Observer
            }
            // Ends the refresh or load-more animation and updates the page state based on the
            // now-current list.
            stopLoad(mList, mAdapter, stateLayout, srl_content)
        })
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Without a "model" extra, a default request model is used, so later code never sees null.
        mRequestModel = extras?.getParcelable("model") ?: CrossLogisticsPriceRequestModel()
        countryName = extras?.getString("countryName") ?: ""
        endCountry = extras?.getString("endCountry") ?: ""
    }

    override fun initData() {
        // The header shows the destination country from extras and the weight from the request
        // model.
        tv_rate_title.text = "中国 — $endCountry  重量${mRequestModel.weight}KG"
        mAdapter.setList(mList)
        // The first query uses the page value carried in the incoming model.
        viewModel.chCrossQuery(mRequestModel)
    }

    override fun initListener() {
        tv_select1.click {
            selectOneMenu(this@RateQueryCrossLogisticsActivity, ll_top) {}
        }
        tv_select2.click {
            // Pick a facilitator, or all of them, and query again
            ActivityMessenger.startActivityForResult<SearchFacilitatorActivity>(
                this@RateQueryCrossLogisticsActivity,
                "channelType" to "7"
            ) {
                // A returned "model" extra selects one facilitator; otherwise the isAll flag
                // selects all of them. A result with neither leaves the filter and list untouched.
                it?.getParcelableExtra<SearchFacilitatorResponseModel>("model")?.run {
                    tv_select2.text = this.facilitatorName.toString()
                    // A null facilitatorId is sent as an empty string, the same value used for
                    // "all".
                    mRequestModel.facilitatorId = this.facilitatorId ?: ""
                    // Page is reset to 1 so the observer replaces the list instead of appending.
                    mRequestModel.page = 1
                    viewModel.chCrossQuery(mRequestModel)
                } ?: run {
                    if (it?.getBooleanExtra("isAll", false) == true) {
                        tv_select2.text = "全部服务商"
                        mRequestModel.facilitatorId = ""
                        mRequestModel.page = 1
                        viewModel.chCrossQuery(mRequestModel)
                    }
                }
            }
        }
        tv_select4.click {
            selectFourMenu(this@RateQueryCrossLogisticsActivity, ll_top) {}
        }

        mAdapter.apply {
            setOnItemClickListener { _, _, position ->
                val item = mList[position]
                // The row is read before the check, and the order screen receives it together with
                // the current request model and countryName.
                CertificateCheckUtil.checkCertificate(this@RateQueryCrossLogisticsActivity) {
                    startActivity(
                        Intent(this@RateQueryCrossLogisticsActivity, OrderCommitCrossLogisticsActivity::class.java).putExtras(
                            "queryModel" to item,
                            "countryName" to countryName,
                            "model" to mRequestModel
                        )
                    )
                }
            }
            // Only these child ids are routed to the listener below.
            addChildClickViewIds(R.id.tv_cys, R.id.ll_phone, R.id.ll_chat, R.id.ll_detail)
            setOnItemChildClickListener { _, view, position ->
                val item = mList[position]
                when (view.id) {
                    R.id.tv_cys -> {
                        // The carrier page opens only when isInsurance is exactly "1"; any other
                        // value makes the tap do nothing.
                        if (item.isInsurance == "1") {
                            CertificateCheckUtil.checkCertificate(this@RateQueryCrossLogisticsActivity) {
                                startActivity(
                                    Intent(this@RateQueryCrossLogisticsActivity, CarrierIntroduceActivity::class.java).putExtras(
                                        "channelType" to "7",
                                        "facilitatorId" to item.facilitatorId
                                    )
                                )
                            }
                        }
                    }
                    R.id.ll_phone -> {
                        CertificateCheckUtil.checkCertificate(this@RateQueryCrossLogisticsActivity) {
                            // A null contact is passed to callPhone as an empty string.
                            callPhone(item.principalContact ?: "")
                        }
                    }
                    R.id.ll_detail -> {
                        CertificateCheckUtil.checkCertificate(this@RateQueryCrossLogisticsActivity) {
                            SeeDetailDialog(mContext, item.details ?: "").show()
                        }
                    }
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to page 1 makes the observer clear and reload the list.
        mRequestModel.page = 1
        viewModel.chCrossQuery(mRequestModel)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // When the last page was short, no request is made, and the footer switches to its
        // no-more-data state.
        if (hasMore) {
            mRequestModel.page++
            viewModel.chCrossQuery(mRequestModel)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    // Created on the first open and reused afterwards, together with its adapter and click
    // listener.
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    private var mSelectOneList: MutableList<String> = mutableListOf()
    private val mSelectOneListAdapter: SelectCustomMenuAdapter by lazy { SelectCustomMenuAdapter(mSelectOneList) }

    private fun selectOneMenu(context: Context, v: View, onOne: () -> Unit) {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.select_one_menu, null)
        val rvList = contentView.findViewById<RecyclerView>(R.id.custom_grid_rv)
        // The list is rebuilt on every open, so the adapter always shows the same ten entries.
        mSelectOneList.let {
            it.clear()
            it.add("全部")
            it.add("EMS")
            it.add("DHL")
            it.add("专线")
            it.add("Fedex")
            it.add("海派")
            it.add("UPS")
            it.add("空派")
            it.add("TNT")
            it.add("小包")
        }
        mSelectOneListAdapter.setList(mSelectOneList)
        // The adapter, content view and click listener are attached only on first creation.
        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectOneListAdapter
            mSelectOneMenuPopup?.setContentView(contentView)
            mSelectOneListAdapter.setOnItemClickListener { _, _, position ->
                mSelectOneListAdapter.setSelectIndex(position)
                tv_select1.text = mSelectOneList[position]
                mSelectOneListAdapter.setList(mSelectOneList)
                mSelectOneMenuPopup?.dismiss()
                // Position 0 ("全部") shows "全部渠道" and clears supply. Any other position sends its
                // label as supply, for example "DHL".
                if (position == 0) {
                    tv_select1.text = "全部渠道"
                    mRequestModel.supply = ""
                } else {
                    // The text read here was set from the tapped entry a few lines above.
                    mRequestModel.supply = tv_select1.text.toString()
                }
                mRequestModel.page = 1
                viewModel.chCrossQuery(mRequestModel)
            }
        }
        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectOneMenuPopup?.show(v)
    }

    // Same lazy single-instance pattern as the channel menu, used for price ordering.
    private var mSelectFourMenuPopup: MyXUIPopup? = null
    private var mSelectFourList: MutableList<String> = mutableListOf()
    private val mSelectFourListAdapter: SelectCustomMenuAdapter by lazy { SelectCustomMenuAdapter(mSelectFourList) }

    private fun selectFourMenu(context: Context, v: View, onOne: () -> Unit) {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rvList = contentView.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectFourList.let {
            it.clear()
            it.add("综合")
            it.add("按价格升序")
            it.add("按价格降序")
        }
        mSelectFourListAdapter.setList(mSelectFourList)
        if (mSelectFourMenuPopup == null) {
            mSelectFourMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectFourListAdapter
            mSelectFourMenuPopup?.setContentView(contentView)
            mSelectFourListAdapter.setOnItemClickListener { _, _, position ->
                mSelectFourListAdapter.setSelectIndex(position)
                mSelectFourListAdapter.setList(mSelectFourList)
                tv_select4.text = mSelectFourList[position]
                // priceSort is the position as a string: "按价格升序" gives "1", "按价格降序" gives "2", and
                // "综合" gives an empty string.
                if (position == 0) {
                    mRequestModel.priceSort = ""
                } else {
                    mRequestModel.priceSort = position.toString()
                }
                // Any sort change restarts from page 1 so the list is replaced.
                mRequestModel.page = 1
                viewModel.chCrossQuery(mRequestModel)
                mSelectFourMenuPopup?.dismiss()
            }
        }
        mSelectFourMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectFourMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectFourMenuPopup?.show(v)
    }

    override fun initViewModel() {
        // Scoped to this activity, so the LiveData observed in initMonitor belongs to this
        // instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
