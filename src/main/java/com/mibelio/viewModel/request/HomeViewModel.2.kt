/*
 * Exposes the home screen's shipping calls (price queries, country and warehouse lookups, and
 * order submissions) as methods. Each method hands one getHome() call to launchVmList, together
 * with this view model and a VmState LiveData of its own. Every request kind writes to a separate
 * holder, so one kind's result never lands in another's, while repeated calls of the same method
 * share one holder. Private holders are readable only inside this class. Public ones can be
 * observed, and also set, by screens directly.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.model.CarOrderDetailModel
import com.mibelio.model.home.request.CrossLogisticsCommitRequestModel
import com.mibelio.model.home.request.CrossLogisticsPriceRequestModel
import com.mibelio.model.home.request.DomesticLogisticsCommitRequestModel
import com.mibelio.model.home.request.DomesticLogisticsPriceRequestModel
import com.mibelio.model.home.request.InterExpressCommitRequestModel
import com.mibelio.model.home.request.InterExpressPriceRequestModel
import com.mibelio.model.home.request.WarehouseCommitRequestModel
import com.mibelio.model.home.response.ChannelWarehouseResponseModel
import com.mibelio.model.home.response.CrossLogisticsPriceResponseModel
import com.mibelio.model.home.response.DomesticLogisticsPriceResponseModel
import com.mibelio.model.home.response.InterExpressPriceResponseModel
import com.mibelio.model.home.response.InterQueryCountryResponseModel
import com.mibelio.model.home.response.OrderCommitResponseModel

class HomeViewModel : BaseViewModel() {
    
    // 直邮相关
    private val interExpressQueryData = MutableLiveData<VmState<InterExpressPriceResponseModel>>()
    
    // 国内物流相关
    private val domesticLogisticsQueryData = MutableLiveData<VmState<DomesticLogisticsPriceResponseModel>>()
    
    // 共用数据
    private val interQueryCountryData = MutableLiveData<VmState<List<InterQueryCountryResponseModel>>>()// 查询国家列表
    private val getWhByChannelNoData = MutableLiveData<VmState<List<ChannelWarehouseResponseModel>>>()// 直邮或海外仓查询可发货仓库
    /**
     * The commit holders here and below share the OrderCommitResponseModel type but stay separate
     * objects, so an observer of one kind of submission never receives another kind's response.
     */
    private val interExpressCommitData = MutableLiveData<VmState<OrderCommitResponseModel>>()// 直邮提交订单
    private val warehouseCommitData = MutableLiveData<VmState<OrderCommitResponseModel>>()// 提交海外仓运单
    /**
     * Public and mutable, so code outside this class can both observe it and post values into it.
     */
    val carOrderDetailData = MutableLiveData<VmState<CarOrderDetailModel>>()// 汽运订单详情
    val commitCysCarrierData = MutableLiveData<VmState<Any>>()// 周边同行，交车
    val chCrossQueryData = MutableLiveData<VmState<CrossLogisticsPriceResponseModel>>()// 跨境物流查询物流价格
    val corssLogisticsCommitData = MutableLiveData<VmState<OrderCommitResponseModel>>()// 提交跨境物流
    val domesticLogisticsCommitData = MutableLiveData<VmState<OrderCommitResponseModel>>()// 提交国内物流

    /** 直邮查询 **/
    /**
     * 查询价格
     */
    fun interExpressQuery(model: InterExpressPriceRequestModel) {
        // The lambda is passed, not run here, so getHome().interExpressQuery is evaluated only
        // when launchVmList invokes it, and the model is used as captured at that moment.
        launchVmList(this, {
            getHome().interExpressQuery(model)
        }, interExpressQueryData)
    }

    /*** 跨境物流 **/
    fun chCrossQuery(model: CrossLogisticsPriceRequestModel) {
        launchVmList(this, {
            getHome().chCrossQuery(model)
        }, chCrossQueryData)
    }

    /**
     * 国内物流查询
     */
    fun domesticLogisticsQuery(model: DomesticLogisticsPriceRequestModel) {
        launchVmList(this, {
            getHome().domesticLogisticsQuery(model)
        }, domesticLogisticsQueryData)
    }

    /** 共用接口 **/
    /**
     * 查询国家列表
     */
    fun interQueryCountry(name: String) {
        // The name is forwarded unchanged, with no check here for an empty or blank value.
        launchVmList(this, {
            getHome().interQueryCountry(name)
        }, interQueryCountryData)
    }

    /**
     * 直邮或海外仓查询可发货仓库
     */
    fun getWhByChannelNo(channelNo: String, channelType: String) {
        // Both strings go through as channelNo then channelType; since both are String, swapping
        // them at a call site still compiles but sends the values in the wrong roles.
        launchVmList(this, {
            getHome().getWhByChannelNo(channelNo, channelType)
        }, getWhByChannelNoData)
    }

    /**
     * 直邮提交订单
     */
    fun interExpressCommit(model: InterExpressCommitRequestModel) {
        launchVmList(this, {
            getHome().interExpressCommit(model)
        }, interExpressCommitData)
    }

    /**
     * 提交跨境物流订单
     */
    fun corssLogisticsCommit(model: CrossLogisticsCommitRequestModel) {
        launchVmList(this, {
            getHome().corssLogisticsCommit(model)
        }, corssLogisticsCommitData)
    }

    /**
     * 海外仓提交
     */
    fun warehouseCommit(model: WarehouseCommitRequestModel) {
        launchVmList(this, {
            getHome().warehouseCommit(model)
        }, warehouseCommitData)
    }

    /**
     * 提交国内物流订单
     */
    fun domesticLogisticsCommit(model: DomesticLogisticsCommitRequestModel) {
        // The model is captured by reference, not copied, so edits made to it after this call are
        // visible to the block whenever launchVmList runs it.
        launchVmList(this, {
            getHome().domesticLogisticsCommit(model)
        }, domesticLogisticsCommitData)
    }
}
