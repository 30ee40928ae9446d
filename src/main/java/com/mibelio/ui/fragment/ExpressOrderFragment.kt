/*
 * Shows a paged, refreshable list of express orders and opens search or detail screens from it.
 * Every load goes through HomeViewModel.getExpressOrderList, and one observer on
 * getExpressOrderListData handles each result. The shared page field decides whether a result
 * replaces the list or is appended to it. The result also sets hasMore, which later load-more
 * gestures check. Login and logout bus events only empty the list, while the updateOrderData event
 * and unhiding the fragment both reload from page 1.
 */
package com.mibelio.ui.fragment

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.model.home.response.HomeExpressOrderListModel
import com.mibelio.ui.activity.home.expressAggregation.ExpressOrderDetailActivity
import com.mibelio.ui.activity.home.expressAggregation.ExpressSearchOrderActivity
import com.mibelio.ui.adapter.MyExpressOrderAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.fragment_express_order.*

class ExpressOrderFragment : MyBaseTitleFragment(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var viewModel: HomeViewModel
    // Pages are 1-based, and page 1 is the signal to replace the list rather than append to it.
    var page = 1
    var pageSize = 20
    // The adapter is built on this same list, and the item click handler also indexes into it.
    private var orderList = mutableListOf<HomeExpressOrderListModel.ExpressOrderInfoResponseModel>()
    private val listAdapter: MyExpressOrderAdapter by lazy { MyExpressOrderAdapter(orderList) }
    // Stays true only while each received page was full.
    private var hasMore = true
    // Decides whether the back button closes the host activity or asks for the order type view to
    // be switched.
    private var isBackFinish = false

    override fun initView() {
        val showBack = arguments?.getBoolean("showBack", true)
        // Without arguments the current value of false is kept.
        isBackFinish = arguments?.getBoolean("isBackFinish", false) ?: isBackFinish

        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)

        rv_list.adapter = listAdapter
    }

    // Each time the fragment becomes visible again, the list is reloaded from the first page.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            page = 1
            viewModel.getExpressOrderList(page, pageSize)
        }
    }

    override fun initData() {
        page = 1
        viewModel.getExpressOrderList(page, pageSize)
        // This single observer serves refresh, load-more, bus and visibility reloads alike, so it
        // reads page to tell a first page from a later one.
        viewModel.getExpressOrderListData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    it.data?.let { data ->
                        if (page != 1) {
                            orderList.addAll(data.list)
                            listAdapter.setList(orderList)
                        } else {
                            orderList.clear()
                            orderList.addAll(data.list)
                            listAdapter.setList(orderList)
                            //滚动到顶部
                            rv_list.scrollToPosition(0)
                        }
                        // With pageSize 20, a page of 20 rows keeps hasMore true, while 13 rows
                        // sets it false and stops further load-more requests. A success with no
                        // data also sets it false.
                        hasMore = data.list.size >= pageSize
                    } ?: run {
                        //没有更多数据
                        hasMore = false
                    }
                    dismissLoadingDialog()
                    // Called on success and on error alike so the refresh or load-more indicator
                    // always ends.
                    stopLoad(orderList, listAdapter, stateLayout, srl_content)
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    if (page > 1) page--
                    dismissLoadingDialog()
                    stopLoad(orderList, listAdapter, stateLayout, srl_content)
                }
            }
        })

        // Login and logout only clear what is shown and request nothing.
        ElegantBus.getDefault<Any>("login").observe(this, object : ObserverWrapper<Any>() {
            override fun onChanged(t: Any?) {
                orderList.clear()
                listAdapter.setList(orderList)
                stopLoad(orderList, listAdapter, stateLayout, srl_content)
            }
        })

        ElegantBus.getDefault<Any>("loginOut").observe(this, object : ObserverWrapper<Any>() {
            override fun onChanged(t: Any?) {
                orderList.clear()
                listAdapter.setList(orderList)
                stopLoad(orderList, listAdapter, stateLayout, srl_content)
            }
        })
    }

    override fun initListener() {
        // Another screen can post this event to force a reload from the first page.
        ElegantBus.getDefault<Any>("updateOrderData").observe(this,
            object : ObserverWrapper<Any>() {
                override fun onChanged(t: Any?) {
                    page = 1
                    viewModel.getExpressOrderList(page, pageSize)
                }
            })

        img_finish.click {
            if (isBackFinish) {
                activity?.finish()
            } else {
                ElegantBus.getDefault<String>("switchOrderTypeFragment")
                    .post("选择订单类型")
            }
        }

        rrsearch_bar.click {
            activity?.let { host ->
                host.startActivity(Intent(host, ExpressSearchOrderActivity::class.java).putExtras())
            }
        }
        // The position is looked up in orderList, and the order's orderNo is passed on as the
        // "orderId" extra.
        listAdapter.setOnItemClickListener { adapter, _, i ->
            val model = orderList[i]
            activity?.let { host ->
                host.startActivity(
                    Intent(host, ExpressOrderDetailActivity::class.java).putExtras("orderId" to model.orderNo)
                )
            }
        }
    }

    override fun initImmersionBar() {
        setTopView(rr_home, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        viewModel.getExpressOrderList(page, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Page is advanced only when more data is expected. Otherwise the layout is told there is
        // nothing more to load.
        if (hasMore) {
            page++
            viewModel.getExpressOrderList(page, pageSize)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_express_order
    }

    override fun initViewModel() {
        // viewModel is lateinit, so this must run before initData, onHiddenChanged, onRefresh or
        // onLoadMore use it.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
