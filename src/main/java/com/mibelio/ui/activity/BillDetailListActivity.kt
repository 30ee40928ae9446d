/*
 * Shows a paged list of bill entries for one year-month, with that month's income and outcome
 * totals above it. The select_year label holds the chosen yyyy-MM and is sent as the filter with
 * pageNum on every request. Picking a date or refreshing resets pageNum to 1, and load-more
 * advances it. The billListData observer replaces the rows or appends to them depending on pageNum
 * when the result arrives, and sets hasMore from the page size.
 */
package com.mibelio.ui.activity

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.TimeUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.color
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.user.response.BillListResponseModel
import com.mibelio.ui.adapter.WalletBillDetailAdapter
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_bill_detail.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BillDetailListActivity : MyBaseActivity(),OnRefreshListener,OnLoadMoreListener {

    /**
     * Set in initViewModel, and initView reads it through initMonitor, so initViewModel must run
     * first or the lateinit access throws.
     */
    private lateinit var viewModel:UserViewModel
    // picker columns: year and month
    val mdisplayList = arrayListOf<Int>().apply {
        add(0)
        add(1)
    }

    /**
     * Backing list shared with listAdapter. The observer changes it and passes it back through
     * setList.
     */
    var mList = mutableListOf<BillListResponseModel.BillDetailBean>()
    val listAdapter by lazy { WalletBillDetailAdapter(mList) }
    val calendar by lazy { Calendar.getInstance() }
    var hasMore = true
    var pageNum = 1
    override fun initView() {
        setWhiteTitle("账单记录")
        try {
            // Earliest date the picker allows. If parsing fails, calendar keeps the current time
            // as its minimum.
            calendar.time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2019-1-1 00:00:00")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        rv_list.adapter = listAdapter
        //设置当前年月
        val ca = Calendar.getInstance()
        val date = ca.time
        val format01 = SimpleDateFormat("yyyy-MM")
        val format02 = format01.format(date)
        // The first filter is the current month, so the request from initData asks for it.
        select_year.text = format02
        initMonitor()
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        select_year.click {
            CardDatePickerDialog.builder(this)
                .setTitle("选择日期")
                .setDisplayType(mdisplayList)
                .setBackGroundModel(1)
                .setMaxTime(System.currentTimeMillis())
                .setThemeColor(color(R.color.bank_bg01))
                .setMinTime(calendar.timeInMillis)
                .showBackNow(false)
                .showDateLabel(true)
                .showFocusDateInfo(false)
                .setLabelText("年", "月")
                .setOnChoose("选择") { millisecond ->
                    val strings = TimeUtils.millis2String(millisecond)
                    // A string shaped like yyyy-MM-dd HH:mm:ss splits on dashes into year, month
                    // and "dd HH:mm:ss", so the first two parts rebuild the yyyy-MM label.
                    val split = strings.split("-")
                    select_year.text = split[0]+"-"+split[1]
                    // A newly chosen month starts from page 1, so the observer replaces the rows
                    // instead of appending.
                    pageNum = 1
                    requestData()
                }
                .setOnCancel("关闭") {
                }.build().show()
        }
    }

    fun requestData() {
        viewModel.billList(select_year.text.toString(), pageNum, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        requestData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // hasMore reflects the last page received. When it is false, no request is made and the
        // footer shows no more data.
        if (hasMore) {
            pageNum += 1
            requestData()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


    private fun initMonitor() {
        viewModel.billListData.observe(this@BillDetailListActivity, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                    // Returning here skips stopLoad while the request is still loading.
                    return@Observer
                }
                is VmState.Success -> {
                    it.data?.let { data ->
                        price_hint.text = "收入¥${data.income ?: "0"}  支出¥${data.outcome ?: "0"}"
                        // Pages after the first are appended. Page 1 clears the old rows and turns
                        // load-more back on.
                        if (pageNum != 1) {
                            mList.addAll(data.list.list)
                            listAdapter.setList(mList )
                        } else {
                            mList.clear()
                            mList.addAll(data.list.list)
                            listAdapter.setList(mList)
                            srl_content.setNoMoreData(false)
                        }
                        // A short page ends paging. With pageSize 20, a page of 7 rows sets
                        // hasMore to false. A page of exactly 20 keeps it true, so the next
                        // load-more asks again even if nothing is left.
                        hasMore = data.list.list.size >= pageSize
                    } ?: run {
                        // A success without data also stops further load-more requests.
                        hasMore = false
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    if (pageNum > 1) pageNum -= 1
                    dismissLoadingDialog()
                }
                else -> return@Observer
            }
            // Runs for Success and Error only. The Loading and other states return before reaching
            // it.
            stopLoad(mList, listAdapter, stateLayout, srl_content)
        })

    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_bill_detail
}
