/*
 * Gathers, in one view model, the result holders for the home, shipping, car, order, payment,
 * address and lottery screens. Every result is a MutableLiveData that wraps a VmState of a
 * response model, so a screen observes one field and reacts to the state that field carries. The
 * repository is created lazily on first access and is the only state that is not LiveData. The
 * fields are independent, so setting one result never touches another. Each holder is public and
 * mutable, so the writer and every observer share the same object, and the latest value stays held
 * until it is replaced.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.model.CarAddAddressModel
import com.mibelio.model.CarInfoThreeModel
import com.mibelio.model.CarInfoTwoModel
import com.mibelio.model.CarOrderDetailModel
import com.mibelio.model.CarSelectPriceResponseModel
import com.mibelio.model.FindCarAllDataModel
import com.mibelio.model.GoodsPackModel
import com.mibelio.model.PaySelectModel
import com.mibelio.model.home.response.AddressCodeResponseModel
import com.mibelio.model.home.response.AddressRecognizeResponseModel
import com.mibelio.model.home.response.AirPortResponseModel
import com.mibelio.model.home.response.AirPriceResponseModel
import com.mibelio.model.home.response.AllOrderNumberResponseModel
import com.mibelio.model.home.response.CarOrderAllDataModel
import com.mibelio.model.home.response.CarOrderPriceResponseModel
import com.mibelio.model.home.response.CarrierIntroduceNewResponseModel
import com.mibelio.model.home.response.CarrierIntroduceResponseModel
import com.mibelio.model.home.response.ChannelWarehouseResponseModel
import com.mibelio.model.home.response.CityCodeResponseModel
import com.mibelio.model.home.response.CityErrandOrderDetailResponseModel
import com.mibelio.model.home.response.CityErrandPriceResponseModel
import com.mibelio.model.home.response.CrossLogisticsPriceResponseModel
import com.mibelio.model.home.response.DomesticLogisticsPriceResponseModel
import com.mibelio.model.home.response.EvaluateResponseModel
import com.mibelio.model.home.response.ExpressChanelResponseModel
import com.mibelio.model.home.response.ExpressOrderDetailResponseModel
import com.mibelio.model.home.response.ExtraChargeResponseModel
import com.mibelio.model.home.response.FileUploadResponseModel
import com.mibelio.model.home.response.GetOrderCouponListModel
import com.mibelio.model.home.response.GoodInfoResponseModel
import com.mibelio.model.home.response.HomeBannerResponseModel
import com.mibelio.model.home.response.HomeCityErrandOrderListModel
import com.mibelio.model.home.response.HomeExpressOrderListModel
import com.mibelio.model.home.response.HomeMessageResponseModel
import com.mibelio.model.home.response.HomeOrderListModel
import com.mibelio.model.home.response.InterExpressPriceResponseModel
import com.mibelio.model.home.response.InterQueryCountryResponseModel
import com.mibelio.model.home.response.IsDevelopResponseModel
import com.mibelio.model.home.response.IsJoinActivityModel
import com.mibelio.model.home.response.MarketListResponseModel
import com.mibelio.model.home.response.OrderCommitResponseModel
import com.mibelio.model.home.response.OrderDetailResponseModel
import com.mibelio.model.home.response.OrderPriceCalculateNewResponseModel
import com.mibelio.model.home.response.OrderPriceCalculateResponseModel
import com.mibelio.model.home.response.PayInfoResponseModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.model.home.response.SearchChannelResponseModel
import com.mibelio.model.home.response.SearchFacilitatorResponseModel
import com.mibelio.model.home.response.ServiceListResponseModel
import com.mibelio.model.home.response.ShipPortResponseModel
import com.mibelio.model.home.response.ShipZxPriceResponseModel
import com.mibelio.model.home.response.WareHousePriceResponseModel
import com.mibelio.model.lotteryDraw.LotteryActivityResultModel
import com.mibelio.model.lotteryDraw.LotteryActivitySearchModel
import com.mibelio.model.user.response.LoginResponseModel

/**
 * Extends BaseViewModel and declares only fields, no methods, so its whole contract is the set of
 * public holders below. LiveData keeps only the most recent value and hands it to any observer
 * that starts watching later. A screen that subscribes again therefore sees the last result once
 * more, not only new ones. When values are sent from a background thread with postValue faster
 * than the main thread dispatches them, only the last one reaches observers.
 */
class HomeViewModel : BaseViewModel() {

    /**
     * 获取 home Repository 的单例实现
     */
    private val home by lazy { HomeRepository() }

