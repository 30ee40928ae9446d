/*
 * Shows refund orders in a tabbed list that can be refreshed and paged. Each tab maps to a status
 * code kept in type, and tab selection, pull-to-refresh and load-more all change the page through
 * setPage. The observer on selectrefundorderData fills the shared orderList: it replaces the list
 * on page 1 and appends on later pages. It also sets hasMore, which onLoadMore checks. viewModel
 * is lateinit, so initViewModel must run before initData uses it.
 */
package com.mibelio.ui.activity.me

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.RefundModel
import com.mibelio.ui.adapter.RefundOrderAdapter
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_refund_order.*

class RefundOrderActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var viewModel: UserViewModel
    // The order of these labels matters, because onTabSelected maps each tab position to a status
    // code.
    private val itemList by lazy { mutableListOf("全部", "受理中", "退款成功", "退款失败") }

    // Tab to preselect, read from the "index" extra and defaulting to 0.
    private var index: Int = 0
    private var currentPosition: Int = 0  //当前点击列表的条目

    private var orderList: MutableList<RefundModel> = mutableListOf() //退款列表
    // The adapter is built over the same orderList instance that the observer clears and refills.
    private val listAdapter by lazy { RefundOrderAdapter(orderList) }
    // Set from the size of the last page, and checked before loading the next page.
    private var hasMore: Boolean = true

    // Status code for the selected tab; tabs 2 and 3 map to "3" and "4", so codes are not tab
    // positions.
    private var type = "0"

    override fun initView() {
        setTopTitle("退款/售后订单")

        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        rv_list.adapter = listAdapter
    }

    override fun getBundleExtras(extras: Bundle?) {
        index = extras?.getInt("index") ?: 0
    }

    override fun initData() {
        mTableLayout.removeAllTabs()
        itemList.forEach {
            val tab: TabLayout.Tab = mTableLayout.newTab()
            tab.text = it
            mTableLayout.addTab(tab)
        }

        // Tab 0 is already selected once tabs are added, and selecting it again fires
        // onTabReselected, not onTabSelected, so page 1 is set here directly.
        if (index == 0) {
            setPage(1)
            loadData()
        }

        // The delay lets the listener below register first, so selecting tab 1 to 3 goes through
        // onTabSelected and sets type before page 1.
        mTableLayout.postDelayed({
            mTableLayout.getTabAt(index)?.select()
        }, 200)

        mTableLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> type = "0"
                    1 -> type = "1"
                    2 -> type = "3"
                    3 -> type = "4"
                }
                setPage(1)
                loadData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        viewModel.selectrefundorderData.observe(this, { data ->
            if (data != null) {
                // Later pages append; page 1 replaces the list and scrolls back to the top.
                if (getPage() != 1) {
                    orderList.addAll(data)
                    listAdapter.setList(orderList)
                } else {
                    orderList.clear()
                    orderList.addAll(data)
                    listAdapter.setList(orderList)
                    rv_list.scrollToPosition(0)
                }

                // A full page means more may exist; with a page size of 10, receiving 10 keeps
                // hasMore true and receiving 7 ends paging.
                hasMore = data.size >= getPageSize()

            } else {
                hasMore = false
            }
            stopLoad(orderList, listAdapter, stateLayout, srl_content)
        })
    }

    override fun initListener() {
        listAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                val data: RefundModel = adapter.getItem(position) as RefundModel
            }
            addChildClickViewIds(R.id.tv_customer)
            setOnItemChildClickListener { adapter, view, position ->
                currentPosition = position
                if (view.id == R.id.tv_customer) {
                    callPhone("4000000000")
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        setPage(1)
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Once the last page was short, the page is not advanced and the footer shows no more
        // data.
        if (hasMore) {
            setPage(getPage() + 1)
            loadData()
        } else refreshLayout.finishLoadMoreWithNoMoreData()
    }

    // Requests the current page for the selected tab's status; the observer in initData takes it.
    private fun loadData() = viewModel.selectrefundorder(getPage().toString(), App.id, App.phone, App.uUid, type)


    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_refund_order
}
