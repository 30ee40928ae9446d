/*
 * Shows a paged, pull-to-refresh list of the user's orders of one order type, split by four status
 * tabs. Fragment arguments fix the order type, starting tab and back behaviour in initView, and
 * initData builds the tabs and wires observers of the view model's order-list and confirm-arrival
 * results. Every reload sets page back to 1 and calls getOrderList with the current orderType, tab
 * type, page and pageSize; the list observer then replaces or appends rows. Event-bus channels for
 * login, logout and order updates clear or reload the shared orderList from outside this screen.
 */
package com.mibelio.ui.fragment

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.dialog.checkcancer.CheckCancerDialog
import com.mibelio.model.home.response.OrderInfoResponseModel
import com.mibelio.ui.activity.home.internalExpress.OrderDetailActivity
import com.mibelio.ui.activity.home.internalExpress.OrderPayActivity
import com.mibelio.ui.activity.me.order.CancerOrderActivity
import com.mibelio.ui.activity.me.order.EvaluationActivity
import com.mibelio.ui.activity.order.SearchOrderActivity
import com.mibelio.ui.adapter.MyOrderAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.fragment_my_order.*

class MyOrderFragment : MyBaseTitleFragment(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var viewModel: HomeViewModel

    // Each time the fragment is shown again, the list restarts from the first page, so changes
    // made while it was hidden appear.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            page = 1
            viewModel.getOrderList(orderType, type, page, pageSize)
        }
    }

    override fun initImmersionBar() {
        setTopView(rr_home, false)
    }

    override fun initView() {
        // The starting tab index comes from the arguments and defaults to 0, the first tab.
        index = arguments?.getInt("index", 0) ?: 0
        arguments?.getBoolean("showBack", true)
        // When the argument is missing, isBackFinish keeps its current value, false unless it was
        // set earlier.
        isBackFinish = arguments?.getBoolean("isBackFinish", false) ?: isBackFinish
        orderType = arguments?.getString("orderType", "") ?: ""
        // Only these five orderType codes set their own search hint; any other value, including
        // the default empty string, leaves the layout's hint as it is.
        when (orderType) {
            "3" -> {
                et_search.hint = "搜索国际快运订单"
            }
            "7" -> {
                et_search.hint = "搜索跨境物流订单"
            }
            "4" -> {
                et_search.hint = "搜索空海订舱订单"
            }
            "6" -> {
                et_search.hint = "搜索外贸进仓订单"
            }
            "2" -> {
                et_search.hint = "搜索物流专线订单"
            }
        }
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)

        // The adapter wraps the same orderList instance that the paging code fills.
        rv_list.adapter = listAdapter
    }

    override fun initData() {
        // Old tabs are removed first so that running initData again does not add a second set of
        // four tabs.
        mTableLayout.removeAllTabs()
        itemList.forEach {
            mTableLayout.newTab().also { item ->
                item.text = it
                mTableLayout.addTab(item)
            }

        }
        // TabLayout selects the first tab as soon as it is added, so selecting index 0 later
        // counts as a reselect and would not load anything; the first page is therefore requested
        // here directly.
        if (index == 0) {
            page = 1
            viewModel.getOrderList(orderType, type, page, pageSize)
        }
        // The delayed select runs after the listener below is registered, so a non-zero start
        // index triggers the load itself; for example, index 2 selects tab 2, sets type to "2" and
        // asks for page 1.
        mTableLayout.postDelayed({
            mTableLayout.getTabAt(index)?.select()
        }, 200)
        mTableLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each tab position maps to the status filter sent as type: position 0 gives "0",
                // and so on up to position 3.
                when (tab.position) {
                    0 -> {
                        type = "0"
                    }
                    1 -> {
                        type = "1"
                    }
                    2 -> {
                        type = "2"
                    }
                    3 -> {
                        type = "3"
                    }
                }
                page = 1
                viewModel.getOrderList(orderType, type, page, pageSize)
            }
        })
        viewModel.getOrderListData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> {
                    // The Loading state returns early, so stopLoad below runs only after a result
                    // has arrived.
                    showLoadingDialog()
                    return@Observer
                }
                is VmState.Success -> {
                    val data = resultState.data
                    if (data != null) {
                        // Page 1 replaces the rows and scrolls back to the top, while any later
                        // page is appended to the rows already loaded.
                        if (page != 1) {
                            orderList.addAll(data.list)
                            listAdapter.setList(orderList)
                        } else {
                            orderList.clear()
                            orderList.addAll(data.list)
                            listAdapter.setList(orderList)
                            rv_list.scrollToPosition(0)
                        }
                        // A full page means more may exist. With pageSize 20, a page of 20 rows
                        // keeps hasMore true, but a page of 13 sets it false, and the next
                        // load-more then shows no more data.
                        hasMore = data.list.size >= pageSize
                    } else {
                        hasMore = false
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    if (page > 1) page--
                    dismissLoadingDialog()
                }
                else -> return@Observer
            }
            // Only a finished request (success or error) ends the refresh state
            stopLoad(orderList, listAdapter, stateLayout, srl_content)
        })
        // A login and a logout both empty the visible list and end the refresh state. Neither
        // event requests data here.
        ElegantBus.getDefault("login")
            .observe(this, object : ObserverWrapper<Any>() {
                override fun onChanged(value: Any) {
                    orderList.clear()
                    listAdapter.setList(orderList)
                    stopLoad(orderList, listAdapter, stateLayout, srl_content)
                }
            })
        ElegantBus.getDefault("loginOut")
            .observe(this, object : ObserverWrapper<Any>() {
                override fun onChanged(value: Any) {
                    orderList.clear()
                    listAdapter.setList(orderList)
                    stopLoad(orderList, listAdapter, stateLayout, srl_content)
                }
            })

        viewModel.confirmArriveData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    showToast("确认送达成功")
                    // Posting to updateOrderData notifies every observer of that channel that the
                    // order data has changed.
                    ElegantBus.getDefault("updateOrderData").post("")
                    page = 1
                    viewModel.getOrderList(orderType, type, page, pageSize)
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initListener() {
        // Other screens post to this channel to make this list reload from page 1 with the current
        // filters.
        ElegantBus.getDefault("updateOrderData")
            .observe(this, object : ObserverWrapper<Any>() {
                override fun onChanged(value: Any) {
                    page = 1
                    viewModel.getOrderList(orderType, type, page, pageSize)
                }
            })
        img_finish.click {
            // With isBackFinish set, the back button closes the hosting activity. Otherwise it
            // posts to switchOrderTypeFragment, so the host can show its order-type choice
            // instead.
            if (isBackFinish) {
                activity?.finish()
            } else {
                ElegantBus.getDefault("switchOrderTypeFragment").post("选择订单类型")
            }
        }
        rrsearch_bar.click {

            activity?.let {
                // The search screen gets the same orderType, so it searches within the order type
                // this list shows.
                it.startActivity(
                    Intent(it, SearchOrderActivity::class.java).putExtras("orderType" to orderType)
                )
            }
        }

        //设置adapter点击监听
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as OrderInfoResponseModel
            // The order number is passed under the key "orderId", together with the item's own
            // orderType.
            activity?.let {
                it.startActivity(
                    Intent(it, OrderDetailActivity::class.java).putExtras(
                        "orderId" to item.orderNo,
                        "orderType" to item.orderType
                    )
                )
            }

        }
        //添加item中可点击控件到id
        listAdapter.addChildClickViewIds(
            R.id.tv_share,
            R.id.tv_share_custom,
            R.id.tv_evaluate,
            R.id.tv_cancer,
            R.id.tv_sende,
            R.id.tv_line_custom,
            R.id.tv_see_evaluate,
            R.id.tv_phone_custom,
        )
        //点击事件监听
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            currentPosition = position
            // The row model is read from the adapter at the clicked position, after
            // currentPosition has stored that position.
            val item = adapter.getItem(position) as OrderInfoResponseModel
            when (view.id) {
                R.id.tv_share -> {
                    activity?.let {
                        it.startActivity(
                            Intent(it, OrderPayActivity::class.java).putExtras(
                                "orderId" to item.orderNo,
                                "orderType" to item.orderType
                            )
                        )
                    }
                }
                R.id.tv_sende -> {
                    // Confirming arrival only happens after the user accepts the dialog. Its
                    // result comes back through the confirmArriveData observer in initData.
                    CheckCancerDialog(mContext, {
                        viewModel.confirmArrive(item.orderNo ?: "")
                    }).show()
                }
                R.id.tv_cancer -> {
                    activity?.let {
                        it.startActivity(
                            Intent(it, CancerOrderActivity::class.java).putExtras("orderNo" to item.orderNo)
                        )
                    }
                }
                R.id.tv_evaluate -> {
                    activity?.let {
                        it.startActivity(
                            Intent(it, EvaluationActivity::class.java).putExtras("orderId" to item.orderNo)
                        )
                    }
                }
                // Viewing an existing evaluation opens the same screen with the same extra as
                // writing a new one.
                R.id.tv_see_evaluate -> {
                    activity?.let {
                        it.startActivity(
                            Intent(it, EvaluationActivity::class.java).putExtras("orderId" to item.orderNo)
                        )
                    }
                }
                R.id.tv_phone_custom -> {
                    // A null servicePhone is replaced by an empty string before callPhone is
                    // called.
                    callPhone(item.servicePhone ?: "")
                }
            }
        }
    }

    // A pull-to-refresh always goes back to page 1 and keeps the current tab and order type.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        viewModel.getOrderList(orderType, type, page, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page is raised before the request, so the observer sees a value other than 1 and appends
        // the new rows.
        if (hasMore) {
            page++
            viewModel.getOrderList(orderType, type, page, pageSize)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun initViewModel() {
        // The view model is scoped to this fragment, so the LiveData observed in initData belongs
        // to this screen only.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.fragment_my_order

    // The tab labels are shown in this order, and their positions are the ones onTabSelected maps
    // to type codes.
    private val itemList: MutableList<String> by lazy { mutableListOf("全部", "待付款", "进行中", "待评价") }
    private var index = 0
    var page = 1
    var pageSize = 20
    private var type = "0"
    private var currentPosition = 0
    private var isBackFinish = false
    // This one list is shared by the adapter, the paging observer and the login and logout
    // handlers. It is cleared and refilled in place rather than replaced.
    private var orderList: MutableList<OrderInfoResponseModel> = arrayListOf()
    private val listAdapter by lazy { MyOrderAdapter(orderList) }
    // hasMore starts true, so the first load-more always sends a request. After that it follows
    // the size of the last page received.
    private var hasMore = true
    private var orderType = ""

}