    /**
     * 国际快递 查询价格
     */
    val interExpressQueryData = MutableLiveData<VmState<InterExpressPriceResponseModel>>()
    /**
     * Holds a single price result for domestic logistics, unlike the country and warehouse lists
     * next to it. A MutableLiveData built with no argument starts empty: observers are not called
     * until a first value is set, and reading value before then gives null.
     */
    val domesticLogisticsQueryData =
        MutableLiveData<VmState<DomesticLogisticsPriceResponseModel>>()
    /**
     * The payload is a MutableList, so observers receive the same list instance that the writer
     * set. If one observer adds or removes items, every other observer and any later subscriber
     * sees the changed list, and LiveData sends no notification for that change.
     */
    val interQueryCountryData =
        MutableLiveData<VmState<MutableList<InterQueryCountryResponseModel>>>()
    /**
     * Follows the same shared-list rules as the country results, with warehouses as the payload.
     * An empty list set as a value still notifies observers. That is different from the case where
     * no value was ever set, in which observers are never called.
     */
    val getWhByChannelNoData =
        MutableLiveData<VmState<MutableList<ChannelWarehouseResponseModel>>>()
    /**
     * Four commit holders share the OrderCommitResponseModel type but are separate objects, one
     * per order kind. Keeping them apart means a warehouse, air or ship commit does not fire an
     * observer on the international express screen. If they were merged, each screen would react
     * to the others' submissions and, through value replay, to an older commit when it subscribes
     * again.
     */
    val interExpressCommitData = MutableLiveData<VmState<OrderCommitResponseModel>>()
    /**
     * Holds warehouse order commit results. Setting this holder leaves interExpressCommitData,
     * airCommitData and shipCommitData unchanged, so only observers of warehouse submissions are
     * notified.
     */
    val warehouseCommitData = MutableLiveData<VmState<OrderCommitResponseModel>>()
    /**
     * Holds air order commit results. Its value is kept separately from the air price results in
     * airPriceQueryData, so a commit never replaces a price that a screen is still showing.
     */
    val airCommitData = MutableLiveData<VmState<OrderCommitResponseModel>>()
    /**
     * Holds ship order commit results. It has the same type as the three holders above, so the
     * compiler cannot catch a mix-up between them; the field name alone decides which screen is
     * notified.
     */
    val shipCommitData = MutableLiveData<VmState<OrderCommitResponseModel>>()
    /**
     * Typed as VmState<Any>, so the compiler checks nothing about the payload. An observer that
     * needs the response body must cast it, and a wrong cast fails only at run time. Observers
     * that only read the outcome carried by VmState need no cast.
     */
    val cancelOrderData = MutableLiveData<VmState<Any>>()
    /**
     * Kept apart from cancelOrderData so that cancelling a car order notifies only the observers
     * of this field. Both fields are VmState<Any>, so swapping one for the other would compile
     * without error and send results to the wrong observers.
     */
    val carCancelOrderData = MutableLiveData<VmState<Any>>()

    /**
     * Carries CarrierIntroduceResponseModel. getCarrierIntroduceNewData further down uses
     * CarrierIntroduceNewResponseModel instead, so the two holders are not interchangeable, and an
     * observer must watch the one whose model it reads.
     */
    val getCarrierIntroduceData =
        MutableLiveData<VmState<CarrierIntroduceResponseModel>>()

    //轮播图
    val homeBannerData = MutableLiveData<VmState<MutableList<HomeBannerResponseModel>>>()

    //公告信息
    val homeMessageData = MutableLiveData<VmState<MutableList<HomeMessageResponseModel>>>()

    //文件上传
    val fileUploadData = MutableLiveData<VmState<FileUploadResponseModel>>()

    //下单运费计算
    val orderPriceCalculateData = MutableLiveData<VmState<OrderPriceCalculateResponseModel>>()

    //下单运费计算,多参
    val orderPriceCalculateNewData =
        MutableLiveData<VmState<OrderPriceCalculateNewResponseModel>>()

    //推算价格
    val imputedPriceData = MutableLiveData<VmState<OrderPriceCalculateNewResponseModel>>()

    //查询二级车型
    val getCarInfoTwoData = MutableLiveData<VmState<MutableList<CarInfoTwoModel>>>()

    //查询三级车型
    val getCarInfoThreeData = MutableLiveData<VmState<MutableList<CarInfoThreeModel>>>()

    //查询价格
    val getCarPriceData =
        MutableLiveData<VmState<Map<String, CarSelectPriceResponseModel>>>()

