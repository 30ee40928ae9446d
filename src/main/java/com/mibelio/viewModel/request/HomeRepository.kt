/*
 * Wraps the app's backend endpoints for price queries, order submission, payment, cancellation,
 * rating, address lookup and account actions as suspend functions, each of which builds one RxHttp
 * request, runs it and returns the parsed result. Callers pass plain strings or request models.
 * Each method turns them into a JSON body, a form body, a multipart upload or query parameters,
 * and then parses the reply with toResponse or toClass. Methods ending in await() throw on any
 * network or parsing failure, while those ending in tryAwait() return null instead, so callers
 * must handle the two styles differently. No state survives between calls apart from values read
 * from App.
 */
package com.mibelio.viewModel.request

import com.blankj.utilcode.util.GsonUtils
import com.github.salomonbrys.kotson.toJsonArray
import com.zensatra.base.entity.BaseData
import com.mibelio.app.App
import com.mibelio.model.CarAddAddressModel
import com.mibelio.model.CarInfoThreeModel
import com.mibelio.model.CarInfoTwoModel
import com.mibelio.model.CarOrderDetailModel
import com.mibelio.model.CarSelectPriceRequestModel
import com.mibelio.model.CarSelectPriceResponseModel
import com.mibelio.model.CarSubmitOrderModel
import com.mibelio.model.CommitCarrierCysRequestModel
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
import com.mibelio.viewModel.rxhttp.BaseRepository
import java.io.File
import rxhttp.tryAwait
import rxhttp.toClass
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

/**
 * Holds no fields of its own, so every call builds a fresh request and one instance can serve any
 * number of callers. The query methods share one rule: an empty string means "no filter", and such
 * a field is left out of the JSON body entirely rather than sent as an empty value.
 */
class HomeRepository : BaseRepository() {

    /**
     * Fetches a page of international express prices. page and pageSize are always sent; every
     * other filter is added only when it is non-empty. For example, countryId "12" with all other
     * filters "" gives a body holding just page, pageSize and countryId. Because this ends in
     * await(), a failed request or unparsable reply surfaces as an exception in the caller's
     * coroutine.
     */
    suspend fun interExpressQuery(model: InterExpressPriceRequestModel) =
        RxHttp.postJson("butler-channel/interExpress/query")
            .add("page", model.page)
            .add("pageSize", model.pageSize)
            .apply {
                // Inside apply the request builder is the receiver, so these conditional add calls
                // extend the same request, and apply hands that request on to toResponse below.
                if (model.countryId != "") {
                    add("countryId", model.countryId)
                }
                if (model.packageType != "") {
                    add("packageType", model.packageType)
                }
                if (model.supply != "") {
                    add("supply", model.supply)
                }
                if (model.totalWeight != "") {
                    add("totalWeight", model.totalWeight)
                }
                if (model.channelNo != "") {
                    add("channelNo", model.channelNo)
                }
                if (model.facilitatorId != "") {
                    add("facilitatorId", model.facilitatorId)
                }
                if (model.priceSort != "") {
                    add("priceSort", model.priceSort)
                }
            }
            .toResponse<InterExpressPriceResponseModel>()
            .await()

    /**
     * Fetches cross-border logistics prices. Unlike the optional filters in the apply block,
     * warehouseType and weight are always added, so a blank value reaches the server as "" rather
     * than being omitted.
     */
    suspend fun chCrossQuery(model: CrossLogisticsPriceRequestModel) =
        RxHttp.postJson("butler-channel/chCross/query")
            .add("page", model.page)
            .add("pageSize", model.pageSize)
            .add("warehouseType", model.warehouseType)
            .add("weight", model.weight)
            .apply {
                if (model.channelNo != "") {
                    add("channelNo", model.channelNo)
                }
                if (model.countryId != "") {
                    add("countryId", model.countryId)
                }
                if (model.facilitatorId != "") {
                    add("facilitatorId", model.facilitatorId)
                }
                if (model.itemType != "") {
                    add("itemType", model.itemType)
                }
                if (model.priceSort != "") {
                    add("priceSort", model.priceSort)
                }
                // whNo and supply follow the same skip-if-empty rule. The order in which keys are
                // added does not change how the JSON object is read.
                if (model.whNo != "") {
                    add("whNo", model.whNo)
                }
                if (model.supply != "") {
                    add("supply", model.supply)
                }
            }
            .toResponse<CrossLogisticsPriceResponseModel>()
            .await()

    /**
     * Fetches domestic logistics prices. high, length, wide, totalWeight and number are each
     * checked on their own, so any subset can be sent. A caller that fills only length gets a body
     * with page, pageSize and length, and no cross-check between the dimensions happens here.
     */
    suspend fun domesticLogisticsQuery(model: DomesticLogisticsPriceRequestModel) =
        RxHttp.postJson("butler-channel/channelLogistics/query")
            .add("page", model.page)
            .add("pageSize", model.pageSize)
            .apply {
                if (model.channelNo != "") {
                    add("channelNo", model.channelNo)
                }
                if (model.startId != "") {
                    add("startId", model.startId)
                }
                if (model.endId != "") {
                    add("endId", model.endId)
                }
                if (model.supply != "") {
                    add("supply", model.supply)
                }
                if (model.high != "") {
                    add("high", model.high)
                }
                if (model.length != "") {
                    add("length", model.length)
                }
                if (model.totalWeight != "") {
                    add("totalWeight", model.totalWeight)
                }
                if (model.wide != "") {
                    add("wide", model.wide)
                }
                if (model.number != "") {
                    add("number", model.number)
                }
                if (model.facilitatorId != "") {
                    add("facilitatorId", model.facilitatorId)
                }
                if (model.priceSort != "") {
                    add("priceSort", model.priceSort)
                }
            }
            .toResponse<DomesticLogisticsPriceResponseModel>()
            .await()

