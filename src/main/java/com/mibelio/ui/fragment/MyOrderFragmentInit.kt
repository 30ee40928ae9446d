/*
 * Shows the user's orders under four tabs, in a list with pull-to-refresh and load-more, where row
 * buttons open the evaluation, cancellation or detail screens, confirm arrival, or place a call.
 * initViewModel must run before initData, because initData observes LiveData on the lateinit
 * viewModel. Tab selection, refresh, load-more and bus events all write the shared page and type
 * fields. The getOrderListData observer reads page to decide whether a result replaces or extends
 * orderList, and sets hasMore, which gates onLoadMore. orderList is the same list instance the
 * adapter was built on, so it is changed in place and then handed back through setList.
 */
package com.mibelio.ui.fragment

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.dialog.checkcancer.CheckCancerDialog
import com.mibelio.model.home.response.OrderInfoResponseModel
import com.mibelio.ui.activity.home.internalExpress.OrderDetailActivity
import com.mibelio.ui.activity.me.order.CancerOrderActivity
import com.mibelio.ui.activity.me.order.EvaluationActivity
import com.mibelio.ui.activity.order.SearchOrderActivity
import com.mibelio.ui.adapter.MyOrderAdapter
import com.mibelio.viewModel.request.HomeViewModel

class MyOrderFragmentInit : MyBaseTitleFragment(), OnRefreshListener, OnLoadMoreListener {
    override fun getLayoutID(): Int {
        return R.layout.fragment_my_order_init
    }

    /**
     * Set to the clicked row's position on every child click; nothing shown here reads it.
     */
    private var currentPosition = 0
    /**
     * Tab position to select on first display, taken from the "index" argument.
     */
    private var index = 0

    private lateinit var viewModel: HomeViewModel


    /**
     * One-based page counter: the success observer treats 1 as a fresh load and any other value as
     * an append.
     */
    var page = 1
    /**
     * Page-size threshold for hasMore: a page returning fewer than 20 items is taken as the last
     * one.
     */
    var pageSize = 20
    /**
     * Order filter code "0" to "3", kept equal to the selected tab's position.
     */
    private var type = "0"

    /**
     * Tab titles; their order fixes positions 0 to 3, which onTabSelected maps to type.
     */
    private val itemList: MutableList<String> by lazy { mutableListOf("全部", "待付款", "进行中", "待评价") }

    /**
     * Backing list shared with listAdapter, so it is changed in place rather than replaced.
     */
    private var orderList: MutableList<OrderInfoResponseModel> = arrayListOf()

    private val listAdapter: MyOrderAdapter by lazy { MyOrderAdapter(orderList) }

    /**
     * Starts true and is recalculated on every successful list response; a false value makes
     * onLoadMore end paging.
     */
    private var hasMore = true

    override fun initView() {
        index = arguments?.getInt("index") ?: 0
        // A missing argument bundle or a missing key both count as false, so the back image is
        // hidden unless showBack is explicitly true.
        if (arguments?.getBoolean("showBack", false) != true) {
            requireView().findViewById<ImageView>(R.id.img_finish).gone()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_content)
            .setOnLoadMoreListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
    }

    override fun initData() {
        // Clearing first keeps tabs from doubling if initData runs again on the same view.
        requireView().findViewById<TabLayout>(R.id.mTableLayout).removeAllTabs()


        for (item in itemList) {
            val tab = requireView().findViewById<TabLayout>(R.id.mTableLayout).newTab()
            tab.text = item
            requireView().findViewById<TabLayout>(R.id.mTableLayout).addTab(tab)
        }


        if (index == 0) {
            page = 1

        }
        // The listener below is attached before this 200 ms delay ends, so selecting a non-zero
        // index reaches onTabSelected. For index 0 the first tab was already selected by addTab,
        // so the call only counts as a reselect. An index out of range gives a null tab and
        // nothing happens.
        requireView().findViewById<TabLayout>(R.id.mTableLayout).postDelayed({
            requireView().findViewById<TabLayout>(R.id.mTableLayout).getTabAt(index)?.select()
        }, 200)

        requireView().findViewById<TabLayout>(R.id.mTableLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Positions outside 0 to 3 leave type unchanged, but page is still reset to 1.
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


                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

        // Observed with the fragment as lifecycle owner, so updates stop when it is destroyed.
        viewModel.getOrderListData.observe(this) {

            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Error -> {

                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                    stopLoad(orderList, listAdapter, requireView().findViewById(R.id.stateLayout) , requireView().findViewById(R.id.srl_content))
                }
                is VmState.Success -> {

                    // Example: page 1 returns 20 items, so the list is replaced, scrolled to the
                    // top, and hasMore stays true. Page 2 then returns 7 items, which are appended
                    // for 27 in all. hasMore becomes false, so the next load-more marks no more
                    // data. Null data also sets hasMore false.
                    it.data?.let { list ->
                        if (page != 1) {
                            orderList.addAll(list.list)
                            listAdapter.setList(orderList)
                        } else {
                            orderList.clear()
                            orderList.addAll(list.list)
                            listAdapter.setList(orderList)
                            requireView().findViewById<RecyclerView>(R.id.rv_list)
                                .scrollToPosition(0)
                        }
                        hasMore = list.list.size >= pageSize
                    } ?: kotlin.run {
                        hasMore = false
                    }

                    dismissLoadingDialog()
                    stopLoad(orderList, listAdapter, requireView().findViewById(R.id.stateLayout) , requireView().findViewById(R.id.srl_content))
                }
            }
        }

        // Login and logout both empty the list, so orders from the previous account are not left
        // on screen.
        ElegantBus.getDefault("login").observe(this, object : ObserverWrapper<Any?>() {
            override fun onChanged(t: Any?) {
                orderList.clear()
                listAdapter.setList(orderList)
                stopLoad(
                    orderList,
                    listAdapter,
                    requireView().findViewById(R.id.stateLayout),
                    requireView().findViewById(R.id.srl_content)
                )
            }
        })
        ElegantBus.getDefault("loginOut").observe(this, object : ObserverWrapper<Any?>() {
            override fun onChanged(t: Any?) {
                orderList.clear()
                listAdapter.setList(orderList)
                stopLoad(orderList, listAdapter, requireView().findViewById(R.id.stateLayout) , requireView().findViewById(R.id.srl_content))
            }
        })

        viewModel.confirmArriveData.observe(this) {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Error -> {
                    showToast(it.error.errorMsg)

                    dismissLoadingDialog()
                }
                is VmState.Success -> {

                    // After a successful confirmation, the updateOrderData broadcast reaches the
                    // observer in initListener, which also resets page to 1.
                    showToast("确认送达成功")
                    ElegantBus.getDefault("updateOrderData").post("")
                    page = 1
                    dismissLoadingDialog()
                }
            }
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment becomes visible again, paging restarts from the first page.
        if (!hidden) {
            page = 1

        }
    }