    //获取包装列表
    val getCarPackListData = MutableLiveData<VmState<GoodsPackModel>>()

    //提交车辆订单
    val carSubmitOrderData = MutableLiveData<VmState<FindCarAllDataModel>>()

    //通过订单ID查询所有的订单相关数据
    val carOrderAllData = MutableLiveData<VmState<CarOrderAllDataModel>>()

    //获取用户信息
    val userInfoData = MutableLiveData<VmState<LoginResponseModel>>()

    //根据经纬度获取位置信息
    val getPositionCodeData = MutableLiveData<VmState<CityCodeResponseModel>>()

    //是否需要展示开发中提示
    val isShowDevelopData = MutableLiveData<VmState<IsDevelopResponseModel>>()

    //查询机场
    val queryAirPortData = MutableLiveData<VmState<MutableList<AirPortResponseModel>>>()

    //查询所有机场
    val queryAirPortAllData = MutableLiveData<VmState<MutableList<AirPortResponseModel>>>()

    //查询港口
    val queryShipPortData = MutableLiveData<VmState<MutableList<ShipPortResponseModel>>>()

    //空运价格查询
    val airPriceQueryData = MutableLiveData<VmState<AirPriceResponseModel>>()

    //众行通道价格查询
    val shipZxPriceQueryData = MutableLiveData<VmState<ShipZxPriceResponseModel>>()

    //查询附加费
    val queryExtraChargeData = MutableLiveData<VmState<MutableList<ExtraChargeResponseModel>>>()

    //查询区域
    val queryAreaData = MutableLiveData<VmState<MutableList<QueryAreaResponseModel>>>()

    //地址簿新增或编辑
    val carAddAddressData = MutableLiveData<VmState<Any>>()

    //查询地址簿列表
    val queryCarAddressData = MutableLiveData<VmState<List<CarAddAddressModel>>>()

    //获取承运商介绍
    val getCarrierIntroduceNewData =
        MutableLiveData<VmState<CarrierIntroduceNewResponseModel>>()

    //仓库费用
    val wareHousePriceQueryData =
        MutableLiveData<VmState<WareHousePriceResponseModel>>()

    //营销活动 服务信息列表
    val getMarketingListData =
        MutableLiveData<VmState<MarketListResponseModel>>()

    //厂家查询
    val queryFaByLikeData =
        MutableLiveData<VmState<MutableList<SearchFacilitatorResponseModel>>>()

    //渠道商查询
    val queryChannelByLikeData =
        MutableLiveData<VmState<MutableList<SearchChannelResponseModel>>>()

    /**
     * 订单支付-订单详情
     */
    val orderDetailData =
        MutableLiveData<VmState<OrderDetailResponseModel>>()

    /**
     * 支付-获取平台支付公钥及是否关联聚宝支付
     */
    val getPayInfoData =
        MutableLiveData<VmState<PayInfoResponseModel>>()

    //查询车辆订单金额
    val getCarPayPriceData =
        MutableLiveData<VmState<CarOrderPriceResponseModel>>()

    /**
     * 订单支付-支付
     */
    val orderPayeData =
        MutableLiveData<VmState<PaySelectModel>>()

    /**
     * 用车支付
     */
    val carPayData =
        MutableLiveData<VmState<PaySelectModel>>()

    //车辆订单送达
    val confirmArriveData = MutableLiveData<VmState<Any>>()

    //车辆订单详情
    val carOrderDetailData =
        MutableLiveData<VmState<CarOrderDetailModel>>()

    //承运商运输
    val commitCysCarrierData =
        MutableLiveData<VmState<Any>>()


    ///////////////////////////////////////////
    //查询跨境物流价格 提交国际订单 提交国内订单

    //查询跨境物流价格
    val chCrossQueryData =
        MutableLiveData<VmState<CrossLogisticsPriceResponseModel>>()

    //跨境物流订单
    val corssLogisticsCommitData =
        MutableLiveData<VmState<OrderCommitResponseModel>>()

    //提交国内物流订单
    val domesticLogisticsCommitData =
        MutableLiveData<VmState<OrderCommitResponseModel>>()


    //查询国内订单列表
    val getOrderListData =
        MutableLiveData<VmState<HomeOrderListModel>>()

    //查询国际订单列表
    val getExpressOrderListData =
        MutableLiveData<VmState<HomeExpressOrderListModel>>()

    //查询城市跑腿订单列表
    val getCityErrandOrderListData =
        MutableLiveData<VmState<HomeCityErrandOrderListModel>>()

