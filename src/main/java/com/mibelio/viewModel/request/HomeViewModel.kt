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
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.ext.launchVmRequest
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.app.App
import com.mibelio.model.CarAddAddressModel
import com.mibelio.model.CarInfoThreeModel
import com.mibelio.model.CarInfoTwoModel
import com.mibelio.model.CarOrderDetailModel
import com.mibelio.model.CarSelectPriceRequestModel
import com.mibelio.model.CarSelectPriceResponseModel
import com.mibelio.model.CarSubmitOrderModel
import com.mibelio.model.CommitGoodInfoModel
import com.mibelio.model.FindCarAllDataModel
import com.mibelio.model.GoodsPackModel
import com.mibelio.model.PaySelectModel
import com.mibelio.model.home.request.AirCommitRequestModel
import com.mibelio.model.home.request.AirPriceRequestModel
import com.mibelio.model.home.request.CityErrandCommitOrderRequestModel
import com.mibelio.model.home.request.CityErrandSearchRequestModel
import com.mibelio.model.home.request.CrossLogisticsCommitRequestModel
import com.mibelio.model.home.request.CrossLogisticsPriceRequestModel
import com.mibelio.model.home.request.DomesticLogisticsCommitRequestModel
import com.mibelio.model.home.request.DomesticLogisticsPriceRequestModel
import com.mibelio.model.home.request.ExpressCommitOrderRequestModel
import com.mibelio.model.home.request.ExpressCommitRequestModel
import com.mibelio.model.home.request.InterExpressCommitRequestModel
import com.mibelio.model.home.request.InterExpressPriceRequestModel
import com.mibelio.model.home.request.SearchPriceRequestModel
import com.mibelio.model.home.request.ShipCommitRequestModel
import com.mibelio.model.home.request.ShipZxPriceRequestModel
import com.mibelio.model.home.request.WareHousePriceRequestModel
import com.mibelio.model.home.request.WarehouseCommitRequestModel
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
import com.mibelio.model.user.request.AddEditAddressRequestModel
import com.mibelio.model.user.response.LoginResponseModel
import java.io.File