    override fun initListener() {
        // Any post on this channel, including the one from a successful arrival confirmation,
        // restarts paging at page 1.
        ElegantBus.getDefault("updateOrderData").observe(this, object : ObserverWrapper<Any?>() {
            override fun onChanged(t: Any?) {
                page = 1
            }
        })
        requireView().findViewById<ImageView>(R.id.img_finish).click {
            activity?.finish()
        }
        requireView().findViewById<RelativeLayout>(R.id.rrsearch_bar).click {
            activity?.let { act ->
                act.startActivity(Intent(act, SearchOrderActivity::class.java).putExtras())
            }
        }

        listAdapter.apply {
            // A row tap opens the order detail, passing orderNo under the "orderId" key.
            setOnItemClickListener { adapter, view, position ->
                val model = adapter.getItem(position) as OrderInfoResponseModel
                activity?.let { act ->
                    act.startActivity(Intent(act, OrderDetailActivity::class.java).putExtras("orderId" to model.orderNo))
                }
            }
            // Only these view ids reach the child listener. bt_cancel, bt_need and tv_line_custom
            // are registered but fall into the empty else branch.
            addChildClickViewIds(
                R.id.bt_cancel,
                R.id.bt_need,
                R.id.bt_evaluate,
                R.id.bt_cancer,
                R.id.bt_reservation,
                R.id.tv_line_custom,
                R.id.tv_see_evaluate,
                R.id.tv_phone_custom
            )
            setOnItemChildClickListener { adapter, view, position ->
                currentPosition = position
                val orderModel = adapter.getItem(position) as OrderInfoResponseModel
                when (view.id) {
                    R.id.bt_evaluate -> {
                        activity?.let { act ->
                            act.startActivity(Intent(act, EvaluationActivity::class.java).putExtras("orderId" to orderModel.orderNo))
                        }
                    }
                    R.id.bt_cancer -> {
                        activity?.let { act ->
                            act.startActivity(Intent(act, CancerOrderActivity::class.java).putExtras("orderNo" to orderModel.orderNo))
                        }
                    }
                    R.id.bt_reservation -> {
                        // confirmArrive runs only from the dialog's callback, after the user
                        // confirms; its result arrives through confirmArriveData above.
                        CheckCancerDialog(mContext) {
                            viewModel.confirmArrive(orderModel.orderNo ?: "")
                        }.show()
                    }

                    R.id.tv_see_evaluate -> {
                        activity?.let { act ->
                            act.startActivity(Intent(act, EvaluationActivity::class.java).putExtras("orderId" to orderModel.orderNo))
                        }
                    }
                    R.id.tv_phone_custom -> {
                        // A null servicePhone is replaced with an empty string before callPhone.
                        callPhone(orderModel.servicePhone ?: "")
                    }
                    else -> {}
                }
            }
        }


    }


    override fun initImmersionBar() {
        setTopView(requireView().findViewById(R.id.rr_home), false)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-to-refresh only resets the page counter to 1.
        page = 1
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // While hasMore is true the page counter is advanced; otherwise the layout is told there
        // is no more data and paging ends.
        if (hasMore) {
            page++

        } else {

            refreshLayout.finishLoadMoreWithNoMoreData()

        }

    }

    override fun initViewModel() {
        // Scoped to this fragment, so the observers in initData use this fragment's own
        // HomeViewModel instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
