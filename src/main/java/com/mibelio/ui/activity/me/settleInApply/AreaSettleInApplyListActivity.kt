/*
 * Shows the area operator application screen with two lists, one bound to rv_list_success and one
 * to rv_list_record. Each list is backed by its own ServiceSettleInListAdapter over a list of
 * strings filled in initView, and both adapters are switched to area mode through isAreaApply.
 */
package com.mibelio.ui.activity.me.settleInApply

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.ext.click
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.ui.adapter.settleInApply.ServiceSettleInListAdapter
import com.mibelio.viewModel.request.UserViewModel

/**
 * 区域服务商申请列表
 * */
class AreaSettleInApplyListActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    /**
     * Lazy, so the adapter is built on first access in initView, after mList below has been
     * initialized; an eager initializer here would run before mList exists. The adapter holds this
     * list instance, so reassigning mList later would not reach it.
     */
    private val listAdapter by lazy { ServiceSettleInListAdapter(mList) }
    private var mList = mutableListOf<String>()

    private val listRecordAdapter by lazy { ServiceSettleInListAdapter(mRecordList) }
    private var mRecordList = mutableListOf<String>()

    override fun getLayoutID() = R.layout.activity_area_settle_list

    override fun initView() {
        setTopTitle("区域运营申请")

        mList.add("111")
        mList.add("111")
        mList.add("111")
        mList.add("111")
        mList.add("111")

        mRecordList.add("111")
        mRecordList.add("111")
        mRecordList.add("111")
        mRecordList.add("111")
        mRecordList.add("111")
        mRecordList.add("111")
        mRecordList.add("111")
        mRecordList.add("111")

        findViewById<RecyclerView>(R.id.rv_list_success).adapter = listAdapter
        listAdapter.isAreaApply = true

        findViewById<RecyclerView>(R.id.rv_list_record).adapter = listRecordAdapter
        listRecordAdapter.isAreaApply = true
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_apply).click {
        }
    }

    override fun initData() {
    }
}
