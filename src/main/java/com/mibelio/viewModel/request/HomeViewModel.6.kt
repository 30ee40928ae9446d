/*
 * Sends each home-screen query to the repository returned by getHome(), handing the call as a
 * lambda to launchVmList, or to launchVmRequest for the address call, along with the private
 * MutableLiveData that receives its VmState. Each public method pairs one repository method with
 * its own field, so the results of different queries never share a holder. No order of calls
 * between the methods is needed.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.ext.launchVmRequest
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.model.CarAddAddressModel
import com.mibelio.model.home.request.AirPriceRequestModel
import com.mibelio.model.home.request.ShipZxPriceRequestModel
import com.mibelio.model.home.response.AirPortResponseModel
import com.mibelio.model.home.response.AirPriceResponseModel
import com.mibelio.model.home.response.CarrierIntroduceResponseModel
import com.mibelio.model.home.response.CityCodeResponseModel
import com.mibelio.model.home.response.ExtraChargeResponseModel
import com.mibelio.model.home.response.IsDevelopResponseModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.model.home.response.ShipPortResponseModel
import com.mibelio.model.home.response.ShipZxPriceResponseModel

// This part holds the data-request functions of HomeViewModel, each of which
// sends a query through the home repository and posts the result to its live data.
// Members used here, declared in other parts:
//   private fun getHome(): HomeRepository
class HomeViewModel : BaseViewModel() {
    //物流商介绍
    private val getCarrierIntroduceData = MutableLiveData<VmState<CarrierIntroduceResponseModel>>()
    //城市编码
    private val getPositionCodeData = MutableLiveData<VmState<CityCodeResponseModel>>()
    //是否显示开发测试
    private val isShowDevelopData = MutableLiveData<VmState<IsDevelopResponseModel>>()
    //查询机场
    private val queryAirPortData = MutableLiveData<VmState<List<AirPortResponseModel>>>()
    //查询所有机场
    private val queryAirPortAllData = MutableLiveData<VmState<List<AirPortResponseModel>>>()
    //查询船舶港口
    private val queryShipPortData = MutableLiveData<VmState<List<ShipPortResponseModel>>>()
    //航空询价
    private val airPriceQueryData = MutableLiveData<VmState<AirPriceResponseModel>>()
    //货运询价
    private val shipZxPriceQueryData = MutableLiveData<VmState<ShipZxPriceResponseModel>>()
    //查询额外费用
    private val queryExtraChargeData = MutableLiveData<VmState<List<ExtraChargeResponseModel>>>()
    //查询国家
    private val queryAreaData = MutableLiveData<VmState<List<QueryAreaResponseModel>>>()
    //车橙添加地址
    private val carAddAddressData = MutableLiveData<VmState<Any>>()

    /**
     * 查询城市编码
     */
    fun getPositionCode(latitude: String, longitude: String) {
        // The lambda delays getHome().getPositionCode until the launcher invokes it. Latitude and
        // longitude stay strings and are forwarded unchanged.
        launchVmList(
            { getHome().getPositionCode(latitude, longitude) },
            this.getPositionCodeData
        )
    }

    /**
     * 查询物流商介绍
     */
    fun getCarrierIntroduce(channelType: String, facilitatorId: String) {
        // Both identifiers are passed in this order. Repeated calls write to the same field, so an
        // observer sees whichever state is posted last.
        launchVmList(
            { getHome().getCarrierIntroduce(channelType, facilitatorId) },
            this.getCarrierIntroduceData
        )
    }

    /**
     * 是否开发测试
     */
    fun isShowDevelop() {
        // Takes no arguments, so every call repeats the same request into isShowDevelopData.
        launchVmList(
            { getHome().isShowDevelop() },
            this.isShowDevelopData
        )
    }

    /**
     * 查询机场
     */
    fun queryAirPort(key: String) {
        // The key is forwarded as given, and the list lands in queryAirPortData. That field is
        // separate from queryAirPortAll's field, even though both carry AirPortResponseModel
        // lists.
        launchVmList(
            { getHome().queryAirPort(key) },
            this.queryAirPortData
        )
    }

    /**
     * 查询所有机场
     */
    fun queryAirPortAll(type:String) {
        // The type is forwarded to the repository. Its own field keeps this list apart from the
        // keyword search, so neither replaces the other.
        launchVmList(
            { getHome().queryAirPortAll(type) },
            this.queryAirPortAllData
        )
    }

    /**
     * 查询船舶港口
     */
    fun queryShipPort(key: String) {
        // Follows the same keyword pattern as queryAirPort, but for ship ports, with results going
        // into queryShipPortData.
        launchVmList(
            { getHome().queryShipPort(key) },
            this.queryShipPortData
        )
    }

    /**
     * 航空询价
     */
    fun airPriceQuery(model: AirPriceRequestModel) {
        // The lambda captures the model reference rather than a copy. Changes made to the model
        // before the lambda runs are what the repository receives.
        launchVmList(
            { getHome().airPriceQuery(model) },
            this.airPriceQueryData
        )
    }

    /**
     * 海运询价
     */
    fun shipZxPriceQuery(model: ShipZxPriceRequestModel) {
        // As with airPriceQuery, the model is captured by reference and forwarded without checks
        // here.
        launchVmList(
            { getHome().shipZxPriceQuery(model) },
            this.shipZxPriceQueryData
        )
    }

    /**
     * 额外费用
     */
    fun queryExtraCharge(channelNo: String) {
        // channelNo is forwarded as the only argument, and the resulting list goes to
        // queryExtraChargeData.
        launchVmList(
            { getHome().queryExtraCharge(channelNo) },
            this.queryExtraChargeData
        )
    }

    /**
     * 查询国家
     */
    fun queryArea(key: String) {
        // The key is forwarded to queryArea, and the list of areas goes to queryAreaData.
        launchVmList(
            { getHome().queryArea(key) },
            this.queryAreaData
        )
    }

    /**
     * 车橙添加地址
     */
    fun carAddAddress(model: CarAddAddressModel) {
        // This call uses launchVmRequest instead of launchVmList, and its holder is typed
        // VmState<Any>, so the payload carries no specific model type.
        launchVmRequest(
            { getHome().carAddAddress(model) },
            this.carAddAddressData
        )
    }

}
