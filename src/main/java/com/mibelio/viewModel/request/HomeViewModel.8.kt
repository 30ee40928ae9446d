/*
 * Starts payment and price requests for several kinds of order and publishes each result as a
 * VmState on a MutableLiveData. Each public method hands launchVmList two things: a block that
 * calls the HomeRepository returned by getHome(), and the LiveData that should receive the
 * outcome. Observers follow the field that matches the request they made. Some payment calls share
 * one field.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.model.PaySelectModel
import com.mibelio.model.home.response.CarOrderPriceResponseModel
import com.mibelio.model.home.response.CityErrandPriceResponseModel
import com.mibelio.model.home.response.PayInfoResponseModel

// This file shows part 8 of 11 of the HomeViewModel class. This part holds the LiveData
// fields for payment results and the functions that start payment and price requests.
// Members used here but declared in other parts:
//   private fun getHome(): HomeRepository
class HomeViewModel : BaseViewModel() {

    //获取支付信息
    private val getPayInfoData = MutableLiveData<VmState<PayInfoResponseModel>>()

    //获取车辆订单支付价格
    private val getCarPayPriceData = MutableLiveData<VmState<CarOrderPriceResponseModel>>()

    //寄件订单支付
    private val orderPayeData = MutableLiveData<VmState<PaySelectModel>>()

    /**
     * Receives the results of carPay.
     */
    private val carPayData = MutableLiveData<VmState<PaySelectModel>>()

    /**
     * Public, unlike getPayInfoData, so observers can follow indirect order payment info from
     * getInterPayInfo.
     */
    val getInterPayInfoData = MutableLiveData<VmState<PayInfoResponseModel>>()

    val expressOrderPayData = MutableLiveData<VmState<PaySelectModel>>()

    /**
     * Receives cityErrandOrderPay results. That request also carries a shop bill number and
     * third-party delivery choices.
     */
    val cityErrandOrderPayData = MutableLiveData<VmState<PaySelectModel>>()

    /**
     * 获取支付信息
     */
    fun getPayInfo(orderNo: String) {
        // The repository call is wrapped in a lambda, so launchVmList controls when it runs; its
        // state lands in getPayInfoData.
        launchVmList({
            getHome().getPayInfo(orderNo)
        }, getPayInfoData)
    }

    /**
     * 获取支付信息
     */
    fun getInterPayInfo(orderNo: String) {
        launchVmList({
            getHome().getInterPayInfo(orderNo)
        }, getInterPayInfoData)
    }

    /**
     * 获取车辆订单支付信息
     */
    fun getCarPayPrice(carOrderId: String) {
        launchVmList({
            getHome().getCarPayPrice(carOrderId)
        }, getCarPayPriceData)
    }
    /**
     * 寄件订单支付
     */
    fun orderPay(orderNo: String, payPassword: String, payType:String) {
        // orderPay, orderCrossLogisticsPay and orderInterPay all write to orderPayeData. An
        // observer of that field sees results from all three and cannot tell from the field alone
        // which call produced each one.
        launchVmList({
            getHome().orderPay(orderNo,payPassword, payType)
        }, orderPayeData)
    }
    /**
     * 跨境物流订单支付
     */
    fun orderCrossLogisticsPay(orderNo: String, payPassword: String, payType:String) {
        launchVmList({
            getHome().orderCrossLogisticsPay(orderNo,payPassword, payType)
        }, orderPayeData)
    }
    /**
     * 间接订单支付
     */
    fun orderInterPay(orderNo: String, payPassword: String, payType:String) {
        launchVmList({
            getHome().orderInterPay(orderNo,payPassword, payType)
        }, orderPayeData)
    }

    /**
     * 快递订单支付
     */
    fun expressOrderPay(orderNo: String, payPwd: String, payType: String) {
        launchVmList({
            getHome().expressOrderPay(orderNo, payPwd, payType)
        }, expressOrderPayData)
    }

    /**
     * 同城配送订单支付
     */
    fun cityErrandOrderPay(orderNo: String, payPwd: String, payType: String, shopBillNo: String,thirdLogisticsId: String,thirdLogisticsList: List<CityErrandPriceResponseModel.YunDeliveryInfoZs>) {
        launchVmList({
            // thirdLogisticsId and the list of YunDeliveryInfoZs are passed to the repository
            // unchanged.
            getHome().cityErrandOrderPay(orderNo, payPwd, payType, shopBillNo,thirdLogisticsId,thirdLogisticsList)
        }, cityErrandOrderPayData)
    }

    /**
     * 车辆订单支付
     */
    fun carPay(orderId: String, payPassword: String, payType: String) {
        launchVmList({
            // Takes an orderId for a car order, where the other payment calls take an orderNo.
            getHome().carPay(orderId, payPassword, payType)
        }, carPayData)
    }

}