/**
 * Extends BaseViewModel: the public holders below, then one method per request that fills its
 * holder through launchVmList or launchVmRequest. LiveData keeps only the most recent value and hands it to any observer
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
        MutableLiveData<VmState<List<InterQueryCountryResponseModel>>>()
    /**
     * Follows the same shared-list rules as the country results, with warehouses as the payload.
     * An empty list set as a value still notifies observers. That is different from the case where
     * no value was ever set, in which observers are never called.
     */
    val getWhByChannelNoData =
        MutableLiveData<VmState<List<ChannelWarehouseResponseModel>>>()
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
    val homeBannerData = MutableLiveData<VmState<List<HomeBannerResponseModel>>>()

    //公告信息
    val homeMessageData = MutableLiveData<VmState<List<HomeMessageResponseModel>>>()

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
    val getCarInfoTwoData = MutableLiveData<VmState<List<CarInfoTwoModel>>>()

    //查询三级车型
    val getCarInfoThreeData = MutableLiveData<VmState<List<CarInfoThreeModel>>>()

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
    @get:JvmName("queryAirPortData") val queryAirPortData = MutableLiveData<VmState<List<AirPortResponseModel>>>()
    fun getQueryAirPortData() = queryAirPortData

    //查询所有机场
    val queryAirPortAllData = MutableLiveData<VmState<List<AirPortResponseModel>>>()

    //查询港口
    @get:JvmName("queryShipPortData") val queryShipPortData = MutableLiveData<VmState<List<ShipPortResponseModel>>>()
    fun getQueryShipPortData() = queryShipPortData

    //空运价格查询
    val airPriceQueryData = MutableLiveData<VmState<AirPriceResponseModel>>()

    //众行通道价格查询
    val shipZxPriceQueryData = MutableLiveData<VmState<ShipZxPriceResponseModel>>()

    //查询附加费
    val queryExtraChargeData = MutableLiveData<VmState<List<ExtraChargeResponseModel>>>()

    //查询区域
    val queryAreaData = MutableLiveData<VmState<List<QueryAreaResponseModel>>>()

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
        MutableLiveData<VmState<List<SearchFacilitatorResponseModel>>>()

    //渠道商查询
    val queryChannelByLikeData =
        MutableLiveData<VmState<List<SearchChannelResponseModel>>>()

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
        MutableLiveData<VmState<List<String>>>()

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
        MutableLiveData<VmState<List<QueryAreaResponseModel>>>()

    //查询国家终到
    val queryAreaEndData =
        MutableLiveData<VmState<List<QueryAreaResponseModel>>>()

    //查询可预约时间
    val getAppointmentTimeListData =
        MutableLiveData<VmState<List<String>>>()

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

    // The pieces of this class call the repository through getHome().
    @JvmName("homeRepository") private fun getHome() = home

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

    //取消国内订单
    fun cancelOrder(orderNo: String, reason:String,type: String) {
        // The repository call sits inside a lambda, so it runs when launchVmRequest invokes the
        // lambda, not at this line.
        launchVmRequest(this, {
            getHome().cancelOrder(orderNo, reason,type)
        }, cancelOrderData)
    }

    //取消国际订单
    fun cancelInterOrder(orderNo: String, reason:String,type: String) {
        launchVmRequest(this, {
            getHome().cancelInterOrder(orderNo, reason,type)
        }, cancelOrderData)
    }

    //取消跨境物流订单
    fun cancelCrossLogisticsOrder(orderNo: String, reason:String,type: String) {
        launchVmRequest(this, {
            getHome().cancelCrossLogisticsOrder(orderNo, reason,type)
        }, cancelOrderData)
    }

    //新增编辑地址
    fun addEditAddressNew(model: AddEditAddressRequestModel) {
        launchVmRequest(this, {
            getHome().addEditAddressNew(model)
        }, addEditAddressNewData)
    }


    //取消小哥订单
    fun carCancelOrder(carOrderId:String,reason: String) {
        launchVmRequest(this, {
            getHome().carCancelOrder(carOrderId, reason)
        }, carCancelOrderData)
    }

    //小哥订单详情
    fun carOrderDetail(carOrderId: String) {
        launchVmList(this, {
            getHome().carOrderDetail(carOrderId)
        }, carOrderDetailData)
    }

    //首页轮播图
    fun homeBanner(type: String) {
        launchVmList(this, {
            getHome().homeBanner(type)
        }, homeBannerData)
    }

    //首页消息
    fun homeMessage() {
        launchVmList(this, {
            getHome().homeMessage()
        }, homeMessageData)
    }


    //文件上传
    fun fileUpload(file: File) {
        // The File goes to the repository as given, with no existence or size check at this step.
        launchVmList(this, {
            getHome().fileUpload(file)
        }, fileUploadData)
    }

    //初始化车辆信息2级
    fun getCarInfoTwo() {
        launchVmList(this, {
            getHome().getCarInfoTwo()
        }, getCarInfoTwoData)
    }

    //初始化车辆信息3级
    fun getCarInfoThree(length: String) {
        // Each call starts a new request, and whichever result is posted last stays in
        // getCarInfoThreeData.
        launchVmList(this, {
            getHome().getCarInfoThree(length)
        }, getCarInfoThreeData)
    }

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

    fun confirmArrive(orderNo: String) {
        // The lambda defers getHome().confirmArrive until the launcher runs it, so no request is
        // made directly on this line.
        launchVmRequest(this, { getHome().confirmArrive(orderNo) }, confirmArriveData)
    }

    fun isHavePayPwd() {
        launchVmRequest(this, { getHome().isHavePayPwd() }, isHavePayPwdData)
    }

    fun addPayPwd(payPassword: String) {
        launchVmRequest(this, { getHome().addPayPwd(payPassword) }, addPayPwdData)
    }

    fun commonSendSms(serverType: String, userPhone: String) {
        launchVmRequest(this, { getHome().commonSendSms(serverType, userPhone) }, commonSendSmsData)
    }

    fun userLogin(loginType: String, smsCode: String, userPassword: String, userPhone: String) {
        // This is the only method here that goes through launchVmList rather than launchVmRequest.
        launchVmList(
            this,
            { getHome().userLogin(loginType, smsCode, userPassword, userPhone) },
            userLoginData
        )
    }

    fun carEvaluate(
        orderId: String,
        takeMark: String,
        evaluateMark: String,
        evaluateDetail: String,
        picturesUrl: String
    ) {
        // The five arguments pass through unchanged, in the order the method declares them.
        launchVmRequest(
            this,
            {
                getHome().carEvaluate(
                    orderId,
                    takeMark,
                    evaluateMark,
                    evaluateDetail,
                    picturesUrl
                )
            },
            carEvaluateData
        )
    }

    fun orderEvaluate(
        orderNo: String,
        distribution: String,
        claim: String,
        evaluate: String,
        pictures: String
    ) {
        launchVmRequest(
            this,
            { getHome().orderEvaluate(orderNo, distribution, claim, evaluate, pictures) },
            orderEvaluateData
        )
    }

    /**
     * This takes the same parameters as orderEvaluate and writes to the same LiveData, so the
     * state alone can't tell an observer which evaluate call produced it.
     */
    fun orderInterEvaluate(
        orderNo: String,
        distribution: String,
        claim: String,
        evaluate: String,
        pictures: String
    ) {
        launchVmRequest(
            this,
            { getHome().orderInterEvaluate(orderNo, distribution, claim, evaluate, pictures) },
            orderEvaluateData
        )
    }

    /**
     * This is the third method writing to orderEvaluateData, so two evaluate calls issued together
     * put both results on one stream.
     */
    fun orderCrossLogisticsEvaluate(
        orderNo: String,
        distribution: String,
        claim: String,
        evaluate: String,
        pictures: String
    ) {
        launchVmRequest(
            this,
            {
                getHome().orderCrossLogisticsEvaluate(
                    orderNo,
                    distribution,
                    claim,
                    evaluate,
                    pictures
                )
            },
            orderEvaluateData
        )
    }

    fun getEvaluateRsp(orderNo: String) {
        // The lambda is not run here; it is handed to launchVmList, and orderNo is forwarded
        // unchanged.
        launchVmList({ getHome().getEvaluateRsp(orderNo) }, getEvaluateRspData)
    }


    fun productSave(list: List<CommitGoodInfoModel>) {
        // Unlike most requests here, this one uses launchVmRequest, and its result is typed
        // VmState<Any>, so callers only get the outcome, not a typed body.
        launchVmRequest({ getHome().productSave(list) }, productSaveData)
    }


    /**
     * 获取产品信息分页列表
     */
    fun getProductList(page: Int, rows: Int) {
        // A LiveData holds a single value, so a screen that pages through results must keep
        // earlier pages itself as page increases.
        launchVmList({ getHome().getProductList(page, rows) }, getProductListData)
    }


    /**
     * 判断当前活动用户是否已参加
     */
    fun isJoinActivity(adType: String) {
        launchVmList({ getHome().isJoinActivity(adType) }, isJoinActivityData)
    }


    /**
     * 参与当前活动
     */
    fun joinHomeActivity(adId: String) {
        launchVmRequest({ getHome().joinHomeActivity(adId) }, joinHomeActivityData)
    }


    /**
     * 预约-查询服务业务
     */
    fun queryService(page: Int, pageSize: Int, areaNo: String, businessList: List<Int>) {
        // All four arguments, including an empty businessList, are forwarded as given with no
        // checks.
        launchVmList({ getHome().queryService(page, pageSize, areaNo, businessList) }, queryServiceData)
    }



    fun getActivityByOrderArea(orderNo: String) {
        launchVmList({ getHome().getActivityByOrderArea(orderNo) }, getActivityByOrderAreaData)
    }



    /**
     * 获取抽奖结果
     */
    fun userGetActivity(orderNo: String, activityId: String) {
        // Both orderNo and activityId go to the same call, and the result lands only in
        // userGetActivityData.
        launchVmList({ getHome().userGetActivity(orderNo, activityId) }, userGetActivityData)
    }



    /**
     * 获取查询区域信息
     */
    fun queryAreaStart(key: String) {
        // This hits the same queryArea endpoint as queryAreaEnd but writes to a separate LiveData.
        // A lookup for the start area therefore never changes the list shown for the end area.
        launchVmList({ getHome().queryArea(key) }, queryAreaStartData)
    }

    fun queryAreaEnd(key: String) {
        launchVmList({ getHome().queryArea(key) }, queryAreaEndData)
    }

    fun getAppointmentTimeList() {
        launchVmList({ home.getAppointmentTimeList() }, getAppointmentTimeListData)
    }


    fun getCodeByAddress(address: String) {
        launchVmList({ home.getCodeByAddress(address) }, getCodeByAddressData)
    }


    fun expressChannelQuery(model: ExpressCommitRequestModel) {
        launchVmList({ home.expressChannelQuery(model) }, expressChannelQueryData)
    }


    fun expressSubmitOrder(model: ExpressCommitOrderRequestModel) {
        launchVmList({ home.expressSubmitOrder(model) }, expressSubmitOrderData)
    }

    fun cityErrandQuery(model: CityErrandSearchRequestModel) {
        launchVmList({ home.cityErrandQuery(model) }, cityErrandQueryData)
    }

    fun cityErrandSubmitOrder(model: CityErrandCommitOrderRequestModel) {
        launchVmList({ home.cityErrandSubmitOrder(model) }, cityErrandSubmitOrderData)
    }

    fun getAllOrderNumber() {
        // When not logged in, no request is made and the LiveData keeps whatever state it last
        // held.
        if (App.isLogin()) {
            launchVmList({ home.getAllOrderNumber() }, getAllOrderNumberData)
        }
    }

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

    /**
     * The raw address text is passed to the repository unchanged, and the parsed result arrives in
     * addressRecognizeData.
     */
    fun addressRecognize(address: String) {
        launchVmList({ home.addressRecognize(address) }, addressRecognizeData)
    }
}
