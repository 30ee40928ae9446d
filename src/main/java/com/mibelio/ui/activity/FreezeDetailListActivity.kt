/*
 * Shows a paged list of frozen-amount entries, driven by pull-to-refresh and load-more through a
 * UserViewModel. Refresh resets pageNum to 1 and load-more increments it; both call freezingDetail
 * with the page and pageSize. The observer set up in initMonitor then rebuilds mList on page 1 or
 * appends to it on later pages, and recomputes hasMore. viewModel is lateinit, so initViewModel
 * must assign it before initMonitor or requestData run.
 */
package com.mibelio.ui.activity

import androidx.lifecycle.ViewModelProvider
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.user.response.FreezeDetailResponseModel
import com.mibelio.ui.adapter.WalletFreezeDetailAdapter
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_freeze_list.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 描述　:冻结金额 活动
 */

class FreezeDetailListActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    private lateinit var viewModel: UserViewModel
    private val mdisplayList = arrayListOf(0, 1)

    /**
     * The adapter is built lazily from this same list, and the observer mutates it in place before
     * handing it back through setList.
     */
    var mList:MutableList<FreezeDetailResponseModel.FreezeBean> = mutableListOf()
    private val listAdapter by lazy { WalletFreezeDetailAdapter(mList) }
    private val calendar by lazy { Calendar.getInstance() }
    private var year = ""
    private var month = ""
    /**
     * Gates onLoadMore. It turns false when a page returns fewer than pageSize items or no data at
     * all. For example, with a pageSize of 10, a page of 7 items ends paging.
     */
    var hasMore = true
    var pageNum = 1
    override fun getLayoutID() = R.layout.activity_freeze_list

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    private fun initMonitor() {
        viewModel.freezingDetailData.observe(this) {
            when (it) {
                // Loading only shows the dialog; the refresh layout is not stopped
                is VmState.Loading -> {
                    showLoadingDialog()
                    return@observe
                }
                is VmState.Success -> {
                    it.data?.let { it ->

                        if (pageNum != 1) {
                            mList.addAll(it.list)
                            listAdapter.setList(mList)
                        }else{
                            mList.clear()
                            mList.addAll(it.list)
                            listAdapter.setList(mList)
                            // Clears the end-of-list flag so load-more works again after a
                            // refresh.
                            srl_content.setNoMoreData(false)
                        }
                        hasMore = it.list.size >= pageSize
                    } ?: run {
                        hasMore = false
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    if (pageNum > 1) pageNum--
                    dismissLoadingDialog()
                }
                else -> return@observe
            }
            // Only Success and Error reach this line, because the other states return early.
            stopLoad(mList, listAdapter, stateLayout, srl_content)
        }
    }

    override fun initView() {
        setWhiteTitle("冻结明细")
        try {
            calendar.time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).parse("2019-1-1 00:00:00")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        //设置适配器
        rv_list.adapter = listAdapter
        year = Calendar.getInstance().get(Calendar.YEAR).toString()
        month = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString()
        initMonitor()
    }

    override fun initListener() {

    }

    override fun initData() {
        requestData()
    }

    private fun requestData() {
        viewModel.freezingDetail(pageNum,pageSize)
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        requestData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            // pageNum is incremented before the request so the observer sees a page other than 1
            // and appends.
            pageNum++
            requestData()
        } else {
            // No request is sent here; the footer just shows that the list has ended.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

    }

}
