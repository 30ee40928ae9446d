/*
 * Shows a paged list of domestic logistics line quotes for a request passed in through the intent,
 * and lets the user filter, re-sort and act on each quote. getBundleExtras fills mRequestModel and
 * the two addresses. initData sends the first query, and every later query reuses the same
 * mRequestModel through HomeViewModel.domesticLogisticsQuery. All results arrive in the single
 * observer set up in initMonitor. There, page 1 replaces mList, later pages append to it, and
 * hasMore decides whether load-more asks for another page. Menus and the provider picker change
 * request fields, reset page to 1 and query again; item taps pass
 * CertificateCheckUtil.checkCertificate before opening order, phone, detail or carrier screens.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.anymore.statelayout.StateLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import com.mibelio.model.home.request.DomesticLogisticsPriceRequestModel
import com.mibelio.model.home.response.DomesticLogisticsPriceResponseModel
import com.mibelio.model.home.response.SearchFacilitatorResponseModel
import com.mibelio.ui.activity.home.SearchFacilitatorActivity
import com.mibelio.ui.activity.home.internalExpress.CarrierIntroduceActivity
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.ui.adapter.home.RateQueryDomesticLogisticsAdapter
import com.mibelio.utils.CertificateCheckUtil
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.request.HomeViewModel

/**
 * Acts as its own refresh and load-more listener, so pull-to-refresh and scroll-to-bottom both end
 * up in onRefresh and onLoadMore.
 */
class RateQueryDomesticLogisticsActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Lateinit, so initViewModel must have run before initMonitor or initData reads it, or the
     * first access throws.
     */
    private lateinit var viewModel: HomeViewModel

    /**
     * Single list for all loaded pages; the adapter is built on it, and the observer clears or
     * extends it in place.
     */
    val mList = mutableListOf<DomesticLogisticsPriceResponseModel.DomesticLogisticPriceBean>()
    val mAdapter by lazy { RateQueryDomesticLogisticsAdapter(mList) }
    /**
     * Starts true so the first load-more is allowed before any page size is known; only the
     * observer changes it.
     */
    private var hasMore = true
    /**
     * One request object shared by the list query, the filter menus and the order screen; its page
     * field is the paging cursor.
     */
    private var mRequestModel = DomesticLogisticsPriceRequestModel()
    private var startAddress = ""
    private var endAddress = ""

    /**
     * Each menu popup is built on its first open and reused afterwards, so its adapter and click
     * listener are attached only once.
     */
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    private var mSelectTwoMenuPopup: MyXUIPopup? = null
    private var mSelectThreeMenuPopup: MyXUIPopup? = null
    private var mSelectFourMenuPopup: MyXUIPopup? = null

    override fun getLayoutID(): Int {
        return R.layout.activity_rate_query_domestic_logisticsl
    }

    override fun getBundleExtras(extras: Bundle?) {
        // If the extras or the "model" entry are missing, a default request model is used, so
        // mRequestModel is never null.
        mRequestModel = extras?.getParcelable("model") ?: DomesticLogisticsPriceRequestModel()
        startAddress = extras?.getString("startAddress", "") ?: ""
        endAddress = extras?.getString("endAddress", "") ?: ""
    }

    override fun initView() {
        setTopTitle("物流专线报价")
        // The adapter is lazy, so this first access creates it with mList.
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnLoadMoreListener(this)

        initMonitor()

    }

    private fun initMonitor() {
        // Bound to this activity's lifecycle, so results are only delivered while it is active.
        viewModel.domesticLogisticsQueryData.observe(this, {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    it.data?.let { temp ->
                        if (mRequestModel.page != 1) {
                            mList.addAll(temp.list)
                            mAdapter.setList(mList)
                        } else {
                            // Page 1 comes from the first load, refresh or a filter change, so old
                            // rows are dropped instead of kept.
                            mList.clear()
                            mList.addAll(temp.list)
                            mAdapter.setList(mList)

                            // After a filter change the list jumps back to the top instead of
                            // staying at the old scroll offset.
                            findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
                            //刷新第一页时重置没有更多数据的状态
                            findViewById<SmartRefreshLayout>(R.id.srl_content).setNoMoreData(false)
                        }
                        // A full page suggests more data may follow: with pageSize 10, getting 10
                        // rows keeps hasMore true, while getting 7 sets it false. When the last
                        // page is exactly full, one more request returns an empty page.
                        hasMore = temp.list.size >= mRequestModel.pageSize
                    }
                    // Runs on success whether or not data was null, so the dialog and the refresh
                    // state always end.
                    dismissLoadingDialog()
                    stopLoad(
                        mList,
                        mAdapter,
                        findViewById<StateLayout>(R.id.stateLayout),
                        findViewById<SmartRefreshLayout>(R.id.srl_content)
                    )
                }
                is VmState.Error -> {
                    // The list is left as it was, and the same teardown runs as on success so the
                    // refresh spinner does not hang.
                    showToast(it.error.errorMsg)
                    // A failed later page steps the cursor back so the next load-more asks for it
                    // again.
                    if (mRequestModel.page > 1) {
                        mRequestModel.page--
                    }
                    dismissLoadingDialog()
                    stopLoad(
                        mList,
                        mAdapter,
                        findViewById<StateLayout>(R.id.stateLayout),
                        findViewById<SmartRefreshLayout>(R.id.srl_content)
                    )
                }
            }
        })
    }

    override fun initData() {
        // The header shows start and end addresses and the total weight from the incoming request,
        // and is set once.
        findViewById<TextView>(R.id.tv_rate_title).text = "${startAddress} — ${endAddress}  重量${mRequestModel.totalWeight}KG"
        // Binds the still-empty list before the first response arrives.
        mAdapter.setList(mList)
        viewModel.domesticLogisticsQuery(mRequestModel)
    }

    override fun initListener() {
        // Opens the channel menu anchored under ll_top; its callback is empty and the menu's own
        // item listener does the work.
        findViewById<TextView>(R.id.tv_select1).click {
            selectOneMenu(this, findViewById<LinearLayout>(R.id.ll_top)) {

            }
        }
        findViewById<TextView>(R.id.tv_select2).click {

            // Opens the provider search with channelType "2"; the result holds either a chosen
            // provider under "model" or an "isAll" flag.
            ActivityMessenger.startActivityForResult<SearchFacilitatorActivity>(
                this,
                "channelType" to "2"
            ) {
                it?.let { data ->
                    data.getParcelableExtra<SearchFacilitatorResponseModel>("model")?.let { temp ->
                        findViewById<TextView>(R.id.tv_select2).text = temp.facilitatorName.toString()
                        // A null provider id becomes an empty string, the same value used when all
                        // providers are chosen.
                        mRequestModel.facilitatorId = temp.facilitatorId ?: ""
                        // Resetting to page 1 makes the observer replace the list instead of
                        // appending the filtered results.
                        mRequestModel.page = 1
                        viewModel.domesticLogisticsQuery(mRequestModel)
                    } ?: kotlin.run {
                        //判断是否选择了全部
                        if (data.getBooleanExtra("isAll", false)) {
                            findViewById<TextView>(R.id.tv_select2).text = "全部服务商"
                            mRequestModel.facilitatorId = ""
                            mRequestModel.page = 1
                            viewModel.domesticLogisticsQuery(mRequestModel)
                        }
                    }
                }
            }


        }
        findViewById<TextView>(R.id.tv_select3).click {
            selectThreeMenu(this, findViewById<LinearLayout>(R.id.ll_top)) {

            }
        }
        findViewById<TextView>(R.id.tv_select4).click {
            selectFourMenu(this, findViewById<LinearLayout>(R.id.ll_top)) {

            }
        }

        mAdapter.also {
            // Opens the order screen for the tapped quote, passing the quote, the current request
            // model and endAddress.
            it.setOnItemClickListener { adapter, view, position ->
                val temp = adapter.getItem(position) as DomesticLogisticsPriceResponseModel.DomesticLogisticPriceBean
                //校验证书
                CertificateCheckUtil.checkCertificate(this) {
                    startActivity(
                        Intent(this, OrderCommitDomesticLogisticsActivity::class.java).putExtras(
                            "queryModel" to temp,
                            "model" to mRequestModel,
                            "endAddress" to endAddress,
                        )
                    )
                }

            }
            // Only these child views report clicks to the child listener below; taps elsewhere in
            // a row go to the item listener.
            it.addChildClickViewIds(R.id.tv_cys, R.id.ll_phone, R.id.ll_chat, R.id.ll_fwnr)
            it.setOnItemChildClickListener { adapter, view, position ->
                val temp = adapter.getItem(position) as DomesticLogisticsPriceResponseModel.DomesticLogisticPriceBean
                when (view.id) {
                    R.id.ll_phone -> {
                        //校验证书
                        CertificateCheckUtil.checkCertificate(this) {
                            // A quote without a contact is dialed with an empty string.
                            callPhone(temp.principalContact ?: "")
                        }
                    }
                    R.id.ll_fwnr -> {
                        //校验证书
                        CertificateCheckUtil.checkCertificate(this) {
                            // Shows the quote's long details in a dialog, using an empty string
                            // when they are null.
                            SeeDetailDialog(mContext, temp.longDetails ?: "").show()
                        }
                    }
                    R.id.tv_cys -> {
                        //isInsurance 为 "1" 时才打开承运商介绍页
                        if (temp.isInsurance == "1") {
                            CertificateCheckUtil.checkCertificate(this) {
                                startActivity(
                                    Intent(this, CarrierIntroduceActivity::class.java).putExtras(
                                        "channelType" to "1",
                                        "facilitatorId" to temp.facilitatorId,
                                    )
                                )
                            }

                        }
                    }
                }


            }


        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always restarts at page 1, so the observer replaces the list and clears the
        // no-more-data state.
        mRequestModel.page = 1
        viewModel.domesticLogisticsQuery(mRequestModel)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            // The page is advanced before the query, so the observer sees a page other than 1 and
            // appends. For example, after page 2 this requests page 3.
            mRequestModel.page++
            viewModel.domesticLogisticsQuery(mRequestModel)
        } else {
            // Ends the load-more gesture right away without a network call once the last page has
            // been seen.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }


    }

    /**
     * The channel labels are rebuilt on every open; clearing first stops repeated opens from
     * adding duplicates.
     */
    private val mSelectOneList = mutableListOf<String>()
    private val mSelectOneListAdapter by lazy { SelectCustomMenuAdapter(mSelectOneList) }

    private fun selectOneMenu(context: Context, v: View, onOne: () -> Unit) {

        // A new content view is inflated on every call, but it is only placed into the popup the
        // first time, when the popup is created.
        val view = LayoutInflater.from(context).inflate(R.layout.select_one_menu, null)
        val rvList = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectOneList.clear()
        mSelectOneList.also {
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
        // Built only once, so the adapter binding and the click listener below are attached once
        // and keep working on later opens.
        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectOneListAdapter
            mSelectOneMenuPopup?.setContentView(view)
            mSelectOneListAdapter.also {
                it.setOnItemClickListener { adapter, view, position ->
                    mSelectOneListAdapter.setSelectIndex(position)
                    // The label is shown immediately; for the first entry it is replaced by the
                    // all-channels text below.
                    findViewById<TextView>(R.id.tv_select1).text = mSelectOneList[position]
                    mSelectOneListAdapter.setList(mSelectOneList)
                    //关闭弹框
                    mSelectOneMenuPopup?.dismiss()
                    // Position 0 means no channel filter, so supply is sent empty. Any other
                    // position sends the label just written into tv_select1, which is the tapped
                    // list entry.
                    if (position == 0) {
                        mRequestModel.supply = ""
                        findViewById<TextView>(R.id.tv_select1).text = "全部渠道"
                    } else {
                        mRequestModel.supply = findViewById<TextView>(R.id.tv_select1).text.toString()
                    }
                    // The channel filter then restarts at page 1 so the observer replaces the
                    // list.
                    mRequestModel.page = 1
                    viewModel.domesticLogisticsQuery(mRequestModel)
                }
            }
        }

        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        // Shows the popup anchored to the view passed in, which is ll_top for every caller here.
        mSelectOneMenuPopup?.show(v)
    }

    private val mSelectTwoList = mutableListOf<String>()
    private val mSelectTwoListAdapter by lazy { SelectCustomMenuAdapter(mSelectTwoList) }

    /**
     * Same build-once pattern as the channel menu, but a tap only moves the highlighted index and
     * does not change the request.
     */
    private fun selectTwoMenu(context: Context, v: View, onOne: () -> Unit) {

        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rvList = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectTwoList.clear()
        mSelectTwoList.also {
            it.add("11221")
            it.add("11221")
            it.add("11221")
            it.add("11221")
        }
        mSelectTwoListAdapter.setList(mSelectTwoList)
        if (mSelectTwoMenuPopup == null) {
            mSelectTwoMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectTwoListAdapter
            mSelectTwoMenuPopup?.setContentView(view)
            mSelectTwoListAdapter.also {
                it.setOnItemClickListener { adapter, view, position ->
                    mSelectTwoListAdapter.setSelectIndex(position)
                    mSelectTwoListAdapter.setList(mSelectTwoList)
                }
            }
        }

        mSelectTwoMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectTwoMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectTwoMenuPopup?.show(v)
    }

    private val mSelectThreeList = mutableListOf<String>()
    private val mSelectThreeListAdapter by lazy { SelectCustomMenuAdapter(mSelectThreeList) }

    /**
     * Reuses the select_two_menu layout; a tap only moves the highlight and sends no query.
     */
    private fun selectThreeMenu(context: Context, v: View, onOne: () -> Unit) {

        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rvList = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectThreeList.clear()
        mSelectThreeList.also {
            it.add("33")
            it.add("333")
            it.add("3")
            it.add("333")
        }
        mSelectThreeListAdapter.setList(mSelectThreeList)
        if (mSelectThreeMenuPopup == null) {
            mSelectThreeMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectThreeListAdapter
            mSelectThreeMenuPopup?.setContentView(view)
            mSelectThreeListAdapter.also {
                it.setOnItemClickListener { adapter, view, position ->
                    mSelectThreeListAdapter.setSelectIndex(position)
                    mSelectThreeListAdapter.setList(mSelectThreeList)
                }
            }
        }

        mSelectThreeMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectThreeMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectThreeMenuPopup?.show(v)
    }


    private val mSelectFourList = mutableListOf<String>()
    private val mSelectFourListAdapter by lazy { SelectCustomMenuAdapter(mSelectFourList) }

    /**
     * Sort menu. The tapped position maps directly to priceSort: 0 sends an empty value, 1 sends
     * "1" and 2 sends "2", matching the order of the three labels.
     */
    private fun selectFourMenu(context: Context, v: View, onOne: () -> Unit) {

        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rvList = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectFourList.clear()
        mSelectFourList.also {
            it.add("综合")
            it.add("按价格升序")
            it.add("按价格降序")
        }
        mSelectFourListAdapter.setList(mSelectFourList)
        if (mSelectFourMenuPopup == null) {
            mSelectFourMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectFourListAdapter
            mSelectFourMenuPopup?.setContentView(view)
            mSelectFourListAdapter.also {
                it.setOnItemClickListener { adapter, view, position ->
                    mSelectFourListAdapter.setSelectIndex(position)
                    mSelectFourListAdapter.setList(mSelectFourList)
                    // The sort button shows the chosen label, including the first entry, unlike
                    // the channel menu, which swaps in a separate text.
                    findViewById<TextView>(R.id.tv_select4).text = mSelectFourList[position]
                    if (position == 0) {
                        mRequestModel.priceSort = ""
                    } else {
                        mRequestModel.priceSort = position.toString()
                    }
                    // A new sort order restarts at page 1 so results are replaced rather than
                    // appended to rows in the old order.
                    mRequestModel.page = 1
                    viewModel.domesticLogisticsQuery(mRequestModel)
                    //关闭弹框
                    mSelectFourMenuPopup?.dismiss()
                }
            }
        }

        mSelectFourMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectFourMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectFourMenuPopup?.show(v)
    }

    override fun initViewModel() {
        // Scoped to this activity, so the same HomeViewModel instance and its LiveData are kept
        // across configuration changes.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

    }

}
