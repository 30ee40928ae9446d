/*
 * Runs the home screen's server requests: reservation time slots, address coding and recognition,
 * express and same-city errand quotes and orders, order totals and errand cancellation. Each
 * public method wraps one HomeRepository call in a lambda and hands it, together with a dedicated
 * MutableLiveData, to a base launcher helper. Callers get nothing back directly and read the
 * outcome as a VmState from the matching LiveData. Each LiveData is one field shared by every call
 * of its method, so a newer call's state replaces the previous one.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.ext.launchVmRequest
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.app.App
import com.mibelio.model.home.request.CityErrandCommitOrderRequestModel
import com.mibelio.model.home.request.CityErrandSearchRequestModel
import com.mibelio.model.home.request.ExpressCommitOrderRequestModel
import com.mibelio.model.home.request.ExpressCommitRequestModel
import com.mibelio.model.home.response.AddressCodeResponseModel
import com.mibelio.model.home.response.AddressRecognizeResponseModel
import com.mibelio.model.home.response.AllOrderNumberResponseModel
import com.mibelio.model.home.response.CityErrandPriceResponseModel
import com.mibelio.model.home.response.ExpressChanelResponseModel

class HomeViewModel : BaseViewModel() {
    /**
     * Created on first use and then reused for every request this view model makes.
     */
    private val home: HomeRepository by lazy { HomeRepository() }

    //获取预约车时间间隔
    private val getAppointmentTimeListData = MutableLiveData<VmState<List<String>>>()

    fun getAppointmentTimeList() {
        launchVmList({ home.getAppointmentTimeList() }, getAppointmentTimeListData)
    }

    //根据地址获取编码
    val getCodeByAddressData = MutableLiveData<VmState<AddressCodeResponseModel>>()

    fun getCodeByAddress(address: String) {
        launchVmList({ home.getCodeByAddress(address) }, getCodeByAddressData)
    }

    //快递询价
    private val expressChannelQueryData =
        MutableLiveData<VmState<List<ExpressChanelResponseModel>>>()
    /**
     * Returns the same mutable instance each time, so observers should keep this reference rather
     * than call it again.
     */
    fun getExpressChannelQueryData() = expressChannelQueryData

    fun expressChannelQuery(model: ExpressCommitRequestModel) {
        launchVmList({ home.expressChannelQuery(model) }, expressChannelQueryData)
    }

    //快递下单
    private val expressSubmitOrderData = MutableLiveData<VmState<String>>()
    fun getExpressSubmitOrderData() = expressSubmitOrderData

    fun expressSubmitOrder(model: ExpressCommitOrderRequestModel) {
        launchVmList({ home.expressSubmitOrder(model) }, expressSubmitOrderData)
    }

    //同城跑腿询价
    private val cityErrandQueryData = MutableLiveData<VmState<CityErrandPriceResponseModel>>()
    fun getCityErrandQueryData() = cityErrandQueryData
    fun cityErrandQuery(model: CityErrandSearchRequestModel) {
        launchVmList({ home.cityErrandQuery(model) }, cityErrandQueryData)
    }

    //同城跑腿下单
    private val cityErrandSubmitOrderData = MutableLiveData<VmState<String>>()
    fun getCityErrandSubmitOrderData() = cityErrandSubmitOrderData
    fun cityErrandSubmitOrder(model: CityErrandCommitOrderRequestModel) {
        launchVmList({ home.cityErrandSubmitOrder(model) }, cityErrandSubmitOrderData)
    }

    //首页订单汇总
    private val getAllOrderNumberData = MutableLiveData<VmState<AllOrderNumberResponseModel>>()
    fun getGetAllOrderNumberData() = getAllOrderNumberData
    fun getAllOrderNumber() {
        // When not logged in, no request is made and the LiveData keeps whatever state it last
        // held.
        if (App.isLogin()) {
            launchVmList({ home.getAllOrderNumber() }, getAllOrderNumberData)
        }
    }

    //取消同城跑腿
    val cancelCityErrandOrderData = MutableLiveData<VmState<Any>>()
    /**
     * The type argument defaults to an empty string when the caller omits it.
     */
    fun cancelCityErrandOrder(
        orderNo: String,
        cancelType: String,
        cancelMessage: String,
        type: String = ""
    ) {
        // Uses launchVmRequest, unlike the other requests here, which all use launchVmList.
        launchVmRequest(
            { home.cancelCityErrandOrder(orderNo, cancelType, cancelMessage, type) },
            cancelCityErrandOrderData
        )
    }

    //地址识别
    private val addressRecognizeData = MutableLiveData<VmState<AddressRecognizeResponseModel>>()
    fun getAddressRecognizeData() = addressRecognizeData
    /**
     * The raw address text is passed to the repository unchanged, and the parsed result arrives in
     * addressRecognizeData.
     */
    fun addressRecognize(address: String) {
        launchVmList({ home.addressRecognize(address) }, addressRecognizeData)
    }
}
