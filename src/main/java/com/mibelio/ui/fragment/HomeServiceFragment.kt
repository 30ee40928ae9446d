/*
 * Shows a paged, filterable list of service providers and lets a logged-in user open a provider's
 * introduction or call its customer-service number. initData attaches the adapter and
 * pull-to-refresh listeners, sends the first query and starts observing the view model's result.
 * Every later query goes through the same queryService call using the shared page, pageSize,
 * mAreaNo and mBusinessList. These queries come from refresh, load-more, a filter change or a
 * login event. The observer replaces mList when page is 1 and appends to it otherwise, then sets
 * hasMore from the size of the returned page; most user actions first redirect to the login screen
 * when App.isLogin() is false.
 */
package com.mibelio.ui.fragment

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.color
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.setRightDrawables
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.model.home.response.ServiceListResponseModel
import com.mibelio.ui.activity.home.internalExpress.CarrierIntroduceActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.homeService.HomeServiceListAdapter
import com.mibelio.utils.CertificateCheckUtil
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.fragment_home_service.*

class HomeServiceFragment : MyBaseTitleFragment(), OnLoadMoreListener, OnRefreshListener {
    // Declared lateinit, so initViewModel must run before initData or any listener calls
    // queryService.
    private lateinit var viewModel: HomeViewModel
    // Lazy, so the adapter is built on first use, after mList (declared below) already holds its
    // list.
    internal val listAdapter by lazy { HomeServiceListAdapter(mList) }
    var mList: MutableList<ServiceListResponseModel.ServiceItemResponseModel> = mutableListOf()
    // Area filter sent with every query; it is replaced by whatever areaNo the city picker
    // reports.
    private var mAreaNo = ""
    // Business category ids sent with every query, replaced by the type picker's selection.
    private var mBusinessList: List<Int> = mutableListOf()
    override fun initView() {
    }

    override fun initData() {
        rv_list.adapter = listAdapter
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        // The first request uses page 1 and the initial, unset filters.
        viewModel.queryService(page, pageSize, mAreaNo, mBusinessList)
        initMonitor()
    }

