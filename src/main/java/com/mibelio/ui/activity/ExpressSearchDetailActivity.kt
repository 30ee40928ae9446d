/*
 * Shows tracking for one parcel: the code, name and number passed by ExpressSearchActivity are
 * read from the extras and sent to UserViewModel.selectexpressDetail in initData. The result on
 * selectexpresslData fills rv_list with its traces and decides whether rv_list is shown.
 */
package com.mibelio.ui.activity

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.vertical
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.LogisticsDataModel
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_logistics_detail.*

class ExpressSearchDetailActivity : MyBaseActivity(){

    private lateinit var viewModel: UserViewModel
    private var code = ""
    private var name = ""
    private var number = ""
    private var logisticsDataList = mutableListOf<LogisticsDataModel.Trace>()

    override fun initView() {
        setTopTitle("快递详情")
    }

    // Missing extras become empty strings, so the request still runs with "" for any absent value.
    override fun getBundleExtras(extras: Bundle?) {
        code = extras?.getString("code").orEmpty()
        name = extras?.getString("name").orEmpty()
        number = extras?.getString("number").orEmpty()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_logistics_detail
    }

    override fun initListener() {

    }

    override fun initData() {
        viewModel.selectexpressDetail(number, code, name)
        rv_list.vertical().bindData(logisticsDataList, R.layout.item_logistics) { holder, trace, _ ->
            holder.setText(R.id.tv_title, trace.Action)
            holder.setText(R.id.tv_info, trace.AcceptStation)
            holder.setText(R.id.tv_date, trace.AcceptTime)
        }

        // rv_list is visible only when the result and its traces are non-null and traces has at
        // least one entry; otherwise it is gone.
        viewModel.selectexpresslData.observe(this, Observer { list ->
            logisticsDataList.clear()
            list?.Traces?.let { logisticsDataList.addAll(it) }
            rv_list.adapter?.notifyDataSetChanged()
            if (list != null && list.Traces != null && list.Traces.size > 0) {
                rv_list.visible()
            } else {
                rv_list.gone()
            }
        })
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
