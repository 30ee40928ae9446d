/*
 * Shows a two-tab invoice screen: the first tab lists orders that can be picked for an invoice,
 * and the second lists past invoices. Switching tabs swaps which adapter the shared list shows and
 * resets paging. Two LiveData observers merge server pages into their own backing lists. On the
 * first tab, per-item toggles and a select-all button keep each item's isSelected flag, the
 * select-all flag and the label and color of the next button consistent. The next button passes
 * the selected order ids and types to InvoiceApplyActivity, and tapping a history entry opens its
 * details.
 */
package com.mibelio.ui.activity.me

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import cody.bus.ElegantBus
import cody.bus.ObserverWrapper

import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.color
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.invisible
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.GetInvoiceHistoryModel
import com.mibelio.model.GetInvoiceModel
import com.mibelio.model.InvoiceApplyModel
import com.mibelio.ui.activity.InvoiceInfoActivity
import com.mibelio.ui.adapter.GetInvoiceAdapter
import com.mibelio.ui.adapter.GetInvoiceHistoryAdapter
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_invoice.*

class InvoiceActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    // Assigned in initViewModel; initData observes its LiveData, so that assignment has to happen
    // before initData runs.
    private lateinit var viewModel: UserViewModel

    private val itemList by lazy { mutableListOf("索取发票", "开票历史") }
    // Position of the tab shown at start; only 0 also gets the page-one and type setup in
    // initData.
    private var index: Int = 0
    private var getInvoiceList: MutableList<GetInvoiceModel> = mutableListOf()
    private val getInvoiceAdapter by lazy { GetInvoiceAdapter(getInvoiceList) }
    // True once every loaded order is selected, which also means the select-all button is in its
    // cancel state.
    private var mIsAllSelect: Boolean = false // 是否全选

    private var getInvoiceHistoryList: MutableList<GetInvoiceHistoryModel> = mutableListOf()
    private val getInvoiceHistoryAdapter by lazy { GetInvoiceHistoryAdapter(getInvoiceHistoryList) }

    // Set from the size of each page that arrives, and reset to true whenever a tab is selected.
    private var hasMore: Boolean = true
    private var type: String = "0"  //0=索取发票  1=开票历史

    override fun getLayoutID(): Int = R.layout.activity_invoice

    override fun initView() {
        setTopTitle("开票")
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        rv_list.adapter = getInvoiceAdapter
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun initData() {
        // Clears any earlier tabs so repeated calls do not add the two titles twice.
        mTableLayout.removeAllTabs()
        for (title in itemList) {
            val tab = mTableLayout.newTab()
            tab.text = title
            mTableLayout.addTab(tab)
        }
        if (index == 0) {
            setPage(1)
            type = "0"
            loadData()
        }

        // The delay lets the tabs lay out first. Because TabLayout selects the first tab added,
        // selecting index 0 here reaches the empty onTabReselected rather than onTabSelected.
        mTableLayout.postDelayed({
            val tabAt: TabLayout.Tab? = mTableLayout.getTabAt(index)
            tabAt?.select()
        }, 200)

        mTableLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each tab switch starts again from page one with more pages assumed.
                setPage(1)
                hasMore = true
                when (tab.position) {
                    0 -> {
                        rv_list.adapter = getInvoiceAdapter
                        type = "0"

                        // Clears the orders together with the selection state, so no selection
                        // from an earlier visit survives the switch.
                        tv_all.text = "全选"
                        mIsAllSelect = false
                        getInvoiceList.clear()
                        tv_next.setTextColor(Color.parseColor("#FF666666"))
                        ll_select.visible()
                    }
                    1 -> {
                        rv_list.adapter = getInvoiceHistoryAdapter
                        type = "1"
                        ll_select.gone()
                    }
                }
                loadData()
            }
        })

        viewModel.invoiceOrderData.observe(this) {
            if (it != null) {
                // Pages after the first are appended; page one replaces the list and scrolls back
                // to the top.
                if (getPage() != 1) {
                    getInvoiceList.addAll(it)
                    getInvoiceAdapter.setList(getInvoiceList)
                } else {
                    getInvoiceList.clear()
                    getInvoiceList.addAll(it)
                    mIsAllSelect = false
                    tv_all.text = "全选"
                    tv_next.setTextColor(Color.parseColor("#FF666666"))
                    getInvoiceAdapter.setList(getInvoiceList)
                    rv_list.scrollToPosition(0)
                }
                // A full page suggests more may follow. With a page size of 10, getting 10 items
                // keeps hasMore true, and getting 7 sets it false.
                hasMore = it.size >= getPageSize()
            } else {
                hasMore = false
            }
            // Hands the list, adapter and both layouts to the base activity's stopLoad once each
            // response is handled.
            stopLoad(getInvoiceList, getInvoiceAdapter, stateLayout, srl_content)
        }

        // Same append-or-replace flow as the order observer, but for the history list.
        viewModel.invoiceHistoryData.observe(this) {
            if (it != null) {
                if (getPage() != 1) {
                    getInvoiceHistoryList.addAll(it)
                    getInvoiceHistoryAdapter.setList(getInvoiceHistoryList)
                } else {
                    getInvoiceHistoryList.clear()
                    getInvoiceHistoryList.addAll(it)
                    getInvoiceHistoryAdapter.setList(getInvoiceHistoryList)
                    rv_list.scrollToPosition(0)
                }
                hasMore = it.size >= getPageSize()
            } else {
                hasMore = false
            }
            stopLoad(getInvoiceHistoryList, getInvoiceHistoryAdapter, stateLayout, srl_content)
        }
    }


    private var isInvoice: Boolean = true

    // Resets both headers to the plain style and hides both underlines and both action buttons,
    // then restyles only the chosen side, so exactly one of next or delete is visible.
    private fun changeType(isKp: Boolean) {
        isInvoice = isKp
        tv_kp.setTextColor(color(R.color.c_777777))
        tv_kp_history.setTextColor(color(R.color.c_777777))
        view_line1.invisible()
        view_line2.invisible()
        tv_next.gone()
        tv_delete.gone()

        if (isKp) {
            tv_kp.setTextColor(color(R.color.c_333333))
            view_line1.visible()
            tv_next.visible()
        } else {
            tv_kp_history.setTextColor(color(R.color.c_333333))
            view_line2.visible()
            tv_delete.visible()
        }
    }

    override fun initListener() {
        ll_kp.click {
            changeType(true)
        }
        ll_kp_history.click {
            changeType(false)
        }

        tv_delete.click {
        }

        /**
        开票数据更新时刷新
         */
        ElegantBus.getDefault("updateInvoiceData").observe(this, object : ObserverWrapper<Any?>() {
            // Any event posted under this key runs refreshData while this activity's lifecycle is
            // active.
            override fun onChanged(value: Any?) {
                refreshData()
            }
        })

        /**
        开票历史
         */
        getInvoiceHistoryAdapter.setOnItemClickListener { adapter, _, position ->
            val info: GetInvoiceHistoryModel = adapter.getItem(position) as GetInvoiceHistoryModel
            // The chosen history model is passed whole under the key invoiceInfo.
            startActivity(Intent(this, InvoiceInfoActivity::class.java).putExtras("invoiceInfo" to info))
        }


        // Child clicks are only reported for views registered here, so tv_operation has to be
        // added before the listener can fire.
        getInvoiceAdapter.addChildClickViewIds(R.id.tv_operation)
        getInvoiceAdapter.setOnItemChildClickListener { adapter, view, position ->
            val info: GetInvoiceModel = adapter.getItem(position) as GetInvoiceModel
            when (view.id) {
                R.id.tv_operation -> {
                    // The flag lives on the model, so re-setting the same list is what redraws the
                    // checkbox.
                    info.isSelected = !info.isSelected
                    getInvoiceAdapter.setList(getInvoiceList)

                    var isSelectedItem: Boolean = false
                    var tempAllSelect: Boolean = true
                    // One pass finds whether any item is selected and whether all are. With three
                    // items and two selected, isSelectedItem is true and tempAllSelect is false,
                    // so the label goes back to select-all while next keeps its active color.
                    getInvoiceList.forEach {
                        if (it.isSelected) {
                            isSelectedItem = true
                        } else {
                            tempAllSelect = false
                        }
                    }

                    mIsAllSelect = tempAllSelect

                    if (tempAllSelect) {
                        tv_all.text = "取消全选"
                    } else {
                        tv_all.text = "全选"
                    }

                    if (isSelectedItem) {
                        tv_next.setTextColor(Color.parseColor("#FFF31212"))
                    } else {
                        tv_next.setTextColor(Color.parseColor("#FF666666"))
                    }
                }
            }

        }

        /**
         * 全选
         */
        tv_all.click {
            // Flips every item to the opposite of the current select-all state, then inverts the
            // flag at the end so the next tap undoes it.
            if (mIsAllSelect) {
                getInvoiceList.forEach {
                    it.isSelected = false
                }
                getInvoiceAdapter.setList(getInvoiceList)
                tv_all.text = "全选"
                tv_next.setTextColor(Color.parseColor("#FF666666"))
            } else {
                getInvoiceList.forEach {
                    it.isSelected = true
                }
                getInvoiceAdapter.setList(getInvoiceList)
                tv_all.text = "取消全选"
                tv_next.setTextColor(Color.parseColor("#FFF31212"))
            }
            mIsAllSelect = !mIsAllSelect
        }

        tv_next.click {
            // Builds one OrderIdList per selected order, from its orderId converted to Int and its
            // type.
            val selectOrderList: ArrayList<InvoiceApplyModel.OrderIdList> = arrayListOf()
            var isSelectedItem: Boolean = false
            getInvoiceList.forEach {
                if (it.isSelected) {
                    isSelectedItem = true
                    selectOrderList.add(InvoiceApplyModel.OrderIdList(it.orderId.toInt(), it.type))
                }
            }

            // Without at least one selected order, a toast asks the user to choose orders to
            // invoice.
            if (isSelectedItem) {
                startActivity(Intent(this, InvoiceApplyActivity::class.java).putExtras("orderList" to selectOrderList))
            } else {
                showToast("请选择开票订单")
            }
        }
    }

    override fun initViewModel() {
        // Scoped to this activity, so the LiveData observed in initData belongs to this screen's
        // own UserViewModel.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh uses the same refreshData entry point as the bus event above.
        refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            setPage(getPage() + 1)
            loadData()
        } else refreshLayout.finishLoadMoreWithNoMoreData()
    }

    private fun refreshData() {
        setPage(1)
        loadData()
    }

    // Requests the current page of the shown tab; the observers in initData take the answer.
    private fun loadData() {
        if (type == "0") viewModel.invoiceOrder(getPage().toString(), App.id, App.phone, App.uUid)
        else viewModel.invoiceHistory(getPage().toString(), App.id, App.phone, App.uUid)
    }
}
