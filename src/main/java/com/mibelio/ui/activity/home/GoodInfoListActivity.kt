/*
 * Lists product names page by page with pull-to-refresh and load-more, lets the user pick one row,
 * and closes with the picked item. Refresh and load-more set the page and call getProductList, and
 * the single observer set up in initData then replaces or extends mList depending on the current
 * page. The adapter wraps mList itself, so every change goes through that shared list before
 * setList redraws it.
 */
package com.mibelio.ui.activity.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.anymore.statelayout.StateLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.response.GoodInfoResponseModel
import com.mibelio.ui.adapter.home.GoodInfoShowListAdapter
import com.mibelio.viewModel.request.HomeViewModel

class GoodInfoListActivity: MyBaseActivity(), OnRefreshListener,
    OnLoadMoreListener {
    private lateinit var  viewModel: HomeViewModel

    override fun getLayoutID(): Int = R.layout.activity_goods_info_list
    override fun getBundleExtras(extras: Bundle?) {
    }
    /**
     * Lazy, so the adapter is built on first use in initView, after mList below has been
     * initialised; it keeps a reference to that same list.
     */
    private val listAdapter: GoodInfoShowListAdapter by lazy { GoodInfoShowListAdapter(mList) }
    var mList: MutableList<GoodInfoResponseModel.ProjectBean> = mutableListOf()
    var hasMore = true
    override fun initView() {
        setTopTitle("品名列表")
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this);
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnLoadMoreListener(this);
        findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
    }

    override fun initData() {
        viewModel.getProductList(getPage(),getPageSize())
        viewModel.getProductListData.observe(this, Observer {
            when(it){
                is VmState.Loading ->  showLoadingDialog()
                is VmState.Success ->{
                    var response: GoodInfoResponseModel? = it.data
                    response?.let {
                        // Page 1 comes from the first load or a refresh, so it replaces the list
                        // and clears the no-more-data state; later pages are appended.
                        if(getPage() !=1){
                            mList.addAll(response.list)
                            listAdapter.setList(mList)
                        }else{
                            mList.clear()
                            listAdapter.selectPosition = -1
                            mList.addAll(response.list)
                            listAdapter.setList(mList)
                            findViewById<SmartRefreshLayout>(R.id.srl_content).setNoMoreData(false);
                        }
                        // A short page marks the end: with a page size of 20, a reply of 12 items
                        // sets hasMore to false, while exactly 20 keeps it true.
                        hasMore = !(response.list.size < getPageSize())

                    } ?: let {
                        hasMore = false

                    }
                    val stateLayout = findViewById<StateLayout>(R.id.stateLayout)
                    stopLoad(mList,listAdapter,stateLayout,findViewById<SmartRefreshLayout>(R.id.srl_content))

                    dismissLoadingDialog()
                }

                is VmState.Error ->{
                    showToast(it.error.errorMsg)
                    setPage(maxOf(1, (mList.size + getPageSize() - 1) / getPageSize()))
                    findViewById<SmartRefreshLayout>(R.id.srl_content).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srl_content).finishLoadMore(0)
                    dismissLoadingDialog()
                }
            }
        })

    }

    override fun initListener() {
        listAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Stores the tapped index and resubmits the list so the rows redraw with the new
                // selection.
                listAdapter.selectPosition = i
                listAdapter.setList(mList)
            }
        })
        findViewById<TextView>(R.id.tv_commit).click {
           // An index of -1 means no row has been tapped yet.
           if(listAdapter.selectPosition != -1){
               finish("model" to mList[listAdapter.selectPosition])
            } else
                showToast("请选择")
        }
    }



    /**
     * Resetting to page 1 makes the observer replace the list instead of appending to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        setPage(1)
        viewModel.getProductList(getPage(),getPageSize())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised only when the last reply was full; otherwise no request is
        // sent and the footer is marked as having no more data.
        if (hasMore) {
            setPage(getPage() + 1)
            viewModel.getProductList(getPage(),getPageSize())

        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
    }

}
