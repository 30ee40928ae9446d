/*
 * Shows a paged list of international express price quotes for a request model handed in through
 * the intent extras. Pull-to-refresh, load-more, the provider picker and the popup menus all
 * change the same mRequestModel and call viewModel.interExpressQuery. Results come back through
 * the LiveData observer registered in initMonitor. That observer replaces the list when the
 * request is on page 1 and appends to it otherwise. viewModel is lateinit, so initViewModel must
 * run before initView and initData use it.
 */
package com.mibelio.ui.activity.home.internalExpress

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
import com.mibelio.model.home.request.InterExpressPriceRequestModel
import com.mibelio.model.home.response.InterExpressPriceResponseModel
import com.mibelio.model.home.response.SearchFacilitatorResponseModel
import com.mibelio.ui.activity.home.SearchFacilitatorActivity
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.ui.adapter.home.RateQueryAdapter
import com.mibelio.utils.CertificateCheckUtil
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_rate_query.*

/**
 * 国际快递报价页面
 */
class RateQueryActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    // Assigned only in initViewModel; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var viewModel: HomeViewModel

    // The one backing list for the adapter: the observer clears or extends this same instance and
    // hands it back through setList.
    private var mList = arrayListOf<InterExpressPriceResponseModel.ExpressPriceModel>()
    private val mAdapter: RateQueryAdapter by lazy { RateQueryAdapter(mList) }
    // Recomputed after every successful response; onLoadMore checks it before asking for another
    // page.
    private var hasMore = true

    // Shared, mutable request state: every filter, refresh and load-more edits this one instance
    // in place, and item clicks forward it to OrderCommitActivity with the current filters.
    private var mRequestModel = InterExpressPriceRequestModel()
    private var countryName = ""
    private var endCountry = ""

    override fun getLayoutID(): Int {
        return R.layout.activity_rate_query
    }

    // Missing extras fall back to a default request model and empty strings.
    override fun getBundleExtras(extras: Bundle?) {
        mRequestModel =
            extras?.getParcelable<InterExpressPriceRequestModel>("model") ?: InterExpressPriceRequestModel()
        countryName = extras?.getString("countryName") ?: ""
        endCountry = extras?.getString("endCountry") ?: ""
    }

    override fun initView() {

        setTopTitle("国际快递报价")

        rv_list.adapter = mAdapter
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        initMonitor()
    }

    private fun initMonitor() {
        viewModel.interExpressQueryData.observe(this, Observer { state ->
            when (state) {
                is VmState.Loading -> {//加载中
                    showLoadingDialog()
                }
                is VmState.Success -> { //请求成功
                    // The branch is chosen by mRequestModel.page at the time the response arrives,
                    // so any path that sets page to 1 leads to a full replace.
                    state.data?.let { response ->
                        if (mRequestModel.page == 1) {
                            mList.clear()
                            mList.addAll(response.list)
                            mAdapter.setList(mList)
                            // A new first page is shown from the top rather than at the old scroll
                            // offset.
                            rv_list.scrollToPosition(0)
                            // Clears a no-more-data state left by an earlier
                            // finishLoadMoreWithNoMoreData, so load-more works again after a
                            // reset.
                            srl_content.setNoMoreData(false)
                        } else {
                            mList.addAll(response.list)
                            mAdapter.setList(mList)
                        }
                        // With pageSize 10, a page of 10 keeps hasMore true and a page of 7 sets
                        // it false; a full last page therefore costs one extra request that comes
                        // back short.
                        hasMore = response.list.size >= mRequestModel.pageSize
                    }
                    // Success and error both dismiss the dialog and call stopLoad, so the loading
                    // UI ends on either outcome.
                    dismissLoadingDialog()
                    stopLoad(mList, mAdapter, stateLayout, srl_content)
                }
                is VmState.Error -> {  //请求失败
                    if (mRequestModel.page > 1) {
                        mRequestModel.page--
                    }
                    showToast(state.error.errorMsg)
                    dismissLoadingDialog()
                    stopLoad(mList, mAdapter, stateLayout, srl_content)
                }
            }
        })
    }

    override fun initData() {
        // Header text is built from the endCountry extra and the request's totalWeight.
        tv_rate_title.text = "中国 — " + endCountry + "  重量" + mRequestModel.totalWeight + "KG"
        mAdapter.setList(mList)
        // The first query uses whatever page the passed-in model carries.
        viewModel.interExpressQuery(mRequestModel)
    }

    override fun initListener() {

        tv_select1.click {
            selectOneMenu(this, ll_top) {

            }
        }
        // The picker is opened with channelType "3"; its result is handled in the lambda below.
        tv_select2.click {
            ActivityMessenger.startActivityForResult<SearchFacilitatorActivity>(
                this,
                "channelType" to "3"
            ) {
                // A returned provider filters by its id; no provider plus isAll clears the filter;
                // any other result leaves the request unchanged.
                if (it != null) {
                    val searchModel = it.getParcelableExtra<SearchFacilitatorResponseModel>("model")
                    if (searchModel != null) {
                        tv_select2.text = searchModel.facilitatorName.toString()
                        // A null facilitatorId becomes an empty string.
                        mRequestModel.facilitatorId = searchModel.facilitatorId ?: ""
                        // Going back to page 1 makes the observer replace the list instead of
                        // appending to it.
                        mRequestModel.page = 1
                        viewModel.interExpressQuery(mRequestModel)
                    } else {
                        if (it.getBooleanExtra("isAll", false)) {
                            tv_select2.text = "全部服务商"
                            mRequestModel.facilitatorId = ""
                            mRequestModel.page = 1
                            viewModel.interExpressQuery(mRequestModel)
                        }
                    }
                }
            }
        }
        tv_select3.click {
            selectThreeMenu(this, ll_top) {

            }
        }
        tv_select4.click {
            selectFourMenu(this, ll_top) {

            }
        }
        mAdapter.apply {
            setOnItemClickListener { adapter, view, position ->
                val queryModel = adapter.getItem(position) as InterExpressPriceResponseModel.ExpressPriceModel
                // Opening the order page is passed to CertificateCheckUtil.checkCertificate as a
                // lambda rather than run directly.
                CertificateCheckUtil.checkCertificate(this@RateQueryActivity) {
                    startActivity(
                        Intent(this@RateQueryActivity, OrderCommitActivity::class.java).putExtras(
                            "queryModel" to queryModel,
                            "countryName" to countryName,
                            "model" to mRequestModel
                        )
                    )
                }
            }
            // tv_see_detail：查看详情按钮
            addChildClickViewIds(R.id.tv_cys, R.id.ll_phone, R.id.ll_chat, R.id.tv_see_detail)
            // Click ids are compared with those registered in addChildClickViewIds above, so the
            // two lists must stay in step.
            setOnItemChildClickListener { adapter, view, position ->
                val queryModel = adapter.getItem(position) as InterExpressPriceResponseModel.ExpressPriceModel
                when (view.id) {
                    R.id.tv_cys -> {
                        // Only the exact string "1" opens the carrier page; any other value, null
                        // included, does nothing.
                        if (queryModel.isInsurance == "1") {
                            CertificateCheckUtil.checkCertificate(this@RateQueryActivity) {
                                startActivity(
                                    Intent(this@RateQueryActivity, CarrierIntroduceActivity::class.java).putExtras(
                                        "channelType" to "3",
                                        "facilitatorId" to queryModel.facilitatorId
                                    )
                                )
                            }
                        }
                    }
                    R.id.ll_phone -> {
                        CertificateCheckUtil.checkCertificate(this@RateQueryActivity) {
                            // A null contact is passed on as an empty string.
                            callPhone(queryModel.principalContact ?: "")
                        }
                    }
                    R.id.tv_see_detail -> {
                        CertificateCheckUtil.checkCertificate(this@RateQueryActivity) {
                            // A null longDetails opens the dialog with empty text.
                            SeeDetailDialog(mContext, queryModel.longDetails ?: "").show()
                        }
                    }
                }
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }


    // Page 1 makes the observer clear and refill the list.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRequestModel.page = 1
        viewModel.interExpressQuery(mRequestModel)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            // The page is incremented before the query, so the response is appended to the list.
            mRequestModel.page++
            viewModel.interExpressQuery(mRequestModel)
        } else {
            // Ends the load-more gesture at once and marks the footer as having no more data,
            // without making a request.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    // Created on the first call to selectOneMenu and reused after that.
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    private var mSelectOneList = mutableListOf<String>()
    private val mSelectOneListAdapter: SelectCustomMenuAdapter by lazy { SelectCustomMenuAdapter(mSelectOneList) }

    // The option list is rebuilt on every call. The freshly inflated view is only attached when
    // the popup is first created, so later calls keep showing the original content view with the
    // refreshed adapter data.
    private fun selectOneMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_one_menu, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectOneList.clear()
        mSelectOneList.run {
            add("全部")
            add("EMS")
            add("DHL")
            add("专线")
            add("Fedex")
            add("海派")
            add("UPS")
            add("空派")
            add("TNT")
            add("小包")
        }
        mSelectOneListAdapter.setList(mSelectOneList)
        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
            recyclerView.adapter = mSelectOneListAdapter
            mSelectOneMenuPopup?.setContentView(view)
            mSelectOneListAdapter.run {
                setOnItemClickListener { adapter, view, position ->
                    setSelectIndex(position)
                    // The tapped label is written first; for position 0 it is then replaced by the
                    // all-channels label.
                    tv_select1.text = mSelectOneList[position]
                    setList(mSelectOneList)
                    mSelectOneMenuPopup?.dismiss()
                    // Position 0 clears the supply filter; any other position sends its label,
                    // e.g. position 2 sends "DHL".
                    if (position == 0) {
                        tv_select1.text = "全部渠道"
                        mRequestModel.supply = ""
                    } else {
                        mRequestModel.supply = tv_select1.text.toString()
                    }
                    // A new filter restarts paging so the observer replaces the list.
                    mRequestModel.page = 1
                    viewModel.interExpressQuery(mRequestModel)
                }
            }

        }
        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectOneMenuPopup?.show(v)
    }


    private var mSelectTwoMenuPopup: MyXUIPopup? = null
    private var mSelectTwoList = mutableListOf<String>()
    private val mSelectTwoListAdapter: SelectCustomMenuAdapter by lazy { SelectCustomMenuAdapter(mSelectTwoList) }

    // Follows the same lazy popup pattern, but a selection only moves the highlight: it neither
    // edits the request nor dismisses the popup.
    private fun selectTwoMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectTwoList.clear()
        mSelectTwoList.run {
            add("11221")
            add("11221")
            add("11221")
            add("11221")
        }
        mSelectTwoListAdapter.setList(mSelectTwoList)
        if (mSelectTwoMenuPopup == null) {
            mSelectTwoMenuPopup = MyXUIPopup(context)
            recyclerView.adapter = mSelectTwoListAdapter
            mSelectTwoMenuPopup?.setContentView(view)
            mSelectTwoListAdapter.run {
                setOnItemClickListener { adapter, view, position ->
                    setSelectIndex(position)
                    setList(mSelectTwoList)
                }
            }

        }
        mSelectTwoMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectTwoMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectTwoMenuPopup?.show(v)
    }

    private var mSelectThreeMenuPopup: MyXUIPopup? = null
    private var mSelectThreeList = mutableListOf<String>()
    private val mSelectThreeListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(
            mSelectThreeList
        )
    }

    // Inflates the select_two_menu layout. As in selectTwoMenu, a selection only updates the
    // highlight.
    private fun selectThreeMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectThreeList.clear()
        mSelectThreeList.run {
            add("33")
            add("333")
            add("3")
            add("333")
        }
        mSelectThreeListAdapter.setList(mSelectThreeList)
        if (mSelectThreeMenuPopup == null) {
            mSelectThreeMenuPopup = MyXUIPopup(context)
            recyclerView.adapter = mSelectThreeListAdapter
            mSelectThreeMenuPopup?.setContentView(view)
            mSelectThreeListAdapter.run {
                setOnItemClickListener { adapter, view, position ->
                    setSelectIndex(position)
                    setList(mSelectThreeList)
                }
            }

        }
        mSelectThreeMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectThreeMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectThreeMenuPopup?.show(v)
    }

    private var mSelectFourMenuPopup: MyXUIPopup? = null
    private var mSelectFourList = mutableListOf<String>()
    private val mSelectFourListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(
            mSelectFourList
        )
    }

    // Sort menu: a selection sets priceSort, restarts at page 1 and requeries.
    private fun selectFourMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectFourList.clear()
        mSelectFourList.run {
            add("综合")
            add("按价格升序")
            add("按价格降序")
        }
        mSelectFourListAdapter.setList(mSelectFourList)
        if (mSelectFourMenuPopup == null) {
            mSelectFourMenuPopup = MyXUIPopup(context)
            recyclerView.adapter = mSelectFourListAdapter
            mSelectFourMenuPopup?.setContentView(view)
            mSelectFourListAdapter.run {
                setOnItemClickListener { adapter, view, position ->
                    setSelectIndex(position)
                    setList(mSelectFourList)
                    tv_select4.text = mSelectFourList[position]

                    // priceSort is the list position as a string: position 0 clears it, ascending
                    // sends "1" and descending sends "2", so this mapping depends on the order of
                    // the three options above.
                    if (position == 0) {
                        mRequestModel.priceSort = ""
                    } else {
                        mRequestModel.priceSort = position.toString()
                    }
                    mRequestModel.page = 1
                    viewModel.interExpressQuery(mRequestModel)

                    // Dismissed after the query is issued; the result still reaches the observer.
                    mSelectFourMenuPopup?.dismiss()
                }
            }

        }
        mSelectFourMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectFourMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectFourMenuPopup?.show(v)
    }

}