    /**
     * Looks up countries by name. The name is always sent, even when it is empty, and the reply is
     * parsed as a list.
     */
    suspend fun interQueryCountry(name: String) =
        RxHttp.postJson("butler-channel/interExpress/queryCountry")
            .add("name", name)
            .toResponse<List<InterQueryCountryResponseModel>>()
            .await()

    /**
     * A GET request, so channelNo and channelType travel as query parameters rather than as a
     * body.
     */
    suspend fun getWhByChannelNo(channelNo: String, channelType: String) =
        RxHttp.get("butler-order/order/getWhByChannelNo")
            .add("channelNo", channelNo)
            .add("channelType", channelType)
            .toResponse<List<ChannelWarehouseResponseModel>>()
            .await()

    /**
     * Submits an international express order. The whole model is serialized with Gson and addAll
     * merges that object's top-level keys into the JSON body. The field names as Gson writes them
     * therefore become the request keys.
     */
    suspend fun interExpressCommit(model: InterExpressCommitRequestModel) =
        RxHttp.postJson("butler-order/inter/order/submit")
            .addAll(GsonUtils.toJson(model))
            .toResponse<OrderCommitResponseModel>()
            .await()

    /**
     * Same serialize-and-merge shape as above, aimed at the cross-border order endpoint.
     */
    suspend fun corssLogisticsCommit(model: CrossLogisticsCommitRequestModel) =
        RxHttp.postJson("butler-order/userOrderCross/add")
            .addAll(GsonUtils.toJson(model))
            .toResponse<OrderCommitResponseModel>()
            .await()

    /**
     * This and the next three methods post to the same submit endpoint. They differ only in which
     * request model type is serialized into the body, and all parse the reply as
     * OrderCommitResponseModel.
     */
    suspend fun warehouseCommit(model: WarehouseCommitRequestModel) =
        RxHttp.postJson("butler-order/order/submit/v1")
            .addAll(GsonUtils.toJson(model))
            .toResponse<OrderCommitResponseModel>()
            .await()

    /**
     * Shares the submit endpoint with warehouseCommit. Only the
     * DomesticLogisticsCommitRequestModel fields change the body.
     */
    suspend fun domesticLogisticsCommit(model: DomesticLogisticsCommitRequestModel) =
        RxHttp.postJson("butler-order/order/submit/v1")
            .addAll(GsonUtils.toJson(model))
            .toResponse<OrderCommitResponseModel>()
            .await()

    /**
     * Shares the submit endpoint. The body holds the serialized AirCommitRequestModel fields.
     */
    suspend fun airCommit(model: AirCommitRequestModel) =
        RxHttp.postJson("butler-order/order/submit/v1")
            .addAll(GsonUtils.toJson(model))
            .toResponse<OrderCommitResponseModel>()
            .await()

    /**
     * Shares the submit endpoint. The body holds the serialized ShipCommitRequestModel fields.
     */
    suspend fun shipCommit(model: ShipCommitRequestModel) =
        RxHttp.postJson("butler-order/order/submit/v1")
            .addAll(GsonUtils.toJson(model))
            .toResponse<OrderCommitResponseModel>()
            .await()

