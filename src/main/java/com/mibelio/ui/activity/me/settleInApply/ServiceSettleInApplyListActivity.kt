/*
 * Lists the user's service-provider settle-in application, the provider twin of
 * AreaSettleInApplyListActivity; ServiceSettleInSuccessActivity opens it after a provider
 * application. The record comes from getCysCarrier: one row, with the application's status, when an
 * application exists.
 */
package com.mibelio.ui.activity.me.settleInApply

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.adapter.settleInApply.ServiceSettleInListAdapter
import com.mibelio.viewModel.request.UserViewModel

/**
 * 服务商入驻申请列表
 * */
class ServiceSettleInApplyListActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    /**
     * Backs the adapter and starts empty, so the list shows no rows until a record arrives.
     */
    private var mRecordList = mutableListOf<String>()
    /**
     * Built on first use in initView, over mRecordList.
     */
    private val listRecordAdapter by lazy { ServiceSettleInListAdapter(mRecordList) }

    override fun getLayoutID() = R.layout.activity_service_settle_list

    override fun initView() {
        setTopTitle("服务商入驻申请")
        findViewById<RecyclerView>(R.id.rv_list_record).adapter = listRecordAdapter
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun initListener() {
    }

    override fun initData() {
        // The observer is set up before the request below is sent.
        viewModel.getCysCarrierData.observe(this) {
            // Only a success whose record has isExistence "1" fills the list, as a single row
            // holding applicationStatus. A null payload or any other isExistence value leaves the
            // list unchanged, an error shows a toast, and other states are ignored.
            when (it) {
                is VmState.Success -> it.data?.let { record ->
                    if (record.isExistence == "1") listRecordAdapter.setList(mutableListOf(record.applicationStatus))
                }
                is VmState.Error -> showToast(it.error.errorMsg)
                else -> {}
            }
        }
        // Sends the request, whose result arrives through getCysCarrierData observed above.
        viewModel.getCysCarrier()
    }
}
