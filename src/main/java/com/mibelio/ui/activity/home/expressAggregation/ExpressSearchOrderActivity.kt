/*
 * Runs a searchable list of express orders and a chip-style history of past search terms. The
 * search button, the keyboard search action and a tapped history chip all store the trimmed term,
 * hide the history panel, reset to page 1 and ask HomeViewModel for orders. The one observer in
 * initMonitor receives each result, then replaces or extends orderList and updates hasMore.
 * onLoadMore then uses hasMore to decide whether to request the next page. Tapping an order opens
 * its detail screen.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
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
import com.mibelio.model.home.response.HomeExpressOrderListModel
import com.mibelio.ui.adapter.MyExpressOrderAdapter
import com.mibelio.ui.adapter.home.SearchOrderAdapter
import com.mibelio.utils.SearchHistoryUtils
import com.mibelio.viewModel.request.HomeViewModel

class ExpressSearchOrderActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    private lateinit var viewModel: HomeViewModel
    /**
     * Backing list for the history chips. initData replaces it with SearchHistoryUtils.getHistoryList()
     * before listAdapter is first read, so the lazy adapter binds to that replaced list rather
     * than this empty one.
     */
    var mHistoryList: MutableList<String> = java.util.ArrayList()
    private val listAdapter: SearchOrderAdapter by lazy { SearchOrderAdapter(mHistoryList) }

    /**
     * The adapter holds this same instance. Page results are merged into it in place.
     */
    var orderList: MutableList<HomeExpressOrderListModel.ExpressOrderInfoResponseModel> = java.util.ArrayList()
    private val listOrderAdapter: MyExpressOrderAdapter by lazy { MyExpressOrderAdapter(orderList) }

    /**
     * Set after each successful response. It stays true only while the last page came back full,
     * and onLoadMore checks it before asking for the next page.
     */
    var hasMore = true

    override fun initView() {
        setTopViewWhite(findViewById(R.id.rr_home))
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_search_order
    }

    override fun initData() {
        findViewById<EditText>(R.id.et_search).hint = "搜索快递聚合订单"
        // Must run before the listAdapter access below, because the lazy delegate captures
        // whatever list mHistoryList holds at first access.
        mHistoryList = SearchHistoryUtils.getHistoryList()
        // A wrapping row flexbox lets history terms of different lengths flow onto as many lines
        // as needed.
        val manager = FlexboxLayoutManager(this)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.rv_history).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_history).adapter = listAdapter

        // Refresh and load-more are registered on the refresh layout here.
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = listOrderAdapter

        // Observes viewModel, so initViewModel must already have assigned it.
        initMonitor()
    }

    private fun initMonitor() {
        // A single observer serves every request, and the current value of page decides how each
        // result is applied.
        viewModel.getExpressOrderListData.observe(this) {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                    // Returns before stopLoad, so a loading state never ends the refresh layout's
                    // load animation.
                    return@observe
                }

                is VmState.Success -> {
                    it.data?.let { it1 ->
                        if (page != 1) {
                            orderList.addAll(it1.list)
                            listOrderAdapter.setList(orderList)
                        } else {
                            orderList.clear()
                            orderList.addAll(it1.list)
                            listOrderAdapter.setList(orderList)
                            findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
                        }
                        // Example with pageSize 10: 10 rows keep hasMore true, while 7 rows set it
                        // false. A last page of exactly 10 rows still allows one more request,
                        // which returns fewer rows.
                        hasMore = it1.list.size >= pageSize
                    } ?: run { hasMore = false }
                    findViewById<SmartRefreshLayout>(R.id.srl_content).visible()
                    dismissLoadingDialog()
                }

                is VmState.Error -> {
                    // A failed next-page request gives its page number back so it can be asked for again.
                    if (page > 1) page -= 1
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }

                else -> return@observe
            }
            // Runs after both success and error, passing the current list together with the state
            // and refresh views.
            stopLoad(
                orderList, listOrderAdapter,
                findViewById(R.id.stateLayout),
                findViewById(R.id.srl_content)
            )
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.img_finish).click {
            finish()
        }
        // Confirming clears the stored history and the in-memory list, then rebinds the adapter to
        // the now empty list.
        findViewById<TextView>(R.id.img_clear_history).click {
            MessageDialog.build().setTitle("确定清空吗？").setOkButton(
                "确认"
            ) { dialog, _ ->
                SearchHistoryUtils.clear()
                mHistoryList.clear()
                listAdapter.setList(mHistoryList)
                dialog.dismiss()
                false
            }.setCancelButton("取消").show()
        }
        findViewById<ImageView>(R.id.img_clear).click {
            findViewById<ImageView>(R.id.img_clear).gone()
            findViewById<EditText>(R.id.et_search).setText("")
        }
        listAdapter.setOnItemClickListener { adapter, view, position ->

            val s = mHistoryList[position]
            findViewById<EditText>(R.id.et_search).setText(s)
            findViewById<RelativeLayout>(R.id.rr_search_history).gone()
            // Resets to page 1 so the observer replaces the order list instead of appending to it.
            page = 1
            viewModel.getExpressOrderList(page, pageSize, s)
        }
        listOrderAdapter.setOnItemClickListener { adapter, view, position ->
            val mInfoModel = orderList[position]
            startActivity(
                Intent(this, ExpressOrderDetailActivity::class.java)
                    .putExtras("orderId" to mInfoModel.orderNo)
            )
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            // Shows the clear icon only while the field has text.
            override fun afterTextChanged(editable: Editable) {
                try {
                    if (editable.isNotEmpty()) {
                        findViewById<ImageView>(R.id.img_clear).visible()
                    } else {
                        findViewById<ImageView>(R.id.img_clear).gone()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        findViewById<TextView>(R.id.tv_search).click {
            var s = findViewById<EditText>(R.id.et_search).text.toString()
            s = s.trim()
            // Input that is blank after trimming is rejected with a toast and sends no request.
            if (s == "") {
                showToast("请输入搜索内容")
                return@click
            }
            // A term already in the history is not added again. A new term goes to the end of the
            // chip list and is also saved through SearchHistoryUtils.
            if (!mHistoryList.contains(s)) {
                mHistoryList.add(s)
                listAdapter.setList(mHistoryList)
                SearchHistoryUtils.putHistoryInsert(s)
            }

            findViewById<RelativeLayout>(R.id.rr_search_history).gone()

            page = 1
            // Re-reads and trims the field, which gives the same value as s at this point.
            viewModel.getExpressOrderList(
                page, pageSize,
                findViewById<EditText>(R.id.et_search).text.toString().trim()
            )

        }
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { view, i, keyEvent ->

            if (i == EditorInfo.IME_ACTION_SEARCH) {
                var s = findViewById<EditText>(R.id.et_search).text.toString()
                s = s.trim()
                if (s == "") {
                    showToast("请输入搜索内容")
                    // Returns true, which marks the action as handled, so an empty search does
                    // nothing further.
                    return@setOnEditorActionListener true
                }
                if (!mHistoryList.contains(s)) {
                    mHistoryList.add(s)
                    listAdapter.setList(mHistoryList)
                    SearchHistoryUtils.putHistoryInsert(s)
                }
                findViewById<RelativeLayout>(R.id.rr_search_history).gone()
                page = 1
                viewModel.getExpressOrderList(
                    page, pageSize,
                    findViewById<EditText>(R.id.et_search).text.toString().trim()
                )

                hideSoftInput(this)
            }
            // After a search, false lets the default editor handling continue.
            false
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Starts again from page 1 with the current field text, so the observer replaces the list.
        page = 1
        viewModel.getExpressOrderList(
            page, pageSize,
            findViewById<EditText>(R.id.et_search).text.toString().trim()
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            // The page number goes up before the request, so the observer sees page != 1 and
            // appends the results.
            page += 1
            viewModel.getExpressOrderList(
                page, pageSize,
                findViewById<EditText>(R.id.et_search).text.toString().trim()
            )
        } else {
            // Tells the layout there is no more data, so it stops offering load-more.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
    }

    override fun getBundleExtras(bundle: Bundle?) {}

}
