/*
 * Shows the user's car orders in a paged list filtered by status tabs, loading each page through
 * HomeViewModel.carOrderAll and rendering it with CarOrderAdapter. Every reload path (tab change,
 * pull-to-refresh, bus event) resets page to 1 and resends the current type, while load-more
 * increments page. One observer on carOrderAllData either replaces or appends orderList depending
 * on page, then updates hasMore for the next load-more. viewModel must be created in initViewModel
 * before initData or any listener calls it.
 */
package com.mibelio.ui.activity.me.carOrder

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.CarOrderModel
import com.mibelio.model.EvaluateOrderContentModel
import com.mibelio.ui.activity.me.order.CancerOrderActivity
import com.mibelio.ui.adapter.findCar.CarOrderAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_car_order.*

//找车订单主列表页面
class CarOrderActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    // Tab order must match the position-to-type mapping in onTabSelected.
    private val itemList : List<String> by lazy{ mutableListOf("全部", "已下单", "已接单", "运输中", "待付款", "已完成") }
    var orderList = mutableListOf<CarOrderModel>()
    val listAdapter : CarOrderAdapter by lazy {CarOrderAdapter(orderList)}
    override fun getLayoutID(): Int {
        return R.layout.activity_car_order
    }
    private lateinit var viewModel: HomeViewModel
    // Status code sent to the server, changed only in onTabSelected; "0" is the code for the first
    // tab.
    private var type : String = "0"

    override fun initView() {
        setTopTitle("找车订单")
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)

        rv_list.adapter = listAdapter
    }
    // Position of the tab to open on start, read from the "index" extra and 0 when absent.
    private var index = 0
    override fun getBundleExtras(extras: Bundle?) {
        index = extras?.getInt("index") ?: 0
    }
    // Cleared when a page returns fewer than pageSize items or no data, so onLoadMore stops
    // requesting.
    var hasMore = true
    override fun initData() {
        mTableLayout.removeAllTabs()
        itemList.forEach {
            val tab = mTableLayout.newTab()
            tab.text = it
            mTableLayout.addTab(tab)
        }
        // Tab 0 is already selected once added, and selecting it again fires onTabReselected
        // rather than onTabSelected, so its first load is requested here directly.
        if (index == 0){
            page = 1
            viewModel.carOrderAll(page.toString(), App.id, App.phone, App.UUid, type)
        }
        // For any other index, the delayed select fires onTabSelected on the listener added below,
        // and that makes the first request.
        mTableLayout.postDelayed({
            mTableLayout.getTabAt(index)?.select()
        } ,200)

        mTableLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Maps tab position to the server type code, for example position 3 sends "5" and
                // position 5 sends "8".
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
                        type = "5"
                    }
                    4 -> {
                        type = "6"
                    }
                    5 -> {
                        type = "8"
                    }
                }
                page = 1
                viewModel.carOrderAll(page.toString(), App.id, App.phone, App.UUid, type)
            }

        })


        viewModel.carOrderAllData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    this@CarOrderActivity.showLoadingDialog()
                }
                is VmState.Success -> {
                    it.data?.let {
                        // A later page is appended to the existing orders, while page 1 replaces
                        // them and scrolls back to the top.
                        if (page != 1){
                            orderList.addAll(it.list)
                            listAdapter.setList(orderList)
                        }else {
                            orderList.clear()
                            orderList.addAll(it.list)
                            listAdapter.setList(orderList)
                            rv_list.scrollToPosition(0)
                        }
                        // For example, with a pageSize of 10, a page of 7 items sets hasMore to
                        // false.
                        hasMore = it.list.size >= pageSize
                    } ?: {hasMore = false}()

                    stopLoad(orderList, listAdapter, stateLayout, srl_content)
                    this@CarOrderActivity.dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    if (page > 1) page--
                    srl_content.finishRefresh()
                    srl_content.finishLoadMore(0)
                    this@CarOrderActivity.dismissLoadingDialog()
                }
            }
        })
    }

    override fun initListener() {
        // Any post to "updateCarOrderData" reloads the first page under the current filter.
        ElegantBus.getDefault("updateCarOrderData").observe(this, object :
            ObserverWrapper<Any?>() {
                override fun onChanged(value: Any?) {
                    page =1
                    viewModel.carOrderAll(page.toString(), App.id, App.phone, App.UUid, type)
                }
            })
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CarOrderModel
            startActivity(Intent(this, CarOrderDetailActivity::class.java).putExtras("orderId" to item.orderId))
        }
        // Only views registered here reach the child click listener below.
        listAdapter.addChildClickViewIds(R.id.tv_line_custom, R.id.tv_phone_custom, R.id.tv_txt_order, R.id.tv_pay, R.id.tv_evaluation)
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            currentPosition = position
            val item = adapter.getItem(position) as CarOrderModel
            when (view.id) {
                R.id.tv_txt_order -> {
                    startActivity(Intent(this, CancerOrderActivity::class.java).putExtras("orderNo" to item.orderId,"isCarOrder" to true ))
                }
                R.id.tv_evaluation ->{
                    val model = EvaluateOrderContentModel()
                    model.isSpellCar=item.isSpellCar
                    model.startAddress = item.orderHairAddr
                    model.endAddress = item.orderHarvestAddr
                    // The evaluation model takes onumber as its orderId, while the extra passes
                    // the order's orderId.
                    model.orderId = item.onumber
                    model.orderTime = item.time
                    model.money = item.carOrderPayment
                    startActivity(Intent(this, CarEvaluationActivity::class.java).putExtras("orderId" to item.orderId, "orderContentModel" to model))
                }
                // Both contact buttons call the same phone number from ConstantsVal.
                R.id.tv_line_custom , R.id.tv_phone_custom -> {
                    callPhone(ConstantsVal.phone)
                }
                R.id.tv_pay -> {
                    startActivity(Intent(this, CarOrderPayActivity::class.java).putExtras("orderId" to item.orderId))
                }
            }
        }
    }

    private var currentPosition = 0

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        viewModel.carOrderAll(page.toString(), App.id, App.phone, App.UUid, type)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            // page only advances when another page is expected; otherwise the footer is switched
            // to its no-more-data state.
            page++
            viewModel.carOrderAll(page.toString(), App.id, App.phone, App.UUid, type)
        } else refreshLayout.finishLoadMoreWithNoMoreData()
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
