/*
 * Shows the user's car orders as a tabbed, paged list. Each tab picks a status code, and every
 * load calls HomeViewModel.carOrderAll with the current page and code. Results come back through
 * carOrderAllData to CarOrderAllObserver, which writes into this fragment's page, orderList,
 * listAdapter and hasMore, so those fields are state shared by the two classes. Refresh, a tab
 * change and an updateCarOrderData bus event all reset page to 1 before loading, while load-more
 * raises page only while hasMore holds. Tapping a row or one of its buttons opens the detail,
 * cancel, pay or evaluation screen for that order.
 */
package com.mibelio.ui.fragment

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.model.CarOrderModel
import com.mibelio.model.EvaluateOrderContentModel
import com.mibelio.ui.activity.me.carOrder.CarEvaluationActivity
import com.mibelio.ui.activity.me.carOrder.CarOrderDetailActivity
import com.mibelio.ui.activity.me.carOrder.CarOrderPayActivity
import com.mibelio.ui.activity.me.order.CancerOrderActivity
import com.mibelio.ui.adapter.findCar.CarOrderAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.fragment_car_order.*

/**
 * 找车下单
 */
class FindCarOrderFragment : MyBaseTitleFragment(), OnRefreshListener, OnLoadMoreListener {

    // Page to request next. Set it before each carOrderAll call, because the observer reads it to
    // choose between replacing and appending.
    var page = 1
    // Not sent with the request. The observer keeps hasMore only when a returned page has at least
    // this many rows: 20 rows keeps load-more on, while 13 turns it off.
    var pageSize = 20
    // Tab labels in display order. onTabSelected maps their positions to status codes.
    private val itemList: List<String> by lazy {
        mutableListOf(
            "全部",
            "已下单",
            "已接单",
            "运输中",
            "待付款",
            "已完成"
        )
    }

    // Tab to open first, read from the index argument. It defaults to 0 when there are no
    // arguments.
    private var index = 0
    // Position of the last row whose child button was tapped. It is written on each child click.
    private var currentPosition = 0
    // Backing list for listAdapter. The observer clears or extends it and then hands it back to
    // the adapter.
    internal var orderList: MutableList<CarOrderModel> = arrayListOf()
    internal val listAdapter: CarOrderAdapter by lazy { CarOrderAdapter(orderList) }
    internal var hasMore = true

    // Status code sent with every request. "0" goes with the first tab.
    private var type = "0"

    private lateinit var viewModel: HomeViewModel


    override fun getLayoutID(): Int = R.layout.fragment_car_order

