/*
 * Lets the user pick one or more delivery channels for a city errand, shows their price range and
 * submits an order. The search model arrives in the launch extras, and initData sends it to
 * cityErrandQuery. parseQueryState then fills mList with the returned channels and keeps
 * shopBillNo. Tapping rows toggles isSelect. The submit button gathers the selected rows, copies
 * the search fields into mCommitModel with the highest fee as payAmount, and calls
 * cityErrandSubmitOrder. parseSubmitState then opens the pay screen with the returned order id
 * plus the stored selection values.
 */
package com.mibelio.ui.activity.home.cityErrand

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.request.CityErrandCommitOrderRequestModel
import com.mibelio.model.home.request.CityErrandSearchRequestModel
import com.mibelio.model.home.response.CityErrandPriceResponseModel
import com.mibelio.ui.adapter.home.cityErrand.RateQueryCityErrandAdapter
import com.mibelio.viewModel.request.HomeViewModel
import java.util.Collections

class RateQueryCityErrandActivity : MyBaseActivity(), OnRefreshListener {

    /**
     * Assigned in initViewModel, and it must be set before initView runs initMonitor, which reads
     * it directly.
     */
    private lateinit var viewModel: HomeViewModel
    /**
     * The same list instance backs the adapter, and selection state lives in each item's isSelect
     * flag.
     */
    private val mList = mutableListOf<CityErrandPriceResponseModel.YunDeliveryInfoZs>()
    private val mAdapter by lazy { RateQueryCityErrandAdapter(mList) }
    private var hasMore = true
    /**
     * Replaced from the "model" extra, falling back to an empty model when the extra is absent.
     */
    private var mRequestModel = CityErrandSearchRequestModel()
    /**
     * Taken from the latest query response and forwarded to the pay screen; empty when the
     * response has none.
     */
    private var shopBillNo = ""
    /**
     * Reused across submits; each submit overwrites every field it sets before sending.
     */
    private var mCommitModel = CityErrandCommitOrderRequestModel()
    /**
     * This id string and the list below are rebuilt on every submit click and read later in
     * parseSubmitState, so they describe the selection at the last submit.
     */
    private var thirdLogisticsId = ""
    private var thirdLogisticsList = mutableListOf<CityErrandPriceResponseModel.YunDeliveryInfoZs>()

    override fun getLayoutID(): Int = R.layout.activity_rate_city_errand

    override fun getBundleExtras(extras: Bundle?) {
        mRequestModel = (extras?.getParcelable("model") ?: CityErrandSearchRequestModel())
    }

