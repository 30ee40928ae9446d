/*
 * Shows the freight quotes for a shipment request passed in by the caller, lets the user pick one
 * channel, and submits an order built from that choice. The request model arrives through the
 * extras. initData starts the channel query, and the observer on its LiveData replaces mList and
 * redraws the adapter. Pull-to-refresh and the sort popup rerun the same query with the same
 * model. The adapter's selectIndex is the shared selection state: item clicks set it, refresh
 * resets it to -1, and both the submit button and the submit-success observer read mList at that
 * index.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.anymore.statelayout.StateLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.request.ExpressCommitOrderRequestModel
import com.mibelio.model.home.request.ExpressCommitRequestModel
import com.mibelio.model.home.response.ExpressChanelResponseModel
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.ui.adapter.home.RateQueryExpressAdapter
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.request.HomeViewModel

import kotlinx.android.synthetic.main.activity_rate_query_express.*

class RateQueryExpressActivity : MyBaseActivity(), OnRefreshListener {

    // Assigned in initViewModel; initMonitor and initData use it, so reading it before
    // initViewModel has run throws UninitializedPropertyAccessException.
    private lateinit var viewModel: HomeViewModel

    override fun getLayoutID() = R.layout.activity_rate_query_express

    // Backing list of quotes, handed to the adapter as the same object; every query success clears
    // and refills it in place, and clicks and submit index into it by adapter position.
    private val mList = mutableListOf<ExpressChanelResponseModel>()

    private val mAdapter by lazy {
        RateQueryExpressAdapter(mList)
    }

    private var hasMore = true

    // Shipment details from the caller, reused for every channel query; the sort menu writes
    // sortType onto it, so later refreshes keep the chosen order.
    private var mRequestModel: ExpressCommitRequestModel = ExpressCommitRequestModel()

    // One order object reused across submits; each submit overwrites every field it sets before
    // sending.
    private var mCommitModel: ExpressCommitOrderRequestModel = ExpressCommitOrderRequestModel()

    private var startAddress = ""

    private var endAddress = ""

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras or a missing "model" entry fall back to an empty request, so the query
        // still runs, just with default values.
        mRequestModel = extras?.getParcelable("model") ?: ExpressCommitRequestModel()
        startAddress = extras?.getString("startAddress", "") ?: ""
        endAddress = extras?.getString("endAddress", "") ?: ""
    }

    override fun initView() {
        setTopTitle("快递报价")
        rv_list.adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        // Only pull-to-refresh is enabled; each result replaces the whole list and is never
        // appended.
        findViewById<SmartRefreshLayout>(R.id.srl_content).setEnableLoadMore(false)
        initMonitor()
    }

    private fun initMonitor() {
        viewModel.expressChannelQueryData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    // A null payload leaves the previous list as it was, but stopLoad still
                    // receives the current list, adapter and layouts.
                    it.data?.apply {
                        mList.clear()
                        mList.addAll(this)
                        mAdapter.setList(mList)
                    }
                    stopLoad(
                        mList,
                        mAdapter,
                        findViewById<StateLayout>(R.id.stateLayout),
                        findViewById<SmartRefreshLayout>(R.id.srl_content)
                    )
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }

                else -> {}
            }
        })

        viewModel.expressSubmitOrderData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    it.data?.apply {
                        // The success data is passed on as orderId, and payMoney is read from
                        // mList at the current selectIndex, so the selection must still point at
                        // the quote that was submitted.
                        startActivity(
                            Intent(this@RateQueryExpressActivity, ExpressOrderPayActivity::class.java).putExtras(
                                "orderId" to this,
                                "payMoney" to mList[mAdapter.selectIndex].totalFreight
                            )
                        )
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }

                else -> {}
            }
        })
    }

    override fun initData() {
        // With startAddress "A", endAddress "B" and weight 2 the title reads "A — B  重量2KG".
        tv_rate_title.text = "${startAddress} — ${endAddress}  重量${mRequestModel.weight}KG"
        viewModel.expressChannelQuery(mRequestModel)
    }

    override fun initListener() {
        tv_select4.click {
            // The trailing lambda is the onOne callback, which is empty here.
            selectFourMenu(this, findViewById(R.id.ll_top)) {
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val m = mList[position]
            // Only the selection index changes; setList with the same list redraws the rows so the
            // highlight moves to the tapped item.
            mAdapter.selectIndex = position
            mAdapter.setList(mList)
        }

        tv_submit.click {
            // -1 is the value onRefresh resets to; in that state submitting is refused with a
            // toast.
            if (mAdapter.selectIndex == -1) {
                showToast("请选择渠道下单")
            } else {
                // Shipment fields come from the request and channel and price fields from the
                // selected quote; note that pickupTime is taken from appointTime.
                mCommitModel.billRemark = mRequestModel.remark
                mCommitModel.channelId = mList[mAdapter.selectIndex].channelId
                mCommitModel.channelName = mList[mAdapter.selectIndex].channel
                mCommitModel.channelTag = mRequestModel.channelTag
                mCommitModel.freight = mList[mAdapter.selectIndex].freight
                mCommitModel.insured = mRequestModel.insured
                mCommitModel.itemName = mRequestModel.itemName
                mCommitModel.packageCount = mRequestModel.packageCount
                mCommitModel.pickupTime = mRequestModel.appointTime
                mCommitModel.receiveProvince = mRequestModel.receiveProvince
                mCommitModel.receiveCity = mRequestModel.receiveCity
                mCommitModel.receiveCounty = mRequestModel.receiveCounty
                mCommitModel.receiveLocation = mRequestModel.receiveLocation
                mCommitModel.receiver = mRequestModel.receiver
                mCommitModel.receiverMobile = mRequestModel.receiverMobile
                // Full addresses are the four parts joined with no separator; province P, city C,
                // county D and location L give "PCDL".
                mCommitModel.receiveAddress =
                    "${mRequestModel.receiveProvince}${mRequestModel.receiveCity}${mRequestModel.receiveCounty}${mRequestModel.receiveLocation}"
                mCommitModel.sender = mRequestModel.sender
                mCommitModel.senderMobile = mRequestModel.senderMobile
                mCommitModel.senderProvince = mRequestModel.senderProvince
                mCommitModel.senderCity = mRequestModel.senderCity
                mCommitModel.senderCounty = mRequestModel.senderCounty
                mCommitModel.senderLocation = mRequestModel.senderLocation
                mCommitModel.senderAddress =
                    "${mRequestModel.senderProvince}${mRequestModel.senderCity}${mRequestModel.senderCounty}${mRequestModel.senderLocation}"
                mCommitModel.tagCode = mList[mAdapter.selectIndex].tagCode
                mCommitModel.totalFreight = mList[mAdapter.selectIndex].totalFreight
                mCommitModel.vloumLong = mRequestModel.vloumLong
                mCommitModel.vloumWidth = mRequestModel.vloumWidth
                mCommitModel.vloumHeight = mRequestModel.vloumHeight
                mCommitModel.weight = mRequestModel.weight

                // The result arrives through the expressSubmitOrderData observer, which opens the
                // payment screen on success.
                viewModel.expressSubmitOrder(mCommitModel)
            }
        }
    }


    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing the selection first means a submit right after a refresh is refused until a new
        // quote is picked, rather than indexing the new list with an old position.
        mAdapter.selectIndex = -1

        viewModel.expressChannelQuery(mRequestModel)
    }

    /**
     * 筛选菜单
     */
    private var mSelectFourMenuPopup: MyXUIPopup? = null
    // The popup and its item listener are created only on the first call; later calls refill the
    // two options and show the existing popup again at v.
    private fun selectFourMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val mMenuRecycler = view.findViewById<RecyclerView>(R.id.custom_grid_rv)
        mSelectFourList.clear()
        mSelectFourList.add("由低到高")
        mSelectFourList.add("由高到低")
        mSelectFourListAdapter.setList(mSelectFourList)
        if (mSelectFourMenuPopup == null) {
            mSelectFourMenuPopup = MyXUIPopup(context)
            mMenuRecycler.adapter = mSelectFourListAdapter
            mSelectFourMenuPopup?.setContentView(view)
            mSelectFourListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectFourListAdapter.selectIndex = position
                mSelectFourListAdapter.setList(mSelectFourList)
                val tvSelect4 = findViewById<TextView>(R.id.tv_select4)
                tvSelect4.text = mSelectFourList[position]
                // Position 0 sets sortType "1" and any other position sets "2"; the query then
                // reruns with the updated request, and its result arrives through the same
                // observer as a normal load.
                if (position == 0) {
                    mRequestModel.sortType = "1"
                } else {
                    mRequestModel.sortType = "2"
                }
                mAdapter.selectIndex = -1
                viewModel.expressChannelQuery(mRequestModel)
                mSelectFourMenuPopup?.dismiss()
            }
        }
        mSelectFourMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectFourMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectFourMenuPopup?.show(v)
    }

    // Options for the sort popup; the adapter below wraps this same list, which selectFourMenu
    // clears and refills on every call.
    private var mSelectFourList: MutableList<String> = mutableListOf()
    private val mSelectFourListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(mSelectFourList)
    }

}
