/*
 * Shows a paged list of car evaluation records with pull-to-refresh and load-more. initViewModel
 * must run before initData, which reads the lateinit view model. initData then observes the
 * evaluation list state and requests the first page using the inherited page and pageSize. Refresh
 * and load-more only change page and ask again, and every result comes back through one observer,
 * which replaces or appends to mList and updates hasMore.
 */
package com.mibelio.ui.activity.me.carOrder

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.anymore.statelayout.StateLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.user.response.CarEvaluateResponseModel
import com.mibelio.ui.adapter.findCar.CarEvaluateListAdapter
import com.mibelio.viewModel.request.UserViewModel

/**
 * @描述 找车评价中心界面
 */
class CarEvaluationListActivity :MyBaseActivity(),
    OnRefreshListener, OnLoadMoreListener {

    private lateinit var viewModel : UserViewModel
    /**
     * Created on first use with mList, which the observer fills before each setList call.
     */
    private val listAdapter by lazy { CarEvaluateListAdapter(mList) }
    var mList = mutableListOf<CarEvaluateResponseModel.CarEvaluateDataModel>()
    /**
     * Set after each successful response; when false, load-more stops without incrementing page.
     */
    var hasMore = true

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getLayoutID(): Int = R.layout.activity_car_evaluation_list

    override fun initListener() {

    }

    override fun initView() {
        setTopTitle("找车评价中心")
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
    }

    override fun initData() {
        // The first load, refresh and load-more all report through this observer, so it chooses
        // replace or append by the value of page when the response arrives.
        viewModel.carEvaluateListData.observe(this,object : Observer<VmState<CarEvaluateResponseModel?>> {
            override fun onChanged(it: VmState<CarEvaluateResponseModel?>) {
                when (it) {
                    is VmState.Loading -> {
                        showLoadingDialog()
                    }
                    is VmState.Success -> {
                        if (it.data != null) {
                            // Later pages append, while page 1 clears first so that a refresh does
                            // not duplicate rows.
                            if (page != 1) {
                                mList.addAll(it.data.list)
                                listAdapter.setList(mList)
                            } else {
                                mList.clear()
                                mList.addAll(it.data.list)
                                listAdapter.setList(mList)
                                // Re-enables load-more after an earlier
                                // finishLoadMoreWithNoMoreData switched it off.
                                findViewById<SmartRefreshLayout>(R.id.srl_content).setNoMoreData(false)//恢复上拉状态
                            }
                            // A full page suggests more rows: with a pageSize of 10, 10 items keep
                            // hasMore true, while 7 set it false.
                            hasMore = it.data.list.size >= pageSize
                        } else {
                            hasMore = false
                        }

                        stopLoad(mList,listAdapter,findViewById<StateLayout>(R.id.stateLayout),findViewById(R.id.srl_content))

                        dismissLoadingDialog()
                    }
                    is VmState.Error -> {
                        showToast(it.error.errorMsg)
                        if (page > 1) page--
                        stopLoad(mList,listAdapter,findViewById<StateLayout>(R.id.stateLayout),findViewById(R.id.srl_content))
                        dismissLoadingDialog()
                    }
                }
            }
        })

        viewModel.carEvaluateList(page,pageSize)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets to the first page so the observer replaces the list instead of appending.
        page = 1
        viewModel.carEvaluateList(page,pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            page++
            viewModel.carEvaluateList(page,pageSize)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
