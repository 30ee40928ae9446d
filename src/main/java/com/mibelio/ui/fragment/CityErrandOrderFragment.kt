/*
 * Shows the current user's city-errand order records as a paged list with pull-to-refresh and
 * load-more. Every fetch goes through viewModel.getCityErrandOrderList(page, pageSize), and one
 * LiveData observer set up in initData applies each result. On page 1 that observer replaces the
 * list and on later pages it appends. The fields page, orderList and hasMore are shared by
 * refresh, load-more, visibility changes and bus events, so each of those paths resets or advances
 * page before fetching. Bus events "login" and "loginOut" empty the list, and "updateOrderData"
 * reloads page 1.
 */
package com.mibelio.ui.fragment

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.anymore.statelayout.StateLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.model.home.response.HomeCityErrandOrderListModel
import com.mibelio.ui.activity.home.cityErrand.CityErrandOrderDetailActivity
import com.mibelio.ui.activity.home.cityErrand.CityErrandSearchOrderActivity
import com.mibelio.ui.adapter.home.cityErrand.MyCityErrandOrderAdapter
import com.mibelio.viewModel.request.HomeViewModel

/**
 * 同城急送-我的接单记录
 */
class CityErrandOrderFragment : MyBaseTitleFragment(),
    OnRefreshListener,
    OnLoadMoreListener {
    private lateinit var viewModel: HomeViewModel
    private var isBackFinish = false
    var page = 1
    var pageSize = 20
    /**
     * The adapter is built on this same list instance, and every update passes it back through
     * setList, so indices in orderList match adapter positions.
     */
    var orderList: MutableList<HomeCityErrandOrderListModel.CityErrandOrderInfoResponseModel> = mutableListOf()
    val listAdapter: MyCityErrandOrderAdapter by lazy { MyCityErrandOrderAdapter(orderList) }
    /**
     * Set only by the observer from the last page's size, then read by onLoadMore to decide
     * whether another page is requested.
     */
    private var hasMore=true
    override fun getLayoutID(): Int {
        return R.layout.fragment_city_errand_order;
    }

    override fun initImmersionBar() {
        setTopView(view!!.findViewById<LinearLayout>(R.id.rr_home), false)
    }


    override fun initView() {
        arguments?.getBoolean("showBack", true)
        // Decides what the back image does in initListener. It defaults to false when there are no
        // arguments or no such key.
        isBackFinish = arguments?.getBoolean("isBackFinish", false) ?: false
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_content).setOnLoadMoreListener(this)
        view!!.findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
    }
    override fun initData() {
        page=1
        // viewModel must already be set by initViewModel before this runs. LiveData hands the
        // latest state to the observer once it is active, so a result from this first request is
        // still applied.
        viewModel.getCityErrandOrderList(page, pageSize)
        viewModel.getCityErrandOrderListData.observe(this,object :Observer<VmState<HomeCityErrandOrderListModel>>{
            override fun onChanged(t: VmState<HomeCityErrandOrderListModel>) {
                when(t){
                    is VmState.Loading->{
                        showLoadingDialog()
                    }
                    is VmState.Success->{
                        t.data?.let {
                            // page is read when the result arrives, so it reflects whichever
                            // request most recently changed it.
                            if(page!=1){
                                orderList.addAll(it.list)
                                listAdapter.setList(orderList)
                            }else{
                                // A page-1 result replaces everything and scrolls back to the top,
                                // which is how refresh, re-showing and the update event all reset
                                // the list.
                                orderList.clear()
                                orderList.addAll(it.list)
                                listAdapter.setList(orderList)
                                view!!.findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
                            }
                            // With pageSize 20, a page of 20 items keeps hasMore true and a page
                            // of 7 makes it false. An exactly full final page therefore costs one
                            // more load-more, which comes back short.
                            hasMore=if(it.list.size<pageSize){
                                false
                            }else{
                                true
                            }
                        } ?: run {
                            // A success with no data is treated as the end of the list.
                            hasMore=false
                        }
                        dismissLoadingDialog()
                        stopLoad(orderList,listAdapter,view!!.findViewById<StateLayout>(R.id.stateLayout),view!!.findViewById<SmartRefreshLayout>(R.id.srl_content))
                    }
                    is VmState.Error->{
                        showToast(t.error.errorMsg)
                        if(page>1){
                            page--
                        }
                        dismissLoadingDialog()
                        stopLoad(orderList,listAdapter,view!!.findViewById<StateLayout>(R.id.stateLayout),view!!.findViewById<SmartRefreshLayout>(R.id.srl_content))
                    }
                    else -> {}
                }
            }
        })
        // Both login and logout empty the displayed list without fetching. Fresh data comes from a
        // later refresh, a re-show or an update event.
        ElegantBus.getDefault("login").observe(this,object :ObserverWrapper<Any>(){
            override fun onChanged(value: Any?) {
                orderList.clear()
                listAdapter.setList(orderList)
                stopLoad(orderList,listAdapter,view!!.findViewById<StateLayout>(R.id.stateLayout),view!!.findViewById<SmartRefreshLayout>(R.id.srl_content))
            }
        })
        ElegantBus.getDefault("loginOut").observe(this,object :ObserverWrapper<Any>(){
            override fun onChanged(value: Any?) {
                orderList.clear()
                listAdapter.setList(orderList)
                stopLoad(orderList,listAdapter,view!!.findViewById<StateLayout>(R.id.stateLayout),view!!.findViewById<SmartRefreshLayout>(R.id.srl_content))
            }
        })
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Coming back into view always reloads from page 1.
        if(!hidden){
            page=1
            viewModel.getCityErrandOrderList(page, pageSize)
        }
    }
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
    override fun initListener() {
        ElegantBus.getDefault("updateOrderData").observe(this,object :ObserverWrapper<Any>(){
            override fun onChanged(value: Any?) {
                page=1
                viewModel.getCityErrandOrderList(page, pageSize)
            }
        })
        view!!.findViewById<ImageView>(R.id.img_finish).click {
            // Either finishes the host activity or asks another listener on the bus to switch the
            // order-type fragment.
            if(isBackFinish){
                activity?.finish()
            }else{
                ElegantBus.getDefault("switchOrderTypeFragment").post("选择订单类型")
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.rrsearch_bar).click {
            activity?.let {
                it.startActivity(Intent(it, CityErrandSearchOrderActivity::class.java).putExtras())
            }
        }
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val model = orderList[position]
            activity?.let {
                it.startActivity(Intent(it,CityErrandOrderDetailActivity::class.java).putExtras(
                    "orderId" to model.orderNo
                ))
            }
        }
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page=1
        viewModel.getCityErrandOrderList(page, pageSize)
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only when the previous page came back full is page advanced and the next one requested.
        // Otherwise the layout is told there is no more data.
        if(hasMore){
            page++
            viewModel.getCityErrandOrderList(page, pageSize)
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }
}