    /**
     * Cancels an order with a reason and type. tryAwait yields null instead of throwing when the
     * request fails, so getData receives either the parsed BaseData<Any> or null.
     */
    suspend fun cancelOrder(orderNo: String, reason: String, type: String) = getData(
        RxHttp.postJson("butler-order/order/cancel")
            .add("orderNo", orderNo)
            .add("reason", reason)
            .add("type", type)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * The order number goes into the path, and the form carries no fields. For example, orderNo
     * "A123" posts to ".../cancelOrder/A123".
     */
    suspend fun cancelExpressLogisticsOrder(orderNo: String) = getData(
        RxHttp.postForm("butler-order/api/v1/aggregate/order/cancelOrder/" + orderNo)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Same three-field cancel body as cancelOrder, sent to the international order path.
     */
    suspend fun cancelInterOrder(orderNo: String, reason: String, type: String) = getData(
        RxHttp.postJson("butler-order/inter/order/cancel")
            .add("orderNo", orderNo)
            .add("reason", reason)
            .add("type", type)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Same three-field cancel body as cancelOrder, sent to the cross-border order path.
     */
    suspend fun cancelCrossLogisticsOrder(orderNo: String, reason: String, type: String) = getData(
        RxHttp.postJson("butler-order/userOrderCross/cancel")
            .add("orderNo", orderNo)
            .add("reason", reason)
            .add("type", type)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Serializes the address model and merges its keys into the body. The outcome arrives only as
     * BaseData<Any> passed through getData.
     */
    suspend fun addEditAddressNew(model: AddEditAddressRequestModel) = getData(
        RxHttp.postJson("butler-user/address/v2/addOrEdit")
            .addAll(GsonUtils.toJson(model))
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Cancels a car order. The key here is carOrderId rather than orderNo.
     */
    suspend fun carCancelOrder(carOrderId: String, reason: String) = getData(
        RxHttp.postJson("butler-car/account/car/order/cancel/new")
            .add("carOrderId", carOrderId)
            .add("reason", reason)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Lists orders by type and status. queryParam defaults to "", so it is omitted unless the
     * caller passes a search value. page and rows are sent as JSON numbers because they are Int.
     */
    suspend fun getOrderList(orderType: String, orderStatus: String, page: Int, rows: Int, queryParam: String = "") =
        RxHttp.postJson("butler-order/order/list/v1")
            .add("orderStatus", orderStatus)
            .add("orderType", orderType)
            .add("page", page)
            .add("rows", rows)
            .apply {
                if (queryParam != "") {
                    add("queryParam", queryParam)
                }
            }
            .toResponse<HomeOrderListModel>()
            .await()

    /**
     * Lists express orders. The optional address filter is dropped when empty, and page and
     * pageSize are always sent.
     */
    suspend fun getExpressOrderList(page: Int, pageSize: Int, address: String = "") =
        RxHttp.postJson("butler-order/api/v1/aggregate/order/list")
            .add("page", page)
            .add("pageSize", pageSize)
            .apply {
                if (address != "") {
                    add("address", address)
                }
            }
            .toResponse<HomeExpressOrderListModel>()
            .await()

    /**
     * Same paging and address rule as getExpressOrderList, on the city-errand list path, parsed
     * into its own list model.
     */
    suspend fun getCityErrandOrderList(page: Int, pageSize: Int, address: String = "") =
        RxHttp.postJson("butler-order/api/v1/aggregateCity/order/list")
            .add("page", page)
            .add("pageSize", pageSize)
            .apply {
                if (address != "") {
                    add("address", address)
                }
            }
            .toResponse<HomeCityErrandOrderListModel>()
            .await()

    /**
     * GET with the order number appended to the path, so no query parameters are added.
     */
    suspend fun getExpressOrderDetail(orderNo: String) =
        RxHttp.get("butler-order/api/v1/aggregate/order/detail/" + orderNo)
            .toResponse<ExpressOrderDetailResponseModel>()
            .await()

    /**
     * GET with the order number in the path, parsed into the city-errand detail model.
     */
    suspend fun getCityErrandOrderOrderDetail(orderNo: String) =
        RxHttp.get("butler-order/api/v1/aggregateCity/order/detail/" + orderNo)
            .toResponse<CityErrandOrderDetailResponseModel>()
            .await()

    /**
     * Returns the tracking entries as a plain list of strings, with the order number in the path.
     */
    suspend fun getExpressLogisticsTrack(orderNo: String) =
        RxHttp.get("butler-order/api/v1/aggregate/order/logisticsTrack/" + orderNo)
            .toResponse<List<String>>()
            .await()

    /**
     * Fetches one car order by carOrderId, sent as a query parameter.
     */
    suspend fun carOrderDetail(carOrderId: String) =
        RxHttp.get("butler-car/account/car/order/selectoid")
            .add("carOrderId", carOrderId)
            .toResponse<CarOrderDetailModel>()
            .await()

    /**
     * Fetches banners for the given type. port is always sent as the constant "1", whatever the
     * caller passes.
     */
    suspend fun homeBanner(type: String) =
        RxHttp.get("butler-user/front/banner")
            .add("type", type)
            .add("port", "1")
            .toResponse<List<HomeBannerResponseModel>>()
            .await()

    /**
     * Takes no parameters and returns the home message list.
     */
    suspend fun homeMessage() =
        RxHttp.get("butler-user/front/msg")
            .toResponse<List<HomeMessageResponseModel>>()
            .await()

    /**
     * postForm combined with addFile builds a multipart body that holds the file under the part
     * name "file". The reply is parsed into FileUploadResponseModel.
     */
    suspend fun fileUpload(file: File) =
        RxHttp.postForm("butler-advertisement/file/upload")
            .addFile("file", file)
            .toResponse<FileUploadResponseModel>()
            .await()

    /**
     * Computes an order price from three always-sent fields. Because it uses tryAwait, a failure
     * yields null instead of an exception.
     */
    suspend fun orderPriceCalculate(channelNo: String, channelType: String, estimatePrice: String) =
        RxHttp.postJson("butler-order/order/calculate")
            .add("channelNo", channelNo)
            .add("channelType", channelType)
            .add("estimatePrice", estimatePrice)
            .toResponse<OrderPriceCalculateResponseModel>()
            .tryAwait()

    /**
     * A second price calculation: channelNo, channelType and estimatePrice are always sent, and
     * the five extra options are added only when non-empty. Passing isInsured "1" with the rest ""
     * adds just that one option key.
     */
    suspend fun orderPriceCalculateNew(
        channelNo: String, channelType: String, estimatePrice: String,
        isInsured: String, pickupType: String, sendType: String,
        valueAddedServices: String, totalPrice: String
    ) =
        RxHttp.postJson("butler-order/order/figure")
            .add("channelNo", channelNo)
            .add("channelType", channelType)
            .add("estimatePrice", estimatePrice)
            .apply {
                if (isInsured != "") {
                    add("isInsured", isInsured)
                }
                if (pickupType != "") {
                    add("pickupType", pickupType)
                }
                if (sendType != "") {
                    add("sendType", sendType)
                }
                if (valueAddedServices != "") {
                    add("valueAddedServices", valueAddedServices)
                }
                if (totalPrice != "") {
                    add("totalPrice", totalPrice)
                }
            }
            .toResponse<OrderPriceCalculateNewResponseModel>()
            .tryAwait()

    /**
     * Serializes the search model into the body. It takes the same model type as
     * getCouponListByOrder, so one filled model can drive both the price and coupon lookups. It
     * returns null on failure.
     */
    suspend fun imputedPrice(model: SearchPriceRequestModel) =
        RxHttp.postJson("butler-order/order/imputedPrice/v1")
            .addAll(GsonUtils.toJson(model))
            .toResponse<OrderPriceCalculateNewResponseModel>()
            .tryAwait()

    /**
     * Posts the same SearchPriceRequestModel shape to the coupon service and returns null on
     * failure.
     */
    suspend fun getCouponListByOrder(model: SearchPriceRequestModel) =
        RxHttp.postJson("butler-pay/api/v1/userCoupon/couponListByOrder")
            .addAll(GsonUtils.toJson(model))
            .toResponse<GetOrderCouponListModel>()
            .tryAwait()

    /**
     * Writes App.id into the caller's model before serializing it, so the assignment must come
     * before toJson or userId would be missing from the body. The caller's object keeps this
     * userId after the call. The reply is a map keyed by string, or null on failure.
     */
    suspend fun getCarPrice(model: CarSelectPriceRequestModel): Map<String, CarSelectPriceResponseModel>? {
        model.userId = App.id
        return RxHttp.postJson("butler-car/car/selectprice")
            .addAll(GsonUtils.toJson(model))
            .toResponse<Map<String, CarSelectPriceResponseModel>>()
            .tryAwait()
    }

    /**
     * Takes no parameters and returns the goods pack model, or null on failure.
     */
    suspend fun getCarPackList() =
        RxHttp.get("butler-car/car/goodsPackList")
            .toResponse<GoodsPackModel>()
            .tryAwait()

    /**
     * Returns a list of car info entries and throws on failure.
     */
    suspend fun getCarInfoTwo() =
        RxHttp.get("butler-car/car/information/two/new")
            .toResponse<List<CarInfoTwoModel>>()
            .await()

    /**
     * Sends length as a query parameter and returns a list of car info entries.
     */
    suspend fun getCarInfoThree(length: String) =
        RxHttp.get("butler-car/car/information/two/three")
            .add("length", length)
            .toResponse<List<CarInfoThreeModel>>()
            .await()

    /**
     * Sends phone and uuid from App as HTTP headers alongside the serialized order model. toClass
     * parses the whole reply body into FindCarAllDataModel, and the result is null on failure.
     */
    suspend fun carSubmitOrder(model: CarSubmitOrderModel) =
        RxHttp.postJson("butler-car/account/car/order/submitorder")
            .addHeader("phone", App.phone)
            .addHeader("uuid", App.uUid)
            .addAll(GsonUtils.toJson(model))
            .toClass<FindCarAllDataModel>()
            .tryAwait()

    /**
     * The path and query string are built by concatenation. The page goes in the path, the page
     * size is fixed at 20, and type and uid are appended. For example, page "1", type "0" and uid
     * "5" give ".../checkall/1/20?type=0&uid=5". phone and uuid come from the arguments here, not
     * from App.
     */
    suspend fun carOrderAll(page: String, uid: String, phone: String, uuid: String, type: String) =
        RxHttp.get("butler-car/account/car/order/checkall/" + page + "/20?type=" + type + "&uid=" + uid)
            .addHeader("phone", phone)
            .addHeader("uuid", uuid)
            .toClass<CarOrderAllDataModel>()
            .await()

    /**
     * Serializes the carrier application model into the body. The result comes back through
     * getData as BaseData<Any> or null.
     */
    suspend fun commitCysCarrier(model: CommitCarrierCysRequestModel) = getData(
        RxHttp.postJson("user/carrier/apply")
            .addAll(GsonUtils.toJson(model))
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Posts with no fields and parses the reply as LoginResponseModel, returning null on failure.
     */
    suspend fun myInfo() =
        RxHttp.postJson("butler-user/uUser/myInfo")
            .toResponse<LoginResponseModel>()
            .tryAwait()

    /**
     * Resolves a city code from coordinates that are passed as strings in the query. It returns
     * null on failure.
     */
    suspend fun getPositionCode(latitude: String, longitude: String) =
        RxHttp.get("butler-channel/manageQuery/position")
            .add("latitude", latitude)
            .add("longitude", longitude)
            .toResponse<CityCodeResponseModel>()
            .tryAwait()

    /**
     * Takes no parameters and returns the flag model or null.
     */
    suspend fun isShowDevelop() =
        RxHttp.get("butler-user/developing/isShow")
            .toResponse<IsDevelopResponseModel>()
            .tryAwait()

    /**
     * Takes channelType and facilitatorId as query parameters and returns null on failure.
     */
    suspend fun getCarrierIntroduce(channelType: String, facilitatorId: String) =
        RxHttp.get("butler-channel/manageQuery/introduce")
            .add("channelType", channelType)
            .add("facilitatorId", facilitatorId)
            .toResponse<CarrierIntroduceResponseModel>()
            .tryAwait()

    /**
     * Searches airports by key. queryAirPortAll hits the same endpoint but sends only type, so the
     * two differ solely in which single key the body holds.
     */
    suspend fun queryAirPort(key: String) =
        RxHttp.postJson("butler-channel/channelAir/queryAirPort")
            .add("key", key)
            .toResponse<List<AirPortResponseModel>>()
            .await()

    /**
     * Same endpoint as queryAirPort, with a body that holds only type.
     */
    suspend fun queryAirPortAll(type: String) =
        RxHttp.postJson("butler-channel/channelAir/queryAirPort")
            .add("type", type)
            .toResponse<List<AirPortResponseModel>>()
            .await()

    /**
     * Searches shipping ports by key and returns a list.
     */
    suspend fun queryShipPort(key: String) =
        RxHttp.postJson("butler-channel/channelShipping/queryPort")
            .add("key", key)
            .toResponse<List<ShipPortResponseModel>>()
            .await()

    /**
     * Fetches air freight prices. page and pageSize are always sent, and each port, weight, count
     * and sort filter is added only when non-empty.
     */
    suspend fun airPriceQuery(model: AirPriceRequestModel) =
        RxHttp.postJson("butler-channel/channelAir/query")
            .add("page", model.page)
            .add("pageSize", model.pageSize)
            .apply {
                if (model.channelNo != "") {
                    add("channelNo", model.channelNo)
                }
                if (model.startPort != "") {
                    add("startPort", model.startPort)
                }
                if (model.supply != "") {
                    add("supply", model.supply)
                }
                if (model.endPort != "") {
                    add("endPort", model.endPort)
                }
                if (model.number != "") {
                    add("number", model.number)
                }
                if (model.totalWeight != "") {
                    add("totalWeight", model.totalWeight)
                }
                if (model.facilitatorId != "") {
                    add("facilitatorId", model.facilitatorId)
                }
                if (model.priceSort != "") {
                    add("priceSort", model.priceSort)
                }
            }
            .toResponse<AirPriceResponseModel>()
            .await()

    /**
     * Fetches full-container shipping prices. cabinet is one of the seven optional filters, and
     * each is dropped when empty.
     */
    suspend fun shipZxPriceQuery(model: ShipZxPriceRequestModel) =
        RxHttp.postJson("butler-channel/channelShipping/query")
            .add("page", model.page)
            .add("pageSize", model.pageSize)
            .apply {
                if (model.channelNo != "") {
                    add("channelNo", model.channelNo)
                }
                if (model.startPort != "") {
                    add("startPort", model.startPort)
                }
                if (model.supply != "") {
                    add("supply", model.supply)
                }
                if (model.endPort != "") {
                    add("endPort", model.endPort)
                }
                if (model.cabinet != "") {
                    add("cabinet", model.cabinet)
                }
                if (model.priceSort != "") {
                    add("priceSort", model.priceSort)
                }
                if (model.facilitatorId != "") {
                    add("facilitatorId", model.facilitatorId)
                }
            }
            .toResponse<ShipZxPriceResponseModel>()
            .await()

    /**
     * Lists extra charges for one channel, with channelNo as a query parameter.
     */
    suspend fun queryExtraCharge(channelNo: String) =
        RxHttp.get("butler-channel/commonParameter/queryParameters")
            .add("channelNo", channelNo)
            .toResponse<List<ExtraChargeResponseModel>>()
            .await()

    /**
     * Searches areas by key and returns a list.
     */
    suspend fun queryArea(key: String) =
        RxHttp.get("butler-channel/region/queryArea")
            .add("key", key)
            .toResponse<List<QueryAreaResponseModel>>()
            .await()

    /**
     * Returns the appointment time options as plain strings.
     */
    suspend fun getAppointmentTimeList() =
        RxHttp.get("butler-order/api/v1/aggregate/order/appointmentTimeList")
            .toResponse<List<String>>()
            .await()

    /**
     * Resolves codes for a free-text address that is sent as a query parameter.
     */
    suspend fun getCodeByAddress(address: String) =
        RxHttp.get("butler-order/api/v1/aggregate/order/getCodeByAddress")
            .add("address", address)
            .toResponse<AddressCodeResponseModel>()
            .await()

    /**
     * Serializes the address model into the body. The result comes back through getData as
     * BaseData<Any> or null.
     */
    suspend fun carAddAddress(model: CarAddAddressModel) = getData(
        RxHttp.postJson("butler-car/car/address/lib/add")
            .addAll(GsonUtils.toJson(model))
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Serializes the whole express request model and returns the matching channels as a list,
     * throwing on failure.
     */
    suspend fun expressChannelQuery(model: ExpressCommitRequestModel) =
        RxHttp.postJson("butler-order/api/v1/aggregate/order/channelQuery")
            .addAll(GsonUtils.toJson(model))
            .toResponse<List<ExpressChanelResponseModel>>()
            .await()

    /**
     * Submits an express order. The reply is parsed as a plain String rather than a model.
     */
    suspend fun expressSubmitOrder(model: ExpressCommitOrderRequestModel) =
        RxHttp.postJson("butler-order/api/v1/aggregate/order/submitOrder")
            .addAll(GsonUtils.toJson(model))
            .toResponse<String>()
            .await()

    /**
     * Submits a city-errand order. As with expressSubmitOrder, the reply is parsed as a plain
     * String.
     */
    suspend fun cityErrandSubmitOrder(model: CityErrandCommitOrderRequestModel) =
        RxHttp.postJson("butler-order/api/v1/aggregateCity/order/submitOrder")
            .addAll(GsonUtils.toJson(model))
            .toResponse<String>()
            .await()

    /**
     * Takes no parameters and returns the per-status order counts.
     */
    suspend fun getAllOrderNumber() =
        RxHttp.get("butler-order/order/eachOrderNum")
            .toResponse<AllOrderNumberResponseModel>()
            .await()

    /**
     * Sends the free-text address as a query parameter and parses the recognized parts into
     * AddressRecognizeResponseModel.
     */
    suspend fun addressRecognize(address: String) =
        RxHttp.get("butler-third-party-api/api/v1/baidu/addressRecognize")
            .add("address", address)
            .toResponse<AddressRecognizeResponseModel>()
            .await()

    /**
     * Serializes the city-errand search model and returns the price model, throwing on failure.
     */
    suspend fun cityErrandQuery(model: CityErrandSearchRequestModel) =
        RxHttp.postJson("butler-third-party-api/api/v1/yun/detectionShippingCapacityZS")
            .addAll(GsonUtils.toJson(model))
            .toResponse<CityErrandPriceResponseModel>()
            .await()

    /**
     * Lists saved car addresses filtered by type and parses them with the same model type used by
     * carAddAddress.
     */
    suspend fun queryCarAddress(type: String) =
        RxHttp.get("butler-car/car/address/lib/list")
            .add("type", type)
            .toResponse<List<CarAddAddressModel>>()
            .await()

    /**
     * Looks up a carrier profile by facilitatorId.
     */
    suspend fun getCarrierIntroduceNew(facilitatorId: String) =
        RxHttp.get("butler-facilitator/api/v1/companyProfile/queryCompanyById")
            .add("facilitatorId", facilitatorId)
            .toResponse<CarrierIntroduceNewResponseModel>()
            .await()

    /**
     * Fetches warehouse or trade prices. page and pageSize are always sent, and each of the twelve
     * filters is included only when non-empty. For example, only startPlace "A" and endPlace "B"
     * set gives a four-key body.
     */
    suspend fun wareHousePriceQuery(model: WareHousePriceRequestModel) =
        RxHttp.postJson("butler-channel/channelTrade/query")
            .add("page", model.page)
            .add("pageSize", model.pageSize)
            .apply {
                if (model.endPlace != "") {
                    add("endPlace", model.endPlace)
                }
                if (model.itemType != "") {
                    add("itemType", model.itemType)
                }
                if (model.supply != "") {
                    add("supply", model.supply)
                }
                if (model.number != "") {
                    add("number", model.number)
                }
                if (model.packaging != "") {
                    add("packaging", model.packaging)
                }
                if (model.facilitatorId != "") {
                    add("facilitatorId", model.facilitatorId)
                }
                if (model.priceSort != "") {
                    add("priceSort", model.priceSort)
                }
                if (model.channelNo != "") {
                    add("channelNo", model.channelNo)
                }
                if (model.startPlace != "") {
                    add("startPlace", model.startPlace)
                }
                if (model.totalVolume != "") {
                    add("totalVolume", model.totalVolume)
                }
                if (model.totalWeight != "") {
                    add("totalWeight", model.totalWeight)
                }
                if (model.twId != "") {
                    add("twId", model.twId)
                }
            }
            .toResponse<WareHousePriceResponseModel>()
            .await()

    /**
     * Lists marketing entries. channelType, page, pageSize and marketing are always sent, while
     * startId and endId are added only when non-empty.
     */
    suspend fun getMarketingList(
        channelType: String,
        endId: String,
        startId: String,
        page: Int,
        pageSize: Int,
        marketing: String
    ) =
        RxHttp.postJson("butler-channel/commonParameter/marketingList")
            .add("channelType", channelType)
            .add("page", page)
            .add("pageSize", pageSize)
            .add("marketing", marketing)
            .apply {
                if (startId != "") {
                    add("startId", startId)
                }
                if (endId != "") {
                    add("endId", endId)
                }
            }
            .toResponse<MarketListResponseModel>()
            .await()

    /**
     * Fuzzy-searches facilitators within a channel type. Both keys are always sent.
     */
    suspend fun queryFaByLike(channelType: String, key: String) =
        RxHttp.postJson("butler-channel/commonParameter/queryFaByLike")
            .add("channelType", channelType)
            .add("key", key)
            .toResponse<List<SearchFacilitatorResponseModel>>()
            .await()

    /**
     * Fuzzy-searches channels within a channel type. The request has the same shape as
     * queryFaByLike.
     */
    suspend fun queryChannelByLike(channelType: String, key: String) =
        RxHttp.postJson("butler-channel/commonParameter/queryChannelByLike")
            .add("channelType", channelType)
            .add("key", key)
            .toResponse<List<SearchChannelResponseModel>>()
            .await()

    /**
     * This method and the next two all parse into OrderDetailResponseModel and differ only in the
     * path for the order kind.
     */
    suspend fun orderDetail(orderNo: String) =
        RxHttp.get("butler-order/order/detail")
            .add("orderNo", orderNo)
            .toResponse<OrderDetailResponseModel>()
            .await()

    /**
     * Same query and model as orderDetail, on the international order path.
     */
    suspend fun orderInterDetail(orderNo: String) =
        RxHttp.get("butler-order/inter/order/detail")
            .add("orderNo", orderNo)
            .toResponse<OrderDetailResponseModel>()
            .await()

    /**
     * Same query and model as orderDetail, on the cross-border order path.
     */
    suspend fun orderCrossLogisticsDetail(orderNo: String) =
        RxHttp.get("butler-order/userOrderCross/detail")
            .add("orderNo", orderNo)
            .toResponse<OrderDetailResponseModel>()
            .await()

    /**
     * This method and the next two return PayInfoResponseModel for one order number and differ
     * only in the order-kind path.
     */
    suspend fun getPayInfo(orderNo: String) =
        RxHttp.get("butler-order/order/getByOrderNo")
            .add("orderNo", orderNo)
            .toResponse<PayInfoResponseModel>()
            .await()

    /**
     * Same lookup as getPayInfo, on the cross-border order path.
     */
    suspend fun getCrossLogisticsPayInfo(orderNo: String) =
        RxHttp.get("butler-order/userOrderCross/getByOrderNo")
            .add("orderNo", orderNo)
            .toResponse<PayInfoResponseModel>()
            .await()

    /**
     * Same lookup as getPayInfo, on the international order path.
     */
    suspend fun getInterPayInfo(orderNo: String) =
        RxHttp.get("butler-order/inter/order/getByOrderNo")
            .add("orderNo", orderNo)
            .toResponse<PayInfoResponseModel>()
            .await()

    /**
     * Fetches the payable price of a car order by carOrderId.
     */
    suspend fun getCarPayPrice(carOrderId: String) =
        RxHttp.get("butler-car/car/order/getPriceById")
            .add("carOrderId", carOrderId)
            .toResponse<CarOrderPriceResponseModel>()
            .await()

    /**
     * Pays an order. The password is sent in the JSON body under payPassword, and a failure yields
     * null instead of an exception.
     */
    suspend fun orderPay(orderNo: String, payPassword: String, payType: String) =
        RxHttp.postJson("butler-order/order/pay")
            .add("orderNo", orderNo)
            .add("payPassword", payPassword)
            .add("payType", payType)
            .toResponse<PaySelectModel>()
            .tryAwait()

    /**
     * Same body and null-on-failure rule as orderPay, on the international order path.
     */
    suspend fun orderInterPay(orderNo: String, payPassword: String, payType: String) =
        RxHttp.postJson("butler-order/inter/order/pay")
            .add("orderNo", orderNo)
            .add("payPassword", payPassword)
            .add("payType", payType)
            .toResponse<PaySelectModel>()
            .tryAwait()

    /**
     * Same body and null-on-failure rule as orderPay, on the cross-border order path.
     */
    suspend fun orderCrossLogisticsPay(orderNo: String, payPassword: String, payType: String) =
        RxHttp.postJson("butler-order/userOrderCross/pay")
            .add("orderNo", orderNo)
            .add("payPassword", payPassword)
            .add("payType", payType)
            .toResponse<PaySelectModel>()
            .tryAwait()

    /**
     * The express payment body names the password key payPwd, not payPassword as in orderPay, so
     * the key names are not interchangeable.
     */
    suspend fun expressOrderPay(orderNo: String, payPwd: String, payType: String) =
        RxHttp.postJson("butler-order/api/v1/aggregate/order/orderPay")
            .add("orderNo", orderNo)
            .add("payPwd", payPwd)
            .add("payType", payType)
            .toResponse<PaySelectModel>()
            .tryAwait()

    /**
     * Also uses payPwd. thirdLogisticsList is added as a list value, so the JSON converter writes
     * it into the body as an array of objects next to the scalar fields.
     */
    suspend fun cityErrandOrderPay(
        orderNo: String,
        payPwd: String,
        payType: String,
        shopBillNo: String,
        thirdLogisticsId: String,
        thirdLogisticsList: List<CityErrandPriceResponseModel.YunDeliveryInfoZs>,
    ) =
        RxHttp.postJson("butler-order/api/v1/aggregateCity/order/orderPay")
            .add("orderNo", orderNo)
            .add("payPwd", payPwd)
            .add("payType", payType)
            .add("shopBillNo", shopBillNo)
            .add("thirdLogisticsId", thirdLogisticsId)
            .add("thirdLogisticsList", thirdLogisticsList)
            .toResponse<PaySelectModel>()
            .tryAwait()

    /**
     * The car payment body uses orderId as the key, where the order endpoints use orderNo.
     */
    suspend fun carPay(orderId: String, payPassword: String, payType: String) =
        RxHttp.postJson("butler-car/account/car/order/payment/new")
            .add("orderId", orderId)
            .add("payPassword", payPassword)
            .add("payType", payType)
            .toResponse<PaySelectModel>()
            .tryAwait()

    /**
     * A GET that confirms arrival, with orderNo in the query. The result comes back through
     * getData.
     */
    suspend fun confirmArrive(orderNo: String) = getData(
        RxHttp.get("butler-order/order/confirm")
            .add("orderNo", orderNo)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Posts an empty body. The answer is carried only in the BaseData<Any> handed to getData.
     */
    suspend fun isHavePayPwd() = getData(
        RxHttp.postJson("butler-pay/uAccount/isPayPwd")
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * A GET, so payPassword travels as a query parameter rather than in a body.
     */
    suspend fun addPayPwd(payPassword: String) = getData(
        RxHttp.get("butler-pay/uAccount/addPayPwd")
            .add("payPassword", payPassword)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Requests an SMS for the given service type and phone number. port is always the constant
     * "1", as in homeBanner.
     */
    suspend fun commonSendSms(serverType: String, userPhone: String) = getData(
        RxHttp.postJson("butler-facilitator/sms/send")
            .add("serverType", serverType)
            .add("userPhone", userPhone)
            .add("port", "1")
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Sends all five rating fields unconditionally, so empty values reach the server as "".
     */
    suspend fun carEvaluate(
        orderId: String,
        takeMark: String,
        evaluateMark: String,
        evaluateDetail: String,
        picturesUrl: String
    ) = getData(
        RxHttp.postJson("butler-car/account/car/order/evaluate")
            .add("orderId", orderId)
            .add("takeMark", takeMark)
            .add("evaluateMark", evaluateMark)
            .add("evaluateDetail", evaluateDetail)
            .add("picturesUrl", picturesUrl)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Rates a standard order with five always-sent fields. The two methods after it send the
     * identical body to the international and cross-border paths.
     */
    suspend fun orderEvaluate(
        orderNo: String,
        distribution: String,
        claim: String,
        evaluate: String,
        pictures: String
    ) = getData(
        RxHttp.postJson("butler-order/order/evaluate")
            .add("orderNo", orderNo)
            .add("distribution", distribution)
            .add("claim", claim)
            .add("evaluate", evaluate)
            .add("pictures", pictures)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Identical body to orderEvaluate, on the international order path.
     */
    suspend fun orderInterEvaluate(
        orderNo: String,
        distribution: String,
        claim: String,
        evaluate: String,
        pictures: String
    ) = getData(
        RxHttp.postJson("butler-order/inter/order/evaluate")
            .add("orderNo", orderNo)
            .add("distribution", distribution)
            .add("claim", claim)
            .add("evaluate", evaluate)
            .add("pictures", pictures)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Identical body to orderEvaluate, on the cross-border order path.
     */
    suspend fun orderCrossLogisticsEvaluate(
        orderNo: String,
        distribution: String,
        claim: String,
        evaluate: String,
        pictures: String
    ) = getData(
        RxHttp.postJson("butler-order/userOrderCross/evaluate")
            .add("orderNo", orderNo)
            .add("distribution", distribution)
            .add("claim", claim)
            .add("evaluate", evaluate)
            .add("pictures", pictures)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Fetches the stored rating for an order.
     */
    suspend fun getEvaluateRsp(orderNo: String) =
        RxHttp.get("butler-order/order/getEvaluateRsp")
            .add("orderNo", orderNo)
            .toResponse<EvaluateResponseModel>()
            .await()

    /**
     * postJsonArray makes the body a JSON array. addAll parses the serialized list and appends
     * each element, so an empty list posts "[]".
     */
    suspend fun productSave(list: List<CommitGoodInfoModel>) = getData(
        RxHttp.postJsonArray("butler-user/uProduct/save")
            .addAll(GsonUtils.toJson(list))
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * All four login keys are always sent, so fields that do not apply to the chosen loginType go
     * out as whatever the caller passes, such as "". The result is null on failure.
     */
    suspend fun userLogin(loginType: String, smsCode: String, userPassword: String, userPhone: String) =
        RxHttp.postJson("butler-user/uUser/userLogin")
            .add("loginType", loginType)
            .add("smsCode", smsCode)
            .add("userPassword", userPassword)
            .add("userPhone", userPhone)
            .toResponse<LoginResponseModel>()
            .tryAwait()

    /**
     * Pages the user's saved products, with page and rows as query parameters.
     */
    suspend fun getProductList(page: Int, rows: Int) =
        RxHttp.get("butler-user/uProduct/getList")
            .add("page", page)
            .add("rows", rows)
            .toResponse<GoodInfoResponseModel>()
            .await()

    /**
     * adType is appended to the path, and the result tells whether the user already takes part.
     */
    suspend fun isJoinActivity(adType: String) =
        RxHttp.get("butler-pay/api/v1/activityParticipation/getIsParticipationByAdType/" + adType)
            .toResponse<IsJoinActivityModel>()
            .await()

    /**
     * The id is appended to the path, and the form body is empty.
     */
    suspend fun joinHomeActivity(ladId: String) = getData(
        RxHttp.postForm("butler-pay/api/v1/activityParticipation/userGetAdvertising/" + ladId)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * The body carries orderNo, cancelType and cancelMessage. The result comes back through
     * getData as BaseData<Any> or null.
     */
    suspend fun cancelCityErrandOrder(
        orderNo: String,
        cancelType: String,
        cancelMessage: String,
        type: String
    ) = getData(
        RxHttp.postJson("butler-order/api/v1/aggregateCity/order/cancelOrder")
            .add("orderNo", orderNo)
            .add("cancelType", cancelType)
            .add("cancelMessage", cancelMessage)
            .toClass<BaseData<Any>>()
            .tryAwait()
    )

    /**
     * Lists service providers. areaNo is dropped when empty. businessList is turned into a Gson
     * JsonArray with kotson's toJsonArray and sent only when it holds at least one entry, so [1,
     * 3] becomes "businessList":[1,3].
     */
    suspend fun queryService(
        page: Int,
        pageSize: Int,
        areaNo: String,
        businessList: List<Int>
    ) =
        RxHttp.postJson("butler-facilitator/facilitator/queryService")
            .add("page", page)
            .add("pageSize", pageSize)
            .apply {
                if (areaNo != "") {
                    add("areaNo", areaNo)
                }
                if (businessList.isNotEmpty()) {
                    add("businessList", businessList.toJsonArray())
                }
            }
            .toResponse<ServiceListResponseModel>()
            .await()

    /**
     * Looks up the activity tied to an order's area by orderNo.
     */
    suspend fun getActivityByOrderArea(orderNo: String) =
        RxHttp.get("butler-pay/api/v1/uActivity/getActivityByOrderArea")
            .add("orderNo", orderNo)
            .toResponse<LotteryActivitySearchModel>()
            .await()

    /**
     * Posts orderNo and activityId and parses the reply into LotteryActivityResultModel, throwing
     * on failure.
     */
    suspend fun userGetActivity(orderNo: String, activityId: String) =
        RxHttp.postJson("butler-pay/api/v1/uActivity/userGetActivity")
            .add("orderNo", orderNo)
            .add("activityId", activityId)
            .toResponse<LotteryActivityResultModel>()
            .await()
}