    private fun initMonitor() {
        viewModel.queryServiceData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    // Pages after the first are appended. Page 1 replaces the list and clears the
                    // no-more-data flag, so load-more works again after an earlier query had
                    // reached the end.
                    it.data?.let { dataModel ->
                        if (page != 1) {
                            mList.addAll(dataModel.list)
                            listAdapter.setList(mList)
                        } else {
                            mList.clear()
                            mList.addAll(dataModel.list)
                            listAdapter.setList(mList)
                            srl_content.setNoMoreData(false)
                        }
                        // With pageSize 10, a page of 10 items keeps hasMore true, while 7 items
                        // set it false, so the next onLoadMore shows the no-more-data footer
                        // instead of requesting another page.
                        hasMore = dataModel.list.size >=pageSize
                    } ?: let {
                        // A success carrying no data also ends paging.
                        hasMore = false
                    }
                    stopLoad(mList, listAdapter, stateLayout, srl_content)
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    if (page > 1) page--
                    srl_content.finishRefresh()
                    srl_content.finishLoadMore(0)
                    dismissLoadingDialog()
                }
            }
        });
    }

    override fun initListener() {
        // After a login event, reload the first page with the filters currently chosen.
        ElegantBus.getDefault("loginSuccess")
                .observe(this, object : ObserverWrapper<Any?>() {
                    public override fun onChanged(t: Any?) {
                        page = 1
                        viewModel.queryService(page, pageSize, mAreaNo, mBusinessList)
                    }
                });
        // Toggles the category panel. Opening it closes the city panel, so at most one panel is
        // visible, and only the open panel's label shows the up arrow.
        tv_type.click {
            if(!App.isLogin()){
                activity?.let { act -> act.startActivity(Intent(act, UserLoginActivity::class.java).putExtras()) }
                return@click
            }
            if (ll_layout_type.visibility == View.VISIBLE) {
                ll_layout_type.gone()
                tv_area.setRightDrawables(context?.getDrawable(R.mipmap.home_service_down))
                tv_type.setRightDrawables(context?.getDrawable(R.mipmap.home_service_down))
            } else {
                ll_layout_city.gone()
                ll_layout_type.visible()
                tv_type.setRightDrawables(context?.getDrawable(R.mipmap.home_service_up))
                tv_area.setRightDrawables(context?.getDrawable(R.mipmap.home_service_down))
            }
        }
        // Same toggle for the city panel, closing the category panel when it opens.
        tv_area.click {
            if(!App.isLogin()){
                activity?.let { act -> act.startActivity(Intent(act, UserLoginActivity::class.java).putExtras()) }
                return@click
            }
            if (ll_layout_city.visibility == View.VISIBLE) {
                ll_layout_city.gone()
                tv_area.setRightDrawables(context?.getDrawable(R.mipmap.home_service_down))
                tv_type.setRightDrawables(context?.getDrawable(R.mipmap.home_service_down))
            } else {
                ll_layout_city.visible()
                ll_layout_type.gone()
                tv_area.setRightDrawables(context?.getDrawable(R.mipmap.home_service_up))
                tv_type.setRightDrawables(context?.getDrawable(R.mipmap.home_service_down))
            }
        }
        // Any filter change resets page to 1, so the observer replaces the list instead of
        // appending to it.
        ll_layout_type.setOnSelectTypeListener { businessName, businessList ->
            tv_type.text = businessName
            tv_type.setTextColor(color(R.color.c_FF4734))
            tv_area.setRightDrawables(context?.getDrawable(R.mipmap.home_service_down))
            tv_type.setRightDrawables(context?.getDrawable(R.mipmap.home_service_down))
            // An empty name means the category selection was cleared, so the grey placeholder
            // label is restored.
            if (businessName == "") {
                tv_type.text = "主营类目"
                tv_type.setTextColor(color(R.color.c_AAAAAA))
            }
            mBusinessList = businessList
            page = 1
            viewModel.queryService(page, pageSize, mAreaNo, mBusinessList)
        }
        ll_layout_city.setOnSelectCityListener { areaName, areaNo ->
            if (areaNo == "") {
                tv_area.text = "服务区域"
                tv_area.setTextColor(color(R.color.c_AAAAAA))
            } else {
                // A space-separated area name with three parts shows only the last two joined. For
                // example, "A B C" shows "BC"; any other name just has its spaces removed, so "A
                // B" shows "AB".
                val split = areaName.split(" ")
                if (split.size == 3) {
                    tv_area.text = split[1] + split[2]
                } else {
                    tv_area.text = areaName.replace(" ", "")
                }
                tv_area.setTextColor(color(R.color.c_FF4734))
            }
            tv_area.setRightDrawables(context?.getDrawable(R.mipmap.home_service_down))
            tv_type.setRightDrawables(context?.getDrawable(R.mipmap.home_service_down))
            mAreaNo = areaNo
            page = 1
            viewModel.queryService(page, pageSize, mAreaNo, mBusinessList)
        }
        // Plain item clicks do nothing; navigation is handled by the child-view listener below.
        listAdapter.setOnItemClickListener { adapter, view, position ->

        }
        // Only these registered child ids trigger setOnItemChildClickListener.
        listAdapter.addChildClickViewIds(R.id.ll_layout_item, R.id.tv_contact_him)
        // position indexes mList directly, which works because the adapter's list is always set
        // from mList.
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            val itemModel = mList[position]
            if(!App.isLogin()){
                activity?.let { act -> act.startActivity(Intent(act, UserLoginActivity::class.java).putExtras()) }
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.ll_layout_item -> {
                    activity?.let { act ->
                        act.startActivity(Intent(act, CarrierIntroduceActivity::class.java).putExtras("facilitatorId" to itemModel.facilitatorId))
                    }
                }
                R.id.tv_contact_him -> {
                    // The call happens only inside the callback that checkCertificate invokes.
                    CertificateCheckUtil.checkCertificate(activity as AppCompatActivity){
                        callHidePhone(itemModel.customerServicePhone)
                    }
                }
            }
        }
    }


    // When logged out, refresh just stops the loading indicators without sending a query.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if(!App.isLogin()){
            stopLoad(mList, listAdapter, stateLayout, srl_content)
            return
        }
        page = 1
        viewModel.queryService(page, pageSize, mAreaNo, mBusinessList)
    }

    // Paging state is shared by the observer, the filter listeners and the refresh/load-more
    // handlers; page is 1-based.
    var hasMore = true
    var page = 1
    var pageSize = 10
    // When hasMore is true, page is incremented before the query, for example from 2 to 3.
    // Otherwise the footer is switched to no-more-data without a request.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if(!App.isLogin()){
            refreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        if (hasMore) {
            page++
            viewModel.queryService(page, pageSize, mAreaNo, mBusinessList)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_home_service
    }

    override fun initImmersionBar() {

    }

    // Scoped to this fragment, so the view model and its queryServiceData live as long as the
    // fragment.
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
