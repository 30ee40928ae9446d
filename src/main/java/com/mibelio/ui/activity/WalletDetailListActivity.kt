/*
 * Shows a paged list of wallet bill entries for one selected year-month, with that month's income
 * and outcome totals above it. The month text in select_year is both what the user picks in a
 * year/month dialog and the query sent to UserViewModel.accountList, together with pageNum and
 * getPageSize(). Replies arrive through the accountListData observer, which replaces the list on
 * page 1 and appends on later pages, then updates hasMore. Pull-to-refresh and month changes reset
 * pageNum to 1, while load-more advances it only while hasMore is true.
 */
package com.mibelio.ui.activity

import android.widget.TextView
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
import com.mibelio.ui.adapter.WalletDetailAdapter
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_wallet_list.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WalletDetailListActivity : MyBaseActivity(), OnRefreshListener,
    OnLoadMoreListener {

    private lateinit var viewModel: UserViewModel

    /**
     * The adapter is built on this list and setList gets it again after each change, so clearing
     * or appending here is what the screen shows.
     */
    private var mList: MutableList<BillListResponseModel.BillDetailBean> = mutableListOf()
    private val listAdapter: WalletDetailAdapter by lazy { WalletDetailAdapter(mList) }
    private val calendar by lazy { Calendar.getInstance() }
    /**
     * A 1-based page index sent with each request; it is advanced before a load-more request and
     * rolled back on error.
     */
    private var pageNum = 1
    /**
     * Set from the last reply: a page shorter than getPageSize() stops further load-more requests.
     */
    private var hasMore = true

    //控制时间选择器显示类型：年、月
    private val mdisplayList: List<Int> = arrayListOf(0, 1)

    override fun getLayoutID(): Int {
        return R.layout.activity_wallet_list
    }

    override fun initView() {
        setWhiteTitle("钱包记录")
        try {
            // This becomes the earliest selectable time in the picker; the single-digit month and
            // day still parse with this pattern, and if parsing failed the calendar would keep the
            // current time.
            calendar.time =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2019-1-1 00:00:00")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        rv_list.adapter = listAdapter
        var nowTime = Calendar.getInstance().time
        // Starts on the current month in yyyy-MM form, the same shape the picker writes back.
        var yearMonth = SimpleDateFormat("yyyy-MM").format(nowTime)
        select_year.text = yearMonth
        // Registers the reply observer, which needs viewModel already assigned by initViewModel.
        initMonitor()
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        select_year.click {
            CardDatePickerDialog
                .builder(this)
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
                .setOnCancel("关闭") {

                }
                .setOnChoose("选择") {
                    // millis2String gives a dash-separated date-time, so the first two parts are
                    // year and month; a pick in March yields "YYYY-03".
                    val timeStr = TimeUtils.millis2String(it)
                    val year = timeStr.split("-")
                    select_year.text = "${year[0]}-${year[1]}"
                    //切换月份后从第一页重新加载
                    pageNum = 1
                    // initData only calls requestData, which reads the new month back from
                    // select_year.
                    initData()
                }
                .build()
                .show()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    private fun initMonitor() {
        //处理列表数据返回
        viewModel.accountListData.observe(
            this@WalletDetailListActivity,
            Observer<VmState<BillListResponseModel>> { response ->
                when (response) {
                    is VmState.Loading -> {
                        //显示等待框
                        showLoadingDialog()
                        // Returning here skips stopLoad at the bottom, so the refresh animation
                        // keeps running until a result or error arrives.
                        return@Observer
                    }
                    is VmState.Success -> {
                        val data = response.data
                        if (data != null) {
                            //设置当前月总收入，总支出
                            findViewById<TextView>(R.id.price_hint).setText("收入¥${data.income
                                ?: "0"}  支出¥${data.outcome ?: "0"}")
                            // A first page replaces the rows and clears the no-more-data footer;
                            // later pages are appended.
                            if (pageNum == 1) {
                                //若当前页数为第一页，说明是下拉刷新第一次访问接口，初始化集合
                                mList.clear()
                                //添加数据到mList
                                mList.addAll(data.list.list)
                                //给adapter设置数据
                                listAdapter.setList(mList)
                                //设置当前加载没有更多数据是false
                                srl_content.setNoMoreData(false)
                            } else {
                                //分页逻辑
                                mList.addAll(data.list.list)
                                listAdapter.setList(mList)
                            }
                            //判断是否有下一页
                            hasMore = data.list.list.size >= getPageSize()
                        } else {
                            // A null body ends paging but leaves the rows already shown in place.
                            hasMore = false
                        }
                        //关闭等待框
                        dismissLoadingDialog()
                    }
                    is VmState.Error -> {
                        // After the rollback, the next load-more increments to the same page
                        // again; page 1 stays at 1.
                        showToast(response.error.errorMsg)
                        //加载失败时回退页码，下次重新请求该页
                        if (pageNum > 1) pageNum--
                        //关闭等待框
                        dismissLoadingDialog()
                    }
                    else -> return@Observer
                }
                //完成下拉刷新加载动画
                stopLoad(mList, listAdapter, stateLayout, srl_content)
            })
    }

    /**
     * Sends the month text, page and page size; the no-more-data flag is reset first so the footer
     * from an earlier month does not stay shown.
     */
    private fun requestData() {
        //设置当前加载没有更多数据是false
        srl_content.setNoMoreData(false)
        //请求账单接口
        viewModel.accountList(select_year.text.toString(), pageNum, getPageSize())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        //下拉刷新接口，重置页码
        pageNum = 1
        requestData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // When hasMore is false, the footer shows no more data and pageNum stays unchanged.
        if (hasMore) {
            //如果还有下一页，访问接口pageNum+1
            pageNum++
            requestData()
        } else {
            //没有更多数据，结束动画
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

}