    override fun initImmersionBar() {
        setTopView(rr_home, false)
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun initView() {
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        rv_list.adapter = listAdapter
    }

    override fun initData() {
        index = arguments?.getInt("index") ?: 0

        mTableLayout.removeAllTabs()
        itemList.forEach {
            val tab = mTableLayout.newTab()
            tab.text = it
            mTableLayout.addTab(tab)
        }
        // Only tab 0 is loaded here. Adding the first tab already selects it before the listener
        // exists, so selecting it again later would not call onTabSelected. Other indexes load
        // through the delayed select below.
        if (index == 0) {
            page = 1
            viewModel.carOrderAll(page.toString(), App.id, App.phone, App.uUid, type)
        }

        // The 200 ms delay runs the select after this method has registered the tab listener. That
        // lets a non-zero index go through onTabSelected, which sets type and loads.
        mTableLayout.postDelayed({
            mTableLayout.getTabAt(index)?.select()
        }, 200)



        //导航栏
        mTableLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(
                tab: TabLayout.Tab
            ) {
                // Maps tab position to status code: 0 to "0", 1 to "1", 2 to "2", 3 to "5", 4 to
                // "6" and 5 to "8". Any other position keeps the previous code.
                when (tab.position) {
                    0 -> type = "0"
                    1 -> type = "1"
                    2 -> type = "2"
                    3 -> type = "5"
                    4 -> type = "6"
                    5 -> type = "8"
                }
                // Restarting at page 1 makes the observer replace the list instead of appending to
                // it.
                page = 1
                viewModel.carOrderAll(page.toString(), App.id, App.phone, App.uUid, type)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The observer is bound to this fragment's lifecycle and reaches back into its fields.
        viewModel.carOrderAllData.observe(this, CarOrderAllObserver(this, this))


    }

    override fun initListener() {
        // Any post on this channel reloads the first page of the current tab.
        ElegantBus.getDefault("updateCarOrderData")
            .observe(this, object : ObserverWrapper<Any?>() {
                override fun onChanged(data: Any?) {
                    page = 1
                    viewModel.carOrderAll(page.toString(), App.id, App.phone, App.uUid, type)
                }
            })

        img_finish.click {
            // Asks listeners on switchOrderTypeFragment to change the order type. This fragment
            // does not switch anything itself.
            ElegantBus.getDefault("switchOrderTypeFragment").post("选择订单类型")
        }

        listAdapter.setOnItemClickListener { adapter, _, position ->
            adapter.getItem(position).let {
                it as CarOrderModel
                activity?.let { activity ->
                    activity.startActivity(
                        Intent(activity, CarOrderDetailActivity::class.java).putExtras("orderId" to it.orderId)
                    )
                }
            }
        }

        listAdapter.run {
            // Child views must be registered here, or the child click listener below is not called
            // for them.
            addChildClickViewIds(R.id.tv_line_custom)
            addChildClickViewIds(R.id.tv_phone_custom)
            addChildClickViewIds(R.id.tv_cancel)
            addChildClickViewIds(R.id.tv_pay)
            addChildClickViewIds(R.id.tv_evaluation)
        }

        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            currentPosition = position
            // Dispatches on which button of the row was tapped. Both phone buttons dial the same
            // constant number.
            when (val model = adapter.getItem(position) as CarOrderModel) {
                is CarOrderModel -> {
                    when (view.id) {
                        // 拨打电话
                        R.id.tv_line_custom -> callPhone(ConstantsVal.phone)
                        R.id.tv_phone_custom -> callPhone(ConstantsVal.phone)
                        // 取消订单
                        R.id.tv_cancel -> activity?.let { activity ->
                            activity.startActivity(
                                Intent(activity, CancerOrderActivity::class.java).putExtras(
                                    "orderNo" to model.orderId,
                                    "isCarOrder" to true
                                )
                            )
                        }
                        // 支付
                        R.id.tv_pay -> activity?.let { activity ->
                            activity.startActivity(
                                Intent(activity, CarOrderPayActivity::class.java).putExtras("orderId" to model.orderId)
                            )
                        }
                        // 评价
                        R.id.tv_evaluation -> {
                            //订单展示信息详情
                            val contentModel = EvaluateOrderContentModel()
                            // Copies display fields into the model that travels as an extra next
                            // to orderId. The shown order number comes from onumber, while orderId
                            // identifies the order.
                            contentModel.let { evaluateOrder ->
                                evaluateOrder.isSpellCar = model.isSpellCar
                                evaluateOrder.startAddress = model.orderHairAddr
                                evaluateOrder.endAddress = model.orderHarvestAddr
                                // 展示
                                evaluateOrder.orderId = model.onumber
                                evaluateOrder.orderTime = model.time

                                evaluateOrder.money = model.carOrderPayment
                                // 评论
                                activity?.let { activity ->
                                    activity.startActivity(
                                        Intent(activity, CarEvaluationActivity::class.java).putExtras(
                                            "orderId" to model.orderId,
                                            "orderContentModel" to contentModel
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Pull-to-refresh always restarts from the first page of the current tab.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        viewModel.carOrderAll(page.toString(), App.id, App.phone, App.uUid, type)
    }

    // Requests the next page while the last page was full. Otherwise it marks the footer as having
    // no more data without making a request.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            page++
            viewModel.carOrderAll(page.toString(), App.id, App.phone, App.uUid, type)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


}
