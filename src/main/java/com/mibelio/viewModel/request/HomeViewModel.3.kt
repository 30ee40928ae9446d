/*
 * Exposes the home screen's order operations to the UI. Each public method passes a call on
 * getHome() to launchVmList or launchVmRequest, paired with exactly one MutableLiveData field that
 * observers watch, so every request has its own channel of VmState values. The three list loaders
 * first check App.isLogin(); commits, details, tracking and cancel have no such check.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.ext.launchVmRequest
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.app.App
import com.mibelio.model.home.request.AirCommitRequestModel
import com.mibelio.model.home.request.ShipCommitRequestModel
import com.mibelio.model.home.response.CityErrandOrderDetailResponseModel
import com.mibelio.model.home.response.ExpressOrderDetailResponseModel
import com.mibelio.model.home.response.HomeCityErrandOrderListModel
import com.mibelio.model.home.response.HomeExpressOrderListModel
import com.mibelio.model.home.response.HomeOrderListModel
import com.mibelio.model.home.response.OrderCommitResponseModel

class HomeViewModel : BaseViewModel() {

    // 航空急急麻
    val airCommitData = MutableLiveData<VmState<OrderCommitResponseModel?>>()
    /**
     * Paired with shipCommit, just as airCommitData is paired with airCommit.
     */
    val shipCommitData = MutableLiveData<VmState<OrderCommitResponseModel?>>()


    // 订单列表
    val getOrderListData = MutableLiveData<VmState<HomeOrderListModel?>>()

    // 快递订单列表
    val getExpressOrderListData = MutableLiveData<VmState<HomeExpressOrderListModel?>>()

    // 同城急夠订单列表
    val getCityErrandOrderListData = MutableLiveData<VmState<HomeCityErrandOrderListModel?>>()

    // 查看物流订单详情
    val getExpressOrderDetailData = MutableLiveData<VmState<ExpressOrderDetailResponseModel?>>()
    // 查看急夠订单详情
    val getCityErrandOrderOrderDetailData = MutableLiveData<VmState<CityErrandOrderDetailResponseModel?>>()

    // 物流订单追踪
    val getExpressLogisticsTrackData = MutableLiveData<VmState<List<String>?>>()

    // 物流订单取消
    val cancelExpressLogisticsOrderData = MutableLiveData<VmState<Any?>>()

    // 航空急急麻
    fun airCommit(model: AirCommitRequestModel) = launchVmList({
        getHome().airCommit(model)
    }, airCommitData)

    /**
     * Like airCommit, but sends a ShipCommitRequestModel; both commits report the same response
     * type, OrderCommitResponseModel, through separate fields.
     */
    fun shipCommit(model: ShipCommitRequestModel) = launchVmList({
        getHome().shipCommit(model)
    }, shipCommitData)


    /**
     * 获取订单列表
     * @param orderType 订单类型
     * @param orderStatus 订单状态
     * @param queryParam 查询参数
     */
    fun getOrderList(orderType: String = "", orderStatus: String, page: Int, rows: Int, queryParam: String = "") {
        // When not logged in, nothing is launched and getOrderListData gets no new value. An
        // observer waiting on it, for example a paging spinner, gets no callback.
        if (App.isLogin()) {
            launchVmList({
                getHome().getOrderList(orderType, orderStatus, page, rows, queryParam)
            }, getOrderListData)
        }
    }

    // 获取快递订单列表
    fun getExpressOrderList(page: Int, pageSize: Int, address:String = "") {
        // Same login gate as getOrderList. The address default of "" is forwarded unchanged to
        // getExpressOrderList.
        if (App.isLogin()) {
            launchVmList({
                getHome().getExpressOrderList(page, pageSize, address)
            }, getExpressOrderListData)
        }

    }

    // 获取同城急夠订单列表
    fun getCityErrandOrderList(page: Int, pageSize: Int, address:String = "") {
        // Same login gate as the other list loaders; page and pageSize go through unchecked.
        if (App.isLogin()) {
            launchVmList({
                getHome().getCityErrandOrderList(page, pageSize, address)
            }, getCityErrandOrderListData)
        }
    }

    // 查看物流订单详情
    fun getExpressOrderDetail(orderNo: String) = launchVmList({
        getHome().getExpressOrderDetail(orderNo)
    }, getExpressOrderDetailData)

    // 查看急夠订单详情
    fun getCityErrandOrderOrderDetail(orderNo: String) = launchVmList({
        getHome().getCityErrandOrderOrderDetail(orderNo)
    }, getCityErrandOrderOrderDetailData)

    /**
     * Tracking entries come back as a plain List<String>; no parsing happens here.
     */
    fun getExpressLogisticsTrack(orderNo: String) = launchVmList({
        getHome().getExpressLogisticsTrack(orderNo)
    }, getExpressLogisticsTrackData)

    /**
     * This is the only method that uses launchVmRequest instead of launchVmList. Its field is
     * typed VmState<Any?>, so observers react to the state rather than a typed payload.
     */
    fun cancelExpressLogisticsOrder(orderNo: String) = launchVmRequest({
        getHome().cancelExpressLogisticsOrder(orderNo)
    }, cancelExpressLogisticsOrderData)
}
