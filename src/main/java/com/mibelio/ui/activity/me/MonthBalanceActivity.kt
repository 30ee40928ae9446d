/*
 * Shows the monthly bills in a list with pull-to-refresh. onResume and onRefresh both call
 * monthAccount. The observer on monthAccountData shows the loading dialog for Loading, replaces
 * the list on Success and shows a toast on Error. monthBalanceList is the adapter's backing list
 * and also the list the click handler indexes into. Load-more does no paging and reports no more
 * data at once.
 */
package com.mibelio.ui.activity.me

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.me.NowBalanceDialog
import com.mibelio.model.MonthAccountModel
import com.mibelio.ui.activity.MonthBalanceDetailActivity
import com.mibelio.ui.adapter.MonthBalanceAdapter
import com.mibelio.viewModel.request.UserViewModel
import android.content.Intent

/*
 * 功能:月结账单
 */
class MonthBalanceActivity : MyBaseActivity() ,OnRefreshListener, OnLoadMoreListener {
    private var balanceDialog: NowBalanceDialog? = null
    private lateinit var viewModel: UserViewModel
    /**
     * The same instance is handed to the adapter and read by item clicks, so it is changed in
     * place and never reassigned.
     */
    var monthBalanceList: MutableList<MonthAccountModel> = mutableListOf()
    /**
     * Lazy, so it is first built in initView when it is attached to rv_list.
     */
    private val listAdapter: MonthBalanceAdapter by lazy {
        MonthBalanceAdapter(
            monthBalanceList
        )
    }


    override fun initView() {
        setTopTitle("月结账单")

        findViewById<SmartRefreshLayout>(com.mibelio.R.id.srl_content).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(com.mibelio.R.id.srl_content).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(com.mibelio.R.id.rv_list).adapter = listAdapter
    }

    override fun initData() {
        viewModel.monthAccountData.observe(this,  Observer { resultState->
            when (resultState) {
                is VmState.Success -> {
                    // If data is null, the old rows stay. stopLoad and the dismiss still run.
                    resultState.data?.let {
                        // Clear and addAll keep the same list instance, so adapter positions still
                        // match the click lookup.
                        monthBalanceList.clear()
                        monthBalanceList.addAll(it)
                        listAdapter.setList(monthBalanceList)
                    }
                    stopLoad(monthBalanceList,listAdapter,findViewById(R.id.stateLayout),findViewById(R.id.srl_content))

                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    // On an error the previous rows stay on screen; the refresh is finished, then
                    // the toast and dismiss happen.
                    stopLoad(monthBalanceList,listAdapter,findViewById(R.id.stateLayout),findViewById(R.id.srl_content))
                    showToast(resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
                is VmState.Loading -> {
                    showLoadingDialog()
                }
            }

        })
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun initListener() {
        // position indexes monthBalanceList directly. This holds because the adapter shows that
        // same list.
        listAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                startActivity(
                    Intent(this, MonthBalanceDetailActivity::class.java).putExtras(
                        "monthAccountModel" to monthBalanceList[position]
                    )
                )
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun onResume() {
        // Reloads every time the screen comes back to the front, for example after returning from
        // the detail screen.
        viewModel.monthAccount()
        super.onResume()
    }

    override fun getLayoutID(): Int =
        com.mibelio.R.layout.activity_month_balance

    /**
     * Sends the same full request again, with no page or offset.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.monthAccount()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The whole list comes in one request, so load-more ends at once and marks that there is
        // no more data.
        refreshLayout.finishLoadMoreWithNoMoreData()
    }
}
