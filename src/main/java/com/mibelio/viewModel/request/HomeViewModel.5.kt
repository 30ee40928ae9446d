/*
 * Each public method starts one backend request by handing launchVmList a lambda that calls the
 * matching getHome() method with its arguments, plus the MutableLiveData field that belongs to
 * that request. Every request has its own holder, typed as VmState of its response model, so
 * results of different calls never share a holder. No other state is kept and no call order is
 * required.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.model.CarSelectPriceRequestModel
import com.mibelio.model.CarSelectPriceResponseModel
import com.mibelio.model.CarSubmitOrderModel
import com.mibelio.model.FindCarAllDataModel
import com.mibelio.model.GoodsPackModel
import com.mibelio.model.home.request.SearchPriceRequestModel
import com.mibelio.model.home.response.CarOrderAllDataModel
import com.mibelio.model.home.response.GetOrderCouponListModel
import com.mibelio.model.home.response.OrderPriceCalculateNewResponseModel
import com.mibelio.model.home.response.OrderPriceCalculateResponseModel
import com.mibelio.model.user.response.LoginResponseModel

class HomeViewModel : BaseViewModel() {

    /**
     * Holders are created once with the view model, so repeated calls to the same method target
     * the same LiveData instance.
     */
    private val orderPriceCalculateData: MutableLiveData<VmState<OrderPriceCalculateResponseModel>> = MutableLiveData()
    private val orderPriceCalculateNewData: MutableLiveData<VmState<OrderPriceCalculateNewResponseModel>> = MutableLiveData()
    /**
     * Same type as orderPriceCalculateNewData but a separate instance, which keeps imputedPrice
     * results apart from orderPriceCalculateNew results.
     */
    private val imputedPriceData: MutableLiveData<VmState<OrderPriceCalculateNewResponseModel>> = MutableLiveData()
    /**
     * The response is a map from String keys to CarSelectPriceResponseModel, wrapped in one
     * VmState.
     */
    private val getCarPriceData: MutableLiveData<VmState<Map<String,CarSelectPriceResponseModel>>> = MutableLiveData()
    private val getCarPackListData: MutableLiveData<VmState<GoodsPackModel>> = MutableLiveData()

    private val carSubmitOrderData: MutableLiveData<VmState<FindCarAllDataModel>> = MutableLiveData()
    private val carOrderAllData: MutableLiveData<VmState<CarOrderAllDataModel>> = MutableLiveData()

    private val userInfoData: MutableLiveData<VmState<LoginResponseModel>> = MutableLiveData()

    //查询可用优惠卷
    private val getCouponListByOrderData: MutableLiveData<VmState<GetOrderCouponListModel>> = MutableLiveData()

    fun orderPriceCalculate(
        channelNo: String,
        channelType: String,
        estimatePrice: String
    ){
        // The lambda is handed to launchVmList rather than run here; its arguments are forwarded
        // unchanged.
        launchVmList(
            { getHome().orderPriceCalculate(channelNo, channelType, estimatePrice) },
            orderPriceCalculateData
        )
    }

     fun orderPriceCalculateNew(
         channelNo: String,
         channelType: String,
         estimatePrice: String,
         isInsured: String ,
         pickupType: String,
         sendType: String,
         valueAddedServices: String,
         totalPrice: String
    ){
        // All eight Strings are forwarded positionally in declared order; since they share one
        // type, a swapped argument would still compile.
        launchVmList(
            { getHome().orderPriceCalculateNew(channelNo, channelType, estimatePrice, isInsured,pickupType,sendType,valueAddedServices,totalPrice) },
            orderPriceCalculateNewData
        )
    }

    /**
     * Shares SearchPriceRequestModel with getCouponListByOrder, so one request model can drive
     * both the price and coupon queries.
     */
    fun imputedPrice (model: SearchPriceRequestModel){
        launchVmList(
            { getHome().imputedPrice(model) },
            imputedPriceData
        )
    }

    // 查询可用优惠卷
    fun getGetCouponListByOrderData(): MutableLiveData<VmState<GetOrderCouponListModel>> {
        // Returns the holder instance itself, the same one getCouponListByOrder passes to
        // launchVmList.
        return getCouponListByOrderData
    }

    // 查询可用优惠卷
    fun getCouponListByOrder (model: SearchPriceRequestModel){
        launchVmList(
            { getHome().getCouponListByOrder(model) },
            getCouponListByOrderData
        )
    }

    /**
     * 车公里计费
     */
    fun getCarPrice (model: CarSelectPriceRequestModel){
        launchVmList(
            { getHome().getCarPrice(model) },
            getCarPriceData
        )
    }
    /**
     * 获取车公里计费包裹列表
     */
    fun getCarPackList (){
        launchVmList(
            { getHome().getCarPackList() },
            getCarPackListData
        )
    }

    /**
     * 包车下单接口
     */
    fun carSubmitOrder(model: CarSubmitOrderModel){
        launchVmList(
            { getHome().carSubmitOrder(model) },
            carSubmitOrderData
        )
    }

    /**
     * 查询包车订单接口
     */
    fun carOrderAll(page: String,uid: String,phone: String,uuid: String,
                    type: String){
        // The five Strings go positionally as page, uid, phone, uuid, type and must match that
        // order in getHome().carOrderAll.
        launchVmList(
            { getHome().carOrderAll(page,uid,phone,uuid,type) },
            carOrderAllData
        )
    }



    /**
     * 获取用户信息
     */
    fun userInfo() {
        // Takes no input; it calls the service's myInfo and routes the LoginResponseModel result
        // into userInfoData.
        launchVmList(
            { getHome().myInfo() },
            userInfoData
        )
    }

}
