/*
 * Wraps each home-screen request in a lambda that calls the matching getHome() method and passes
 * it to launchVmList along with the MutableLiveData of VmState that receives the outcome. Each
 * method only builds and hands over that lambda, so launchVmList decides when it runs. The live
 * data fields are the only state the class holds. Three order-detail methods share
 * orderDetailData, so an observer cannot tell which of those requests produced a value.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.model.CarAddAddressModel
import com.mibelio.model.home.request.WareHousePriceRequestModel
import com.mibelio.model.home.response.CarrierIntroduceNewResponseModel
import com.mibelio.model.home.response.MarketListResponseModel
import com.mibelio.model.home.response.OrderDetailResponseModel
import com.mibelio.model.home.response.PayInfoResponseModel
import com.mibelio.model.home.response.SearchChannelResponseModel
import com.mibelio.model.home.response.SearchFacilitatorResponseModel
import com.mibelio.model.home.response.WareHousePriceResponseModel

// Home screen request methods: each one forwards its arguments to the
// repository and posts the result to its own live data.
class HomeViewModel : BaseViewModel() {
    //查询地址
    private val queryCarAddressData = MutableLiveData<VmState<MutableList<CarAddAddressModel>>>()

    //承运商介绍
    private val getCarrierIntroduceNewData = MutableLiveData<VmState<CarrierIntroduceNewResponseModel>>()

    //货代询价
    private val wareHousePriceQueryData = MutableLiveData<VmState<WareHousePriceResponseModel>>()

    //推广信息
    private val getMarketingListData = MutableLiveData<VmState<MarketListResponseModel>>()

    //货代公司查询
    private val queryFaByLikeData = MutableLiveData<VmState<MutableList<SearchFacilitatorResponseModel>>>()

    //渠道公司查询
    private val queryChannelByLikeData = MutableLiveData<VmState<MutableList<SearchChannelResponseModel>>>()

    //订单详情
    private val orderDetailData = MutableLiveData<VmState<OrderDetailResponseModel>>()

    //支付数据
    private val getPayInfoData = MutableLiveData<VmState<PayInfoResponseModel>>()

    fun queryCarAddress(
        type:String,
    ) {
        // The type argument is passed through unchanged; no default or validation happens here, so
        // an empty string reaches getHome() as is.
        launchVmList({ getHome().queryCarAddress(type) }, queryCarAddressData)
    }

    fun getCarrierIntroduceNew(
        facilitatorId:String,
    ) {
        // facilitatorId goes straight through; the response is a single model rather than a list.
        launchVmList({ getHome().getCarrierIntroduceNew(facilitatorId) }, getCarrierIntroduceNewData)
    }

    fun wareHousePriceQuery(
        model:WareHousePriceRequestModel
    ) {
        // The request model is forwarded as the same object, not a copy.
        launchVmList({ getHome().wareHousePriceQuery(model) }, wareHousePriceQueryData)
    }

    fun getMarketingList(
        channelType:String,
        endId:String,
        startId:String,
        page:Int,
        pageSize:Int,
        marketing:String
    ) {
        // Arguments are forwarded in the declared order, so endId comes before startId here as
        // well; swapping them at a call site would swap them in the request too.
        launchVmList({ getHome().getMarketingList(channelType,endId,startId,page,pageSize,marketing) }, getMarketingListData)
    }

    fun queryFaByLike(
        channelType:String,
        key:String
    ) {
        // channelType and key go through unchanged, and the result is a list of facilitators.
        launchVmList({ getHome().queryFaByLike(channelType,key) }, queryFaByLikeData)
    }

    fun queryChannelByLike(
        channelType:String,
        key:String
    ) {
        // Same arguments as queryFaByLike, but the result goes to a separate live data holding
        // channel results.
        launchVmList({ getHome().queryChannelByLike(channelType,key) }, queryChannelByLikeData)
    }

    //订单详情
    fun orderDetail(
        orderNo:String
    ) {
        // orderDetailData also receives the results of orderCrossLogisticsDetail and
        // orderInterDetail.
        launchVmList({ getHome().orderDetail(orderNo) }, orderDetailData)
    }

    //订单详情（跨境）
    fun orderCrossLogisticsDetail(
        orderNo:String
    ) {
        // Shares orderDetailData, so its response must fit OrderDetailResponseModel.
        launchVmList({ getHome().orderCrossLogisticsDetail(orderNo) }, orderDetailData)
    }

    //订单详情
    fun orderInterDetail(
        orderNo:String
    ) {
        // Also shares orderDetailData with the two order-detail methods above.
        launchVmList({ getHome().orderInterDetail(orderNo) }, orderDetailData)
    }

    //支付说明--跨境
    fun getCrossLogisticsPayInfo(
        orderNo:String
    ) {
        // getPayInfoData is filled only from here.
        launchVmList({ getHome().getCrossLogisticsPayInfo(orderNo) }, getPayInfoData)
    }



}