    override fun initView() {
        setTopTitle("选择运力")
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // Both pull gestures are off, because the whole channel list comes from a single query.
        findViewById<SmartRefreshLayout>(R.id.srl_content).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srl_content).setEnableLoadMore(false)
        initMonitor()
    }

    private fun initMonitor() {
        viewModel.cityErrandSubmitOrderData.observe(this, Observer(::parseSubmitState))
        viewModel.cityErrandQueryData.observe(this, Observer(::parseQueryState))
    }

    private fun parseQueryState(resultState: VmState<CityErrandPriceResponseModel>) {
        when (resultState) {
            is VmState.Loading -> showLoadingDialog()
            is VmState.Success -> {
                val listDataUiState = resultState.data
                // A null payload leaves the old list in place, but loading is still stopped.
                listDataUiState?.let {
                    shopBillNo = it.shopBillNo ?: ""
                    mList.clear()
                    // Clearing first replaces rather than appends, so a repeated query never
                    // duplicates channels.
                    mList.addAll(it.yunDeliveryInfoZsList)
                    mAdapter.setList(mList)
                }
                stopLoad(mList, mAdapter, findViewById(R.id.stateLayout), findViewById(R.id.srl_content))
                dismissLoadingDialog()
            }
            is VmState.Error -> {
                showToast(resultState.error.errorMsg)
                dismissLoadingDialog()
            }
        }
    }

    private fun parseSubmitState(resultState: VmState<String>) {
        when (resultState) {
            is VmState.Loading -> showLoadingDialog()
            is VmState.Success -> {
                val listDataUiState = resultState.data
                listDataUiState?.let {
                    // The response string becomes "orderId", and nothing opens when it is null.
                    startActivity(Intent(this,CityErrandOrderPayActivity::class.java).putExtras(
                        "orderId" to it,
                        "payMoney" to mCommitModel.payAmount,
                        "shopBillNo" to shopBillNo,
                        "thirdLogisticsId" to thirdLogisticsId,
                        "thirdLogisticsList" to thirdLogisticsList
                    ))
                }
                dismissLoadingDialog()
            }
            is VmState.Error -> {
                showToast(resultState.error.errorMsg)
                dismissLoadingDialog()
            }
        }
    }

    override fun initData() {
        viewModel.cityErrandQuery(mRequestModel)
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener { adapter, _, position ->
            mList[position].isSelect = !mList[position].isSelect
            mAdapter.setList(mList)
            val list = mutableListOf<Double>()
            var flag = false
            mList.forEach {
                if (it.isSelect) {
                    // A null fee counts as 0.0, so it can become the minimum of the range.
                    list.add(it.fee ?: 0.0)
                    flag = true
                }
            }

            if (!flag) {
                findViewById<TextView>(R.id.tv_pay_price).text = "暂无价格"
            } else {
                // One selection shows a single price, e.g. 10.0 gives "¥10.0". More show min～max,
                // e.g. 12.5 and 8.0 give "¥8.0～12.5".
                if (list.size == 1) {
                    findViewById<TextView>(R.id.tv_pay_price).text = "¥${list[0]}"
                } else {
                    val max = Collections.max(list)
                    val min = Collections.min(list)
                    findViewById<TextView>(R.id.tv_pay_price).text = "¥$min～$max"
                }
            }
        }

        findViewById<TextView>(R.id.tv_submit).click {
            // Reset so the id string and list reflect only the current selection.
            thirdLogisticsId = ""
            var flag = false
            var list = mutableListOf<Double>()
            thirdLogisticsList.clear()
            mList.forEach {
                if (it.isSelect) {
                    flag = true
                    thirdLogisticsList.add(it)
                    list.add(it.fee ?: 0.0)
                    // ids of all selected channels, comma-separated
                    if (thirdLogisticsId == "") {
                        // A null id adds an empty segment: "a", null, "b" give "a,,b". If the
                        // first selected id is null, the string stays empty and the next id starts
                        // it, so null then "b" gives "b".
                        thirdLogisticsId = it.thirdLogisticsId ?: ""
                    } else {
                        thirdLogisticsId = "$thirdLogisticsId," + (it.thirdLogisticsId ?: "")
                    }
                }
            }
            // With nothing selected, the label is reset, a warning is shown, and no request is
            // sent.
            if (!flag) {
                findViewById<TextView>(R.id.tv_pay_price).text = "暂无价格"
                showToast("请选择渠道下单")
                return@click
            }

            // The highest selected fee becomes payAmount, e.g. 8.0 and 12.5 give "12.5".
            var max = 0.0
            if (list.size == 1) {
                max = list[0]
                findViewById<TextView>(R.id.tv_pay_price).text = "¥${list[0]}"
            } else {
                max = Collections.max(list)
                val min = Collections.min(list)
                findViewById<TextView>(R.id.tv_pay_price).text = "¥$min～$max"
            }

            mCommitModel.apply {
                // goodsType is stored as text, while the other fields are copied as they are.
                goodsType =  mRequestModel.goodsType.toString()
                payAmount = max.toString()
                weight = mRequestModel.weight
                receiveProvince = mRequestModel.receiveProvince
                receiveCity = mRequestModel.receiveCity
                receiveCounty = mRequestModel.receiveCounty
                receiveAddress = mRequestModel.receiveAddress
                receiveLocation = mRequestModel.receiveLocation
                receiver = mRequestModel.receiver
                receiverMobile = mRequestModel.receiverMobile
                senderProvince = mRequestModel.senderProvince
                senderCity = mRequestModel.senderCity
                senderCounty = mRequestModel.senderCounty
                senderAddress = mRequestModel.senderAddress
                senderLocation = mRequestModel.senderLocation
                sender = mRequestModel.sender
                senderMobile = mRequestModel.senderMobile
            }

            // The result arrives through cityErrandSubmitOrderData and is handled by
            // parseSubmitState.
            viewModel.cityErrandSubmitOrder(mCommitModel)
        }
    }

    override fun initViewModel() {
        // Scoped to this activity, so queries and submits share one HomeViewModel.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }


}