    //查询国际订单详情
    val getExpressOrderDetailData =
        MutableLiveData<VmState<ExpressOrderDetailResponseModel>>()

    //查询城市跑腿订单详情
    val getCityErrandOrderOrderDetailData =
        MutableLiveData<VmState<CityErrandOrderDetailResponseModel>>()

    //查询国际订单物流信息
    val getExpressLogisticsTrackData =
        MutableLiveData<VmState<MutableList<String>>>()

    //取消国际运单
    val cancelExpressLogisticsOrderData =
        MutableLiveData<VmState<Any>>()

    //保存或更新地址簿新接口
    val addEditAddressNewData =
        MutableLiveData<VmState<Any>>()


    //获取可以使用的优惠券
    val getCouponListByOrderData =
        MutableLiveData<VmState<GetOrderCouponListModel>>()

    //获取国际支付信息
    val getInterPayInfoData =
        MutableLiveData<VmState<PayInfoResponseModel>>()

    /**
     * 国际订单支付-支付
     */
    val expressOrderPayData =
        MutableLiveData<VmState<PaySelectModel>>()

    /**
     * 城市跑腿订单支付-支付
     */
    val cityErrandOrderPayData =
        MutableLiveData<VmState<PaySelectModel>>()


    //是否已设置支付密码
    val isHavePayPwdData =
        MutableLiveData<VmState<Any>>()

    //添加修改支付密码
    val addPayPwdData =
        MutableLiveData<VmState<Any>>()


    //发送验证码
    val commonSendSmsData =
        MutableLiveData<VmState<Any>>()

    //登录验证码登录
    val userLoginData =
        MutableLiveData<VmState<LoginResponseModel>>()

    //车辆订单评价
    val carEvaluateData =
        MutableLiveData<VmState<Any>>()

    //订单评价
    val orderEvaluateData =
        MutableLiveData<VmState<Any>>()

    //获取评价信息
    val getEvaluateRspData =
        MutableLiveData<VmState<EvaluateResponseModel>>()

    //录入产品
    val productSaveData =
        MutableLiveData<VmState<Any>>()

    //获取承运商添加的产品列表
    val getProductListData =
        MutableLiveData<VmState<GoodInfoResponseModel>>()

    /**
     * 判断是否参与抽奖活动
     */
    val isJoinActivityData =
        MutableLiveData<VmState<IsJoinActivityModel>>()

    /**
     * 参与抽奖活动
     */
    val joinHomeActivityData =
        MutableLiveData<VmState<Any>>()

    /**
     * 查询平台配送服务商列表
     */
    val queryServiceData =
        MutableLiveData<VmState<ServiceListResponseModel>>()

    /**
     * 查询活动信息
     */
    val getActivityByOrderAreaData =
        MutableLiveData<VmState<LotteryActivitySearchModel>>()

    /**
     *用户发起抽奖活动
     */
    val userGetActivityData =
        MutableLiveData<VmState<LotteryActivityResultModel>>()


    //////////////////////////////////////城市跑腿带的数据////////////////////////////////////

    //查询国家始发
    val queryAreaStartData =
        MutableLiveData<VmState<MutableList<QueryAreaResponseModel>>>()

    //查询国家终到
    val queryAreaEndData =
        MutableLiveData<VmState<MutableList<QueryAreaResponseModel>>>()

    //查询可预约时间
    val getAppointmentTimeListData =
        MutableLiveData<VmState<MutableList<String>>>()

    //根据城市获取城市编码
    val getCodeByAddressData =
        MutableLiveData<VmState<AddressCodeResponseModel>>()


    //查询国际快递列表
    val expressChannelQueryData =
        MutableLiveData<VmState<List<ExpressChanelResponseModel>>>()

    //国际同城   提交订单
    val expressSubmitOrderData =
        MutableLiveData<VmState<String>>()


    //查询城市跑腿金额
    val cityErrandQueryData =
        MutableLiveData<VmState<CityErrandPriceResponseModel>>()

    //城市跑腿提交订单
    val cityErrandSubmitOrderData =
        MutableLiveData<VmState<String>>()


    //查询所有物流单量
    val getAllOrderNumberData =
        MutableLiveData<VmState<AllOrderNumberResponseModel>>()


    //取消城市跑腿订单
    val cancelCityErrandOrderData =
        MutableLiveData<VmState<Any>>()

    //地址识别
    val addressRecognizeData =
        MutableLiveData<VmState<AddressRecognizeResponseModel>>()

}
