/*
 * Searches city-errand orders by keyword and keeps past keywords as a wrapping row of history
 * chips above a paged result list. A search starts from the search button, the keyboard's search
 * action or a history tap, and each one resets page to 1 and asks HomeViewModel for that page. The
 * observer set up in initMonitor replaces the list on page 1 and appends on later pages. It also
 * sets hasMore, which onLoadMore checks before asking for the next page. viewModel is lateinit, so
 * initViewModel must run before initData registers the observer.
 */
package com.mibelio.ui.activity.home.cityErrand

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.anymore.statelayout.StateLayout
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.hideSoftInput
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.response.HomeCityErrandOrderListModel
import com.mibelio.ui.adapter.home.SearchOrderAdapter
import com.mibelio.ui.adapter.home.cityErrand.MyCityErrandOrderAdapter
import com.mibelio.utils.SearchHistoryUtils
import com.mibelio.viewModel.request.HomeViewModel

/**
 * 搜索同城跑腿订单
 */
class CityErrandSearchOrderActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Reading this before initViewModel assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: HomeViewModel

    /**
     * initData replaces this list with SearchHistoryUtils.historyList, so this empty one is only a
     * starting value.
     */
    var mHistoryList: MutableList<String> = ArrayList()
    /**
     * Being lazy, the adapter is built on first access, which happens in initData after
     * mHistoryList has been replaced, so it holds the stored history list.
     */
    private val listAdapter: SearchOrderAdapter by lazy {
        SearchOrderAdapter(
            mHistoryList
        )
    }

    /**
     * Shared with listOrderAdapter. The observer mutates it and then calls setList, and item
     * clicks index into it by position.
     */
    var orderList: MutableList<HomeCityErrandOrderListModel.CityErrandOrderInfoResponseModel> =
        ArrayList()
    private val listOrderAdapter: MyCityErrandOrderAdapter by lazy {
        MyCityErrandOrderAdapter(orderList)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_search_order
    }

    override fun initView() {
        val titBar = findViewById<LinearLayout>(R.id.rr_home)
        setTopViewWhite(titBar)
    }

    /**
     * Loads the stored keywords, sets the chip grid to wrap left-aligned rows, and attaches the
     * load-more listener and both adapters before observing results.
     */
    override fun initData() {
        findViewById<EditText>(R.id.et_search).hint = "搜索同城跑腿订单"
        //初始化历史记录列表
        mHistoryList = SearchHistoryUtils.getHistoryList()

        //线性流式布局管理器
        val lineManager = FlexboxLayoutManager(this)
        //方向 横向
        lineManager.flexDirection = FlexDirection.ROW
        //流式布局 换行
        lineManager.flexWrap = FlexWrap.WRAP
        //每行的子项布局  FLEX_START: 左对齐  CENTER:居中  FLEX_END:右对齐
        lineManager.justifyContent = JustifyContent.FLEX_START
        //设置管理器
        findViewById<RecyclerView>(R.id.rv_history).layoutManager = lineManager
        //设置适配器
        findViewById<RecyclerView>(R.id.rv_history).adapter = listAdapter

        //上拉加载更多
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnLoadMoreListener(this)

        //设置适配器
        findViewById<RecyclerView>(R.id.rv_list).adapter = listOrderAdapter

        //初始化监听数据变化
        initMonitor()
    }

    private fun initMonitor() {
        // Loading shows the dialog without touching the list. Success and Error both end in
        // stopLoad, while any other state returns before it.
        viewModel.getCityErrandOrderListData.observe(this, Observer { resultState ->
            if (resultState is VmState.Loading) {
                showLoadingDialog()
            } else {
                if (resultState is VmState.Success) {
                    val listData = resultState.data
                    if (listData != null) {
                        // With a page above 1 the new rows are appended. Page 1 clears the old
                        // results first and scrolls back to the top, so a fresh search never shows
                        // stale rows.
                        if (page != 1) {
                            orderList.addAll(listData.list)
                            listOrderAdapter.setList(orderList)
                        } else {
                            orderList.clear()
                            orderList.addAll(listData.list)
                            listOrderAdapter.setList(orderList)
                            //滚动到头部
                            findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
                        }
                        // A full page means more may follow. With pageSize 10, getting 10 rows
                        // sets hasMore true and getting 7 sets it false, so the next onLoadMore
                        // stops.
                        hasMore = listData.list.size >= pageSize
                    } else {
                        // Null data also ends paging, so load-more shows its no-more-data footer
                        // next time.
                        hasMore = false
                    }
                    findViewById<SmartRefreshLayout>(R.id.srl_content).visible()
                    dismissLoadingDialog()
                } else {
                    // Any state that is not Error exits here, skipping both the toast and
                    // stopLoad.
                    if (resultState !is VmState.Error) {
                        return@Observer
                    }
                    showToast(resultState.error.errorMsg)
                    if (page > 1) {
                        page--
                    }
                    dismissLoadingDialog()
                }
                //结束刷新/加载并更新列表状态
                stopLoad(
                    orderList,
                    listOrderAdapter,
                    findViewById<StateLayout>(R.id.stateLayout),
                    findViewById<SmartRefreshLayout>(R.id.srl_content)
                )
            }
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.img_finish).click {
            finish()
        }
        //清空历史记录
        findViewById<TextView>(R.id.img_clear_history).click {
            MessageDialog.build()
                .setTitle("确定清空吗？")
                .setOkButton("确认",
                    object : OnDialogButtonClickListener<MessageDialog> {
                        // Clears the stored history, then the in-memory list and the chip adapter,
                        // so storage and screen stay empty together.
                        override fun onClick(baseDialog: MessageDialog, v: View): Boolean {
                            SearchHistoryUtils.clear()
                            mHistoryList.clear()
                            listAdapter.setList(mHistoryList)
                            baseDialog.dismiss()
                            return false
                        }
                    })
                .setCancelButton("取消")
                .show()
        }
        //清空输入框数据
        findViewById<ImageView>(R.id.img_clear).click {
            // Setting empty text also fires afterTextChanged, which hides this icon as well.
            findViewById<ImageView>(R.id.img_clear).gone()
            findViewById<EditText>(R.id.et_search).setText("")
        }
        //历史记录点击
        listAdapter.setOnItemClickListener { _, _, position ->
            findViewById<EditText>(R.id.et_search).setText(mHistoryList[position])
            // Hiding the history panel leaves the result list in view.
            findViewById<RelativeLayout>(R.id.rr_search_history).gone()
            // Resetting page makes the observer replace the results rather than append them.
            page = 1
            viewModel.getCityErrandOrderList(page, pageSize, mHistoryList[position])
        }

        // The order's orderNo is passed under the "orderId" key.
        listOrderAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(this, CityErrandOrderDetailActivity::class.java)
                    .putExtras("orderId" to orderList[position].orderNo)
            )
        }

        //搜索框数据改变
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Shows the clear icon only while the box has text. Any exception is printed and
            // swallowed, so typing never crashes the screen.
            override fun afterTextChanged(p0: Editable) {
                try {
                    if (p0.isNotEmpty()) {
                        findViewById<ImageView>(R.id.img_clear).visible()
                    } else {
                        findViewById<ImageView>(R.id.img_clear).gone()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        //点击搜索
        findViewById<TextView>(R.id.tv_search).click {
            // Trimming makes input of only spaces count as empty, which triggers the toast.
            val keyWord = findViewById<EditText>(R.id.et_search).text.toString().trim()
            if (keyWord != "") {
                // A repeated keyword is not added again, either to the chips or to storage, but
                // the search still runs.
                if (!(mHistoryList.contains(keyWord))) {
                    mHistoryList.add(keyWord)
                    listAdapter.setList(mHistoryList)
                    SearchHistoryUtils.putHistoryInsert(keyWord)
                }
                findViewById<RelativeLayout>(R.id.rr_search_history).gone()
                page = 1
                // The request re-reads and trims the box text, which gives the same value as
                // keyWord.
                viewModel.getCityErrandOrderList(page, pageSize, findViewById<EditText>(R.id.et_search).text.toString().trim())
            } else {
                showToast("请输入搜索内容")
            }
        }
        //搜索框点击软键盘搜索按钮
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyWord = findViewById<EditText>(R.id.et_search).text.toString().trim()
                // Returning true on empty input consumes the action, so the keyboard stays open
                // for typing.
                if (keyWord == "") {
                    showToast("请输入搜索内容")
                    return@setOnEditorActionListener true
                }
                if (!(mHistoryList.contains(keyWord))) {
                    mHistoryList.add(keyWord)
                    listAdapter.setList(mHistoryList)
                    SearchHistoryUtils.putHistoryInsert(keyWord)
                }
                findViewById<RelativeLayout>(R.id.rr_search_history).gone()
                page = 1
                viewModel.getCityErrandOrderList(page, pageSize, findViewById<EditText>(R.id.et_search).text.toString().trim())
                // The keyboard is hidden only after a valid search has been sent.
                this@CityErrandSearchOrderActivity.hideSoftInput()
            }
            // Returning false leaves the action unconsumed, so default handling can still run.
            false
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    /**
     * Starts true so the first load-more request is allowed before any result has come back.
     */
    private var hasMore: Boolean = true
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh repeats the current box text from page 1, replacing the list.
        page = 1
        viewModel.getCityErrandOrderList(page, pageSize, findViewById<EditText>(R.id.et_search).text.toString().trim())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The request sends whatever is in the box now, which may differ from the keyword that
        // produced the earlier pages.
        if (hasMore) {
            // page rises before the request, so the observer sees a value above 1 and appends.
            // From page 1 this asks for page 2.
            page++
            viewModel.getCityErrandOrderList(page, pageSize, findViewById<EditText>(R.id.et_search).text.toString().trim())
        } else {
            // Stops the load-more footer and marks the list as finished without sending a request.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }
}
