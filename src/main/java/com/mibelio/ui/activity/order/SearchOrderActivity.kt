/*
 * Searches the user's orders of one type by keyword and lists the results with paged loading. The
 * order type comes from the launch extras; it sets the search hint and is sent with every query. A
 * keyword can come from the search button, the keyboard's search key or a tapped history chip, and
 * each one goes through viewModel.getOrderList. The single observer in initMonitor then writes
 * each reply into orderList, using page to decide whether to replace or append. Search history is
 * kept in mHistoryList, mirrored to SearchHistoryUtils and shown as wrapped chips above the
 * results.
 */
package com.mibelio.ui.activity.order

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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.anymore.statelayout.StateLayout
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.kongzue.dialogx.dialogs.MessageDialog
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
import com.mibelio.model.home.response.OrderInfoResponseModel
import com.mibelio.ui.activity.home.internalExpress.OrderDetailActivity
import com.mibelio.ui.activity.home.internalExpress.OrderPayActivity
import com.mibelio.ui.activity.me.order.CancerOrderActivity
import com.mibelio.ui.activity.me.order.EvaluationActivity
import com.mibelio.ui.adapter.MyOrderAdapter
import com.mibelio.ui.adapter.home.SearchOrderAdapter
import com.mibelio.utils.SearchHistoryUtils
import com.mibelio.viewModel.request.HomeViewModel

/**
 *Describe: 搜索订单页面
 */
class SearchOrderActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Set only in initViewModel, and read by initMonitor and every listener, so initViewModel must
     * have run before any of them or the lateinit access throws.
     */
    private lateinit var viewModel: HomeViewModel
    private var mHistoryList: MutableList<String> = mutableListOf()
    /**
     * The adapter takes whatever list mHistoryList holds when it is first read, so the
     * reassignment in initData has to come before any listAdapter access for the adapter and the
     * add and clear calls to work on the same list.
     */
    private val listAdapter: SearchOrderAdapter by lazy { SearchOrderAdapter(mHistoryList) }
    /**
     * Empty when the extra is missing; then no hint is set and every query is sent with an empty
     * type.
     */
    private var orderType: String = ""
    override fun initView() {
        setTopViewWhite(findViewById<LinearLayout>(R.id.rr_home))
    }

    override fun getBundleExtras(extras: Bundle?) {
        orderType = extras?.getString("orderType") ?: ""
    }

    override fun initData() {
        // Only codes 2, 3, 4, 6 and 7 change the hint; any other value keeps the hint from the
        // layout.
        when (orderType) {
            "2" -> {
                findViewById<EditText>(R.id.et_search).hint = "搜索物流专线订单"
            }
            "3" -> {
                findViewById<EditText>(R.id.et_search).hint = "搜索国际快运订单"

            }
            "4" -> {
                findViewById<EditText>(R.id.et_search).hint = "搜索空海订舱订单"
            }
            "6" -> {
                findViewById<EditText>(R.id.et_search).hint = "搜索外贸进仓订单"
            }
            "7" -> {
                findViewById<EditText>(R.id.et_search).hint = "搜索跨境物流订单"

            }
        }

        //搜索历史
        mHistoryList = SearchHistoryUtils.getHistoryList()
        //流布局
        val layoutManager = FlexboxLayoutManager(this)
        //设置是否换行
        layoutManager.flexWrap = FlexWrap.WRAP
        //设置主轴排列方式
        layoutManager.flexDirection = FlexDirection.ROW
        //设置子view布局的对齐方式
        layoutManager.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.rv_history).layoutManager = layoutManager
        // This is the first read of listAdapter in initData, and it comes after mHistoryList has
        // been reloaded from SearchHistoryUtils.
        findViewById<RecyclerView>(R.id.rv_history).adapter = listAdapter

        // Refresh and load-more are registered here; onLoadMore pages forward while hasMore is true.
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = listOrderAdapter
        // Comes after the adapter setup because the observer writes into listOrderAdapter and
        // scrolls rv_list.
        initMonitor()
    }

    private fun initMonitor() {
        // One observer handles every getOrderList reply, whichever control started it; page tells
        // it whether the reply is the first page or a continuation.
        viewModel.getOrderListData.observe(this) { stateResp ->
            when (stateResp) {
                is VmState.Loading -> {
                    //加载中
                    showLoadingDialog()
                    // Loading returns early, so the stopLoad call at the end of the block runs
                    // only for Success and Error.
                    return@observe
                }
                is VmState.Success -> {
                    //订单列表
                    stateResp.data?.let {
                        // A page above 1 appends, so page 3 adds its rows after pages 1 and 2;
                        // page 1 clears first, so results from a new keyword never mix with the
                        // old ones.
                        if (page != 1) {
                            orderList.addAll(it.list)
                            listOrderAdapter.setList(orderList)
                        } else {
                            orderList.clear()
                            orderList.addAll(it.list)
                            listOrderAdapter.setList(orderList)
                            //滑动到第一个
                            findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
                        }
                        // A full page means more may follow. With pageSize 10, a reply of 10 rows
                        // keeps hasMore true, while 7 rows set it false, and the next onLoadMore
                        // then ends with no more data.
                        hasMore = it.list.size >= pageSize
                    } ?: let {
                        // A Success without data also stops further paging.
                        hasMore = false
                    }

                    //显示内容
                    visible(findViewById<SmartRefreshLayout>(R.id.srl_content))
                    //隐藏dialog
                    dismissLoadingDialog()

                }
                is VmState.Error -> {
                    // orderList is left unchanged here, so the previous results stay on screen.
                    showToast(stateResp.error.errorMsg)
                    if (page > 1) page -= 1
                    //隐藏dialog
                    dismissLoadingDialog()
                }
            }
            stopLoad(orderList, listOrderAdapter, findViewById<StateLayout>(R.id.stateLayout), findViewById(R.id.srl_content))
        }

    }

    override fun initListener() {
        //刷新当前订单列表
        ElegantBus.getDefault("updateOrderData")
            .observe(this, object : ObserverWrapper<Any>() {
                // Any post on the updateOrderData channel while this screen's lifecycle is active
                // reloads page 1 with the current trimmed box text.
                override fun onChanged(event: Any?) {
                    page = 1
                    viewModel.getOrderList(
                        orderType,
                        "0",
                        page,
                        pageSize,
                        findViewById<EditText>(R.id.et_search).text.toString().trim()
                    )
                }
            })
        click(findViewById(R.id.img_finish)) {
            finish()
        }
        click(findViewById(R.id.img_clear_history)) {
            // Clearing empties both the stored history and the in-memory list, then redraws the
            // chips.
            MessageDialog.build()
                .setTitle("确定清空吗？")
                .setOkButton("确认") { dialog: MessageDialog, _: View? ->
                    SearchHistoryUtils.clear()
                    mHistoryList.clear()
                    listAdapter.setList(mHistoryList)
                    dialog.dismiss()
                    false
                }.setCancelButton("取消").show()
        }
        click(findViewById(R.id.img_clear)) {
            // Hides the icon and empties the box but leaves the current results in place; the text
            // watcher would also hide the icon on the empty text.
            gone(findViewById<ImageView>(R.id.img_clear))
            findViewById<EditText>(R.id.et_search).setText("")
        }
        // A chip runs its keyword at page 1 straight away; it is not added to history again, and
        // the history panel is hidden so the results show.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val s = mHistoryList[position]
            findViewById<EditText>(R.id.et_search).setText(s)
            gone(findViewById<RelativeLayout>(R.id.rr_search_history))
            page = 1
            viewModel.getOrderList(
                orderType,
                "0",
                page,
                pageSize,
                s
            )
        }

        // Opens the detail screen and passes orderNo under the key orderId.
        listOrderAdapter.setOnItemClickListener { adapter, view, position ->
            val item = orderList[position]
            startActivity(
                Intent(this@SearchOrderActivity, OrderDetailActivity::class.java).putExtras(
                    "orderId" to item.orderNo,
                    "orderType" to item.orderType
                )
            )
        }
        // Only ids registered here reach the child click listener below; ids with no branch there
        // are accepted but do nothing.
        listOrderAdapter.addChildClickViewIds(
            R.id.tv_cancel_order,
            R.id.tv_pay_order,
            R.id.tv_online_custom,
            R.id.tv_complete_order,
            R.id.tv_line_custom,
            R.id.tv_phone_custom,
            R.id.tv_see_evaluate,
            R.id.tv_evaluate_order
        )

        // Cancel, pay, evaluate and see-evaluation each open a screen keyed by the order number;
        // evaluate and see-evaluation open the same screen.
        listOrderAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OrderInfoResponseModel
            when (view.id) {
                R.id.tv_cancel_order -> {
                    //取消订单
                    startActivity(
                        Intent(this@SearchOrderActivity, CancerOrderActivity::class.java).putExtras(
                            "orderNo" to item.orderNo
                        )
                    )
                }
                R.id.tv_pay_order -> {
                    //订单支付
                    startActivity(
                        Intent(this@SearchOrderActivity, OrderPayActivity::class.java).putExtras(
                            "orderId" to item.orderNo,
                            "orderType" to item.orderType
                        )
                    )
                }
                R.id.tv_phone_custom -> {
                    // A null servicePhone is passed on as an empty string.
                    callPhone(item.servicePhone ?: "")
                }
                R.id.tv_evaluate_order -> {
                    //评价订单
                    startActivity(
                        Intent(this@SearchOrderActivity, EvaluationActivity::class.java).putExtras(
                            "orderId" to item.orderNo
                        )
                    )
                }
                R.id.tv_see_evaluate -> {
                    startActivity(
                        Intent(this@SearchOrderActivity, EvaluationActivity::class.java).putExtras(
                            "orderId" to item.orderNo
                        )
                    )
                }

            }
        }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    // Shows the clear icon only while the box has text, so typing one character
                    // shows it and deleting that character hides it again.
                    if (s.isNotEmpty()) {
                        visible(findViewById<ImageView>(R.id.img_clear))
                    } else {
                        gone(findViewById<ImageView>(R.id.img_clear))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        click(findViewById(R.id.tv_search)) {
            // Trimming means input made only of spaces counts as empty and shows the prompt
            // instead of searching.
            val str = findViewById<EditText>(R.id.et_search).text.toString().trim()
            if (str.isNotEmpty()) {
                // A keyword already in history is not added again, so the chips stay unique; a new
                // keyword goes at the end of the in-memory list and is stored through
                // putHistoryInsert.
                if (!mHistoryList.contains(str)) {
                    mHistoryList.add(str)
                    listAdapter.setList(mHistoryList)
                    SearchHistoryUtils.putHistoryInsert(str)
                }
                gone(findViewById<RelativeLayout>(R.id.rr_search_history))
                page = 1
                viewModel.getOrderList(
                    orderType,
                    "0",
                    page,
                    pageSize,
                    str
                )
                // Returning here skips the empty-input toast below.
                return@click
            }
            showToast("请输入搜索内容")
        }
        // Handles the keyboard's search key with the same rules as the search button, and also
        // hides the keyboard after searching.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword: String = findViewById<EditText>(R.id.et_search).text.toString().trim()
                if (keyword.isEmpty()) {
                    showToast("请输入搜索内容")
                    // For empty input the action is reported as consumed once the prompt is shown.
                    return@setOnEditorActionListener true
                }
                if (!mHistoryList.contains(keyword)) {
                    mHistoryList.add(keyword)
                    listAdapter.setList(mHistoryList)
                    SearchHistoryUtils.putHistoryInsert(keyword)
                }
                gone(findViewById<RelativeLayout>(R.id.rr_search_history))
                page = 1
                viewModel.getOrderList(
                    orderType,
                    "0",
                    page,
                    pageSize,
                    keyword
                )
                //收起键盘
                hideSoftInput(this)

            }
            return@setOnEditorActionListener false
        }

    }

    /**
     * Lazy, so orderList, declared further down, is already initialized when the adapter is built
     * on first use.
     */
    private val listOrderAdapter: MyOrderAdapter by lazy { MyOrderAdapter(orderList) }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_search_order
    }

    /**
     * Restarts at page 1 with the current trimmed box text, so a refresh repeats the query now in
     * the box.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        viewModel.getOrderList(orderType, "0", page, pageSize, findViewById<EditText>(R.id.et_search).text.toString().trim())

    }

    /**
     * Pages forward only while the last reply was a full page: after page 2 comes back full, page
     * becomes 3 with the same keyword. Otherwise the footer is set to no more data and no request
     * is sent.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            page += 1
            viewModel.getOrderList(orderType, "0", page, pageSize, findViewById<EditText>(R.id.et_search).text.toString().trim())
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Holds every loaded page in order and is cleared only when a page-1 reply arrives.
     */
    private var orderList: MutableList<OrderInfoResponseModel> = mutableListOf()
    /**
     * Starts true so the first load-more can send a request; each Success sets it again.
     */
    private var hasMore = true
}
