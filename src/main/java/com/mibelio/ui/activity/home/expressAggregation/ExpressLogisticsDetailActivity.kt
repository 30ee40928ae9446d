/*
 * Shows the tracking history of one express order as a list. getBundleExtras reads the order id
 * from the launch extras and initViewModel gets a HomeViewModel; initData relies on both, since it
 * requests the track for orderId and observes the result. While loading, a dialog is shown. On
 * success, the entries are appended to logisticsDataList and handed to the adapter. On error, the
 * message is shown as a toast, and the dialog is dismissed in both cases.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.adapter.home.ExpressLogisticsDataAdapter
import com.mibelio.viewModel.request.HomeViewModel

/**
 * @function: 物流详情
 */
class ExpressLogisticsDetailActivity : MyBaseActivity() {

    private lateinit var viewModel: HomeViewModel
    /**
     * Stays empty when the extras are null or lack the "orderId" key.
     */
    private var orderId: String = ""

    override fun initView() {
        setTopTitle("物流详情")
        findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter
    }

    internal var logisticsDataList: MutableList<String> = mutableListOf()
    /**
     * Created lazily on first access in initView and wraps the same list instance that success
     * results are appended to.
     */
    private val listAdapter: ExpressLogisticsDataAdapter by lazy { ExpressLogisticsDataAdapter(logisticsDataList)  }

    override fun initData() {
        viewModel.getExpressLogisticsTrack(orderId)
        viewModel.getExpressLogisticsTrackData.observe(this){
            when(it) {
                is VmState.Loading -> { showLoadingDialog() }
                is VmState.Success -> {
                    // A null payload skips the list update, but the dialog is still dismissed
                    // below. Each success appends after the entries already held.
                    it.data?.apply {
                        logisticsDataList.addAll(this)
                        listAdapter.setList(logisticsDataList)
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_express_logistics_detail


    override fun getBundleExtras(extras: Bundle?) {
        // The elvis operator keeps orderId non-null even when the Bundle or its value is missing.
        orderId = extras?.getString("orderId") ?: ""
    }

    override fun initListener() {

    }
}
