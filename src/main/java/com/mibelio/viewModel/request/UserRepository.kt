/*
 * Wraps the server's user, address, wallet, coupon, pricing and logistics HTTP endpoints as
 * suspend functions that view models call from coroutines. Each method builds one RxHttp request
 * as a JSON post, a form post or a GET with query parameters. It fills the request either field by
 * field or by serializing a request model with Gson and copying its fields in with addAll, then
 * waits for the parsed reply. There are three reply styles: toResponse with await throws on
 * failure, toResponse with tryAwait yields null instead, and toClass of BaseData with tryAwait
 * passes the nullable result to getData from BaseRepository.
 */
package com.mibelio.viewModel.request

import com.blankj.utilcode.util.GsonUtils
import com.zensatra.base.entity.BaseData
import com.mibelio.app.App
import com.mibelio.model.CarrierCysModel
import com.mibelio.model.CarrierHhrModel
import com.mibelio.model.CheckVersionModel
import com.mibelio.model.CommitCarrierCysRequestModel
import com.mibelio.model.CommitCarrierHhrRequestModel
import com.mibelio.model.MonthAccountModel
import com.mibelio.model.MonthBalanceDetailModel
import com.mibelio.model.PaySelectModel
import com.mibelio.model.home.request.AirPriceRequestModel
import com.mibelio.model.home.request.DomesticLogisticsPriceRequestModel
import com.mibelio.model.home.request.WareHousePriceRequestModel
import com.mibelio.model.home.response.AirPriceResponseModel
import com.mibelio.model.home.response.CityCodeResponseModel
import com.mibelio.model.home.response.DomesticLogisticsPriceResponseModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.model.home.response.WareHouseEndResponseModel
import com.mibelio.model.home.response.WareHouseKeyResponseModel
import com.mibelio.model.home.response.WareHousePriceResponseModel
import com.mibelio.model.user.request.AddAddressRequestModel
import com.mibelio.model.user.request.AddEditAddressRequestModel
import com.mibelio.model.user.request.CompanyCertificationRequestModel
import com.mibelio.model.user.request.EditAddressRequestModel
import com.mibelio.model.user.request.MonthApplyRequestModel
import com.mibelio.model.user.request.RegisterRequestModel
import com.mibelio.model.user.request.UserCertificationRequestModel
import com.mibelio.model.user.response.AddressListResponseModel
import com.mibelio.model.user.response.BillListResponseModel
import com.mibelio.model.user.response.CarEvaluateResponseModel
import com.mibelio.model.user.response.CompanyAuthResponseModel
import com.mibelio.model.user.response.DisabledCouponListResponseModel
import com.mibelio.model.user.response.EditAddressNewResponseModel
import com.mibelio.model.user.response.EditAddressResponseModel
import com.mibelio.model.user.response.FreezeDetailResponseModel
import com.mibelio.model.user.response.LoginResponseModel
import com.mibelio.model.user.response.LogisticsDetailResponseModel
import com.mibelio.model.user.response.MonthApplyResponseModel
import com.mibelio.model.user.response.MyAddressAllResponseModel
import com.mibelio.model.user.response.MyCouponListResponseModel
import com.mibelio.model.user.response.ShareDescResponseModel
import com.mibelio.model.user.response.UserAuthResponseModel
import com.mibelio.model.user.response.WalletInfoResponseModel
import com.mibelio.model.user.response.WithDrawalInfoResponseModel
import com.mibelio.viewModel.rxhttp.BaseRepository

import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

/**
 * Holds no state of its own, so every call is independent and calls may be made in any order.
 * Whether a method uses await or tryAwait decides if its caller must catch exceptions or check for
 * null.
 */
class UserRepository : BaseRepository() {
    /**
     * The user id is read from App when the call is made and put in the query string, while the
     * JSON body stays empty. Because await rethrows network and parse errors, callers need a
     * try/catch.
     */
    suspend fun getCysCarrier(): CarrierCysModel {
        val param = RxHttp.postJson("butler-user/enter/user/carrier/msg?userId=${App.getId()}")
        return param.toResponse<CarrierCysModel>().await()
    }

    /**
     * Gson turns the model into a JSON string and addAll copies its top-level fields into the
     * body, so the model's field names become the wire keys. A failed request reaches getData as
     * null from tryAwait, and getData must still produce the non-null BaseData this method
     * returns.
     */
    suspend fun commitCysCarrier(model: CommitCarrierCysRequestModel): BaseData<Any> {
        val param =
            RxHttp.postJson("butler-user/enter/user/carrier/apply").addAll(GsonUtils.toJson(model))
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Follows the same path as getCysCarrier against the partner endpoint, with the reply decoded
     * as CarrierHhrModel. Failures throw rather than returning null.
     */
    suspend fun getHhrCarrier(): CarrierHhrModel {
        val param = RxHttp.postJson("butler-user/enter/user/partner/msg?userId=${App.getId()}")
        return param.toResponse<CarrierHhrModel>().await()
    }

    /**
     * Serializes the model and passes the result through getData just as commitCysCarrier does. It
     * posts to the partner apply endpoint.
     */
    suspend fun commitHhrCarrier(model: CommitCarrierHhrRequestModel): BaseData<Any> {
        val param =
            RxHttp.postJson("butler-user/enter/user/partner/apply").addAll(GsonUtils.toJson(model))
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Registration fields come entirely from the serialized RegisterRequestModel. No field is
     * added by hand.
     */
    suspend fun userRegister(model: RegisterRequestModel): BaseData<Any> {
        val param =
            RxHttp.postJson("butler-user/uUser/userRegister").addAll(GsonUtils.toJson(model))
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * The port field is always the constant "1", so callers choose only serverType and userPhone.
     * All three values travel as JSON body fields.
     */
    suspend fun commonSendSms(serverType:String,userPhone:String): BaseData<Any> {
        val param = RxHttp.postJson("butler-facilitator/sms/send")
            .add("serverType",serverType)
            .add("userPhone",userPhone)
            .add("port","1")
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * The return type is inferred from tryAwait as a nullable LoginResponseModel, so a failed
     * request or unparsable reply gives null instead of an exception. Callers have to treat null
     * as a failed login.
     */
    suspend fun userLogin(loginType:String,
                          smsCode:String,
                          userPassword:String,
                          userPhone:String,
                          userRole:String) =
        RxHttp.postJson("butler-user/uUser/userLogin")
            .add("loginType",loginType)
            .add("smsCode",smsCode)
            .add("userPassword",userPassword)
            .add("userPhone",userPhone)
            .add("userRole",userRole)
            .toResponse<LoginResponseModel>().tryAwait()

    /**
     * Resets the login password by sending the SMS code, the new password and the phone number
     * together in one JSON body. The reply goes through getData.
     */
    suspend fun forgetPassword(smsCode:String,
                               userPassword:String,
                               userPhone:String): BaseData<Any> {
        val param = RxHttp.postJson("butler-user/uUser/updatePwd")
            .add("smsCode",smsCode)
            .add("userPassword",userPassword)
            .add("userPhone",userPhone)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }


    /**
     * Decodes into the same LoginResponseModel that userLogin returns, so one model serves both
     * the login reply and the profile refresh. It is null on failure.
     */
    suspend fun myInfo() =
        RxHttp.postJson("butler-user/uUser/myInfo")
            .toResponse<LoginResponseModel>().tryAwait()

    /**
     * Sends an empty JSON post, so the server has to identify the user without any field from this
     * call. It is null on failure.
     */
    suspend fun queryUserAuth() =
        RxHttp.postJson("butler-user/uUser/queryUserAuth")
            .toResponse<UserAuthResponseModel>().tryAwait()

    /**
     * applyType is the only body field. The reply is decoded as CompanyAuthResponseModel, or null
     * if the call fails.
     */
    suspend fun queryAgentAuth(applyType:String) =
        RxHttp.postJson("butler-user/uUser/queryAgentAuth")
            .add("applyType",applyType).toResponse<CompanyAuthResponseModel>().tryAwait()

    /**
     * 检查app版本信息
     */
    suspend fun checkVersion() =
            RxHttp.get("butler-user/version/selectapp/zywl")
            .toResponse<CheckVersionModel>().tryAwait()

    /**
     * Personal certification data is sent as the serialized UserCertificationRequestModel. The
     * result goes through getData.
     */
    suspend fun cardAuth(model: UserCertificationRequestModel): BaseData<Any> {
        val param = RxHttp.postJson("butler-user/uUser/cardAuth").addAll(GsonUtils.toJson(model))
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Posts the company certification model to the agentAuth endpoint. Its status can then be read
     * back with queryAgentAuth.
     */
    suspend fun companyAuth(model:CompanyCertificationRequestModel):BaseData<Any>{
        val param = RxHttp.postJson("butler-user/uUser/agentAuth").addAll(GsonUtils.toJson(model))
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Submits the monthly-billing application. checkMonthApply is the matching read of its state.
     */
    suspend fun monthlyApply(model: MonthApplyRequestModel): BaseData<Any> {
        val param = RxHttp.postJson("butler-user/finance/monthly/apply").addAll(GsonUtils.toJson(model))
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * A plain GET with no parameters. The logout outcome is carried only in the returned BaseData.
     */
    suspend fun userLogout(): BaseData<Any> {
        val param = RxHttp.get("butler-user/uUser/userLogout")
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Sends the old and new pay passwords together in one JSON body. No user id or SMS code is
     * included, unlike forgetPayPwd.
     */
    suspend fun updatePayPwd(oldPayPassword:String, newPayPassword:String): BaseData<Any> {
        val param = RxHttp.postJson("butler-pay/uAccount/updatePayPwd")
            .add("oldPayPassword",oldPayPassword)
            .add("newPayPassword",newPayPassword)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Resets the pay password using an SMS code. Unlike updatePayPwd, the phone number is sent
     * explicitly here.
     */
    suspend fun forgetPayPwd(phoneNumber:String,smsCode:String,payPwd:String): BaseData<Any> {
        val param = RxHttp.postJson("butler-pay/uAccount/forgetPayPwd")
            .add("phoneNumber",phoneNumber)
            .add("smsCode",smsCode)
            .add("payPwd",payPwd)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Uses the first-generation address endpoint, where adding and editing are separate calls.
     * This one is the add call.
     */
    suspend fun addAddress(model: AddAddressRequestModel): BaseData<Any> {
        val param = RxHttp.postJson("butler-user/address/add").addAll(GsonUtils.toJson(model))
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * The v2 endpoint takes both new and edited addresses through a single addOrEdit call. The two
     * cases are told apart only by the contents of AddEditAddressRequestModel.
     */
    suspend fun addEditAddressNew(model: AddEditAddressRequestModel): BaseData<Any> {
        val param = RxHttp.postJson("butler-user/address/v2/addOrEdit").addAll(GsonUtils.toJson(model))
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * This is the editing half of the first-generation address pair that addAddress starts. It
     * pairs with getAddressDetail to load the current values.
     */
    suspend fun editAddress(model: EditAddressRequestModel): BaseData<Any> {
        val param = RxHttp.postJson("butler-user/address/edit").addAll(GsonUtils.toJson(model))
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Deletes through a GET, with addressId as a query parameter. This is the first-generation
     * counterpart of deleteAddressNew.
     */
    suspend fun deleteAddress(addressId: String): BaseData<Any> {
        val param = RxHttp.get("butler-user/address/delete")
            .add("addressId", addressId)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Same as deleteAddress but against the v2 path. It should be used with addresses created
     * through addEditAddressNew.
     */
    suspend fun deleteAddressNew(addressId: String): BaseData<Any> {
        val param = RxHttp.get("butler-user/address/v2/delete")
            .add("addressId", addressId)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }


    /**
     * Returns null when tryAwait catches a failure, so an empty list and a failed call are
     * distinct results.
     */
    suspend fun getAddressList(type: String,transportType: Int): List<AddressListResponseModel>? {
        val param = RxHttp.get("butler-user/address/list")
        param.add("type", type)
        // transportType 0 is treated as "no filter". With type "1" and transportType 0 only type
        // is sent, while transportType 2 adds transportType=2 to the query.
        if (transportType != 0){
            param.add("transportType", transportType)
        }
        return param.toResponse<List<AddressListResponseModel>>().tryAwait()
    }

    /**
     * Unlike getAddressList, this always sends transportType, so a 0 reaches the server as a
     * value. Paging uses page and rows inside the JSON body.
     */
    suspend fun getAllAddress(type: String,transportType: Int,page:Int,rows:Int): MyAddressAllResponseModel?{
        val param = RxHttp.postJson("butler-user/address/v2/list")
        param.add("page",page)
        param.add("rows",rows)
        param.add("type", type)
        param.add("transportType", transportType)
        return param.toResponse<MyAddressAllResponseModel>().tryAwait()
    }

    /**
     * Coordinates are passed through as strings exactly as given. The reply is the city code
     * model, or null on failure.
     */
    suspend fun getPositionCode(latitude: String,longitude: String): CityCodeResponseModel? {
        val param = RxHttp.get("butler-channel/manageQuery/position")
            .add("latitude",latitude)
            .add("longitude",longitude)
        return param.toResponse<CityCodeResponseModel>().tryAwait()
    }

    /**
     * Wallet summary for the signed-in account. It is null on failure.
     */
    suspend fun walletInfo() =
        RxHttp.postJson("butler-pay/uAccount/accountInfo")
            .toResponse<WalletInfoResponseModel>().tryAwait()

    /**
     * The amount stays a String and is sent unchanged. The PaySelectModel reply is what the caller
     * uses to continue with the chosen payMode.
     */
    suspend fun walletRecharge(payAmount:String,payMode:String) =
        RxHttp.postJson("butler-pay/uAccount/recharge")
            .add("payAmount",payAmount)
            .add("payMode",payMode)
            .toResponse<PaySelectModel>().tryAwait()

    /**
     * Pays an existing order and returns the same PaySelectModel type as walletRecharge, so one
     * payment flow can handle both.
     */
    suspend fun orderPay(orderNo:String,payPassword:String,payType:String) =
        RxHttp.postJson("butler-order/order/pay")
            .add("orderNo",orderNo)
            .add("payPassword",payPassword)
            .add("payType",payType)
            .toResponse<PaySelectModel>().tryAwait()

    /**
     * Besides month and paging, the user id is added from App at call time. pageSize keeps its own
     * name as the key here.
     */
    suspend fun billList(month:String,page:Int,pageSize:Int) =
        RxHttp.postJson("butler-pay/uAccount/billList")
            .add("month",month)
            .add("page",page)
            .add("pageSize",pageSize)
            .add("userId",App.getId())
            .toResponse<BillListResponseModel>().tryAwait()

    /**
     * Paged list of frozen funds. It sends only page and pageSize.
     */
    suspend fun freezingDetail(page:Int,pageSize:Int) =
        RxHttp.postJson("butler-pay/uAccount/freezingDetail")
            .add("page",page)
            .add("pageSize",pageSize)
            .toResponse<FreezeDetailResponseModel>().tryAwait()

    /**
     * Returns every monthly account as a list, or null when the call fails.
     */
    suspend fun monthAccount() =
        RxHttp.get("butler-user/finance/account/monthly/checkall")
            .toResponse<List<MonthAccountModel>>().tryAwait()

    /**
     * monthlyId selects one entry from monthAccount. Its balance details come back as a list.
     */
    suspend fun monthAccountDetail(monthlyId:String) =
        RxHttp.get("butler-user/finance/account/monthly/checkall/details")
            .add("monthlyId",monthlyId)
            .toResponse<List<MonthBalanceDetailModel>>().tryAwait()

    //月结账户立即支付
    suspend fun monthOrderPay(monthlyId:String,type:String) =
        RxHttp.postJson("butler-user/finance/account/monthly/order/payment")
            .add("isAppletPay", "2")
            .add("monthlyId", monthlyId)
            .add("type", type)
            .toResponse<PaySelectModel>().tryAwait()

    /**
     * Takes the same parameters and returns the same BillListResponseModel as billList, but calls
     * a different endpoint. Switching between the two does not change the parsing.
     */
    suspend fun accountList(month:String,page:Int,pageSize:Int) =
        RxHttp.postJson("butler-pay/uAccount/accountList")
            .add("month",month)
            .add("page",page)
            .add("pageSize",pageSize)
            .add("userId",App.getId())
            .toResponse<BillListResponseModel>().tryAwait()

    /**
     * Loads a first-generation address for editing, returning null on failure. It pairs with
     * editAddress.
     */
    suspend fun getAddressDetail(addressId: String): EditAddressResponseModel? {
        val param = RxHttp.get("butler-user/address/detail")
            .add("addressId", addressId)
        return param.toResponse<EditAddressResponseModel>().tryAwait()
    }

    /**
     * The v2 detail lookup pairs with addEditAddressNew and returns EditAddressNewResponseModel.
     */
    suspend fun getAddressDetailNew(addressId: String): EditAddressNewResponseModel? {
        val param = RxHttp.get("butler-user/address/v2/detail")
            .add("addressId", addressId)
        return param.toResponse<EditAddressNewResponseModel>().tryAwait()
    }

    /**
     * Uses await, so a failed area search throws rather than returning an empty list. key is sent
     * as a query parameter.
     */
    suspend fun queryArea(key: String): List<QueryAreaResponseModel> {
        val param = RxHttp.get("butler-channel/region/queryArea")
        param.add("key",key)
        return param.toResponse<List<QueryAreaResponseModel>>().await()
    }

    /**
     * An empty JSON post that returns every warehouse. Errors propagate to the caller.
     */
    suspend fun queryWarehouse(): List<WareHouseEndResponseModel> {
        val param = RxHttp.postJson("butler-channel/chTradeWarehouse/query")
        return param.toResponse<List<WareHouseEndResponseModel>>().await()
    }

    /**
     * Both city and key are JSON body fields, so the server filters warehouses by the two
     * together.
     */
    suspend fun queryWarehouseKey(city:String,key: String): List<WareHouseKeyResponseModel> {
        val param = RxHttp.postJson("butler-channel/chTradeWarehouse/queryByKey")
            .add("key", key)
            .add("city", city)
        return param.toResponse<List<WareHouseKeyResponseModel>>().await()
    }

    /**
     * The price query body is the serialized request model. Failures throw, so a quote is either
     * returned or an exception is raised.
     */
    suspend fun domesticLogisticsQuery(model: DomesticLogisticsPriceRequestModel):DomesticLogisticsPriceResponseModel{
        val param = RxHttp.postJson("butler-channel/channelLogistics/query")
            .addAll(GsonUtils.toJson(model))
        return param.toResponse<DomesticLogisticsPriceResponseModel>().await()
    }

    /**
     * Same flow as domesticLogisticsQuery, against the warehouse trade price endpoint.
     */
    suspend fun wareHousePriceQuery(model: WareHousePriceRequestModel):WareHousePriceResponseModel{
        val param = RxHttp.postJson("butler-channel/channelTrade/query")
            .addAll(GsonUtils.toJson(model))
        return param.toResponse<WareHousePriceResponseModel>().await()
    }

    /**
     * Same flow again, against the air freight price endpoint.
     */
    suspend fun airPriceQuery(model: AirPriceRequestModel):AirPriceResponseModel{
        val param = RxHttp.postJson("butler-channel/channelAir/query")
            .addAll(GsonUtils.toJson(model))
        return param.toResponse<AirPriceResponseModel>().await()
    }

    /**
     * Reads the state of the monthly application that monthlyApply submits. It throws on failure.
     */
    suspend fun checkMonthApply(): MonthApplyResponseModel {
        val param = RxHttp.get("butler-user/finance/monthly/check")
        return param.toResponse<MonthApplyResponseModel>().await()
    }

    /**
     * The answer is a BaseData, not a typed model, so callers read the result from its fields
     * after getData.
     */
    suspend fun isHavePayPwd(): BaseData<Any> {
        val param = RxHttp.postJson("butler-pay/uAccount/isPayPwd")
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * The new pay password is sent as a GET query parameter, not in a body.
     */
    suspend fun addPayPwd(payPassword: String): BaseData<Any> {
        val param = RxHttp.get("butler-pay/uAccount/addPayPwd")
            .add("payPassword", payPassword)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Every withdrawal field, including the pay password, goes in one JSON body. The amount is
     * passed as the caller's string.
     */
    suspend fun withdrawalApply(amount: String,title:String,withdrawChannel:String,payPwd:String): BaseData<Any> {
        val param = RxHttp.postJson("butler-pay/uAccount/withdrawalApply")
            .add("amount", amount)
            .add("title", title)
            .add("withdrawChannel", withdrawChannel)
            .add("payPwd", payPwd)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Reports the coordinates to the user service. Only the BaseData outcome comes back.
     */
    suspend fun addRegion(latitude: String,longitude: String): BaseData<Any>{
        val param = RxHttp.postJson("butler-user/uUser/addRegion")
            .add("latitude",latitude)
            .add("longitude",longitude)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Uses postForm, so code is sent as a form field rather than JSON. getBindInfo reads back the
     * bound account.
     */
    suspend fun bindZfb(code:String): BaseData<Any>{
        val param = RxHttp.postForm("butler-user/api/v1/UWithdraw/bindZfb")
            .add("code",code)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Identical to bindZfb apart from the endpoint.
     */
    suspend fun bindWx(code:String): BaseData<Any>{
        val param = RxHttp.postForm("butler-user/api/v1/UWithdraw/bindWx")
            .add("code",code)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * The three logistics detail calls share one response model and differ only by the order
     * endpoint. The caller must pick the one that matches the order type.
     */
    suspend fun getLogisticsDetail(orderNo: String): LogisticsDetailResponseModel{
        val param = RxHttp.get("butler-order/order/logistics/detail")
            .add("orderNo",orderNo)
        return param.toResponse<LogisticsDetailResponseModel>().await()
    }

    /**
     * The international-order variant, which throws on failure like the others.
     */
    suspend fun getInterLogisticsDetail(orderNo: String): LogisticsDetailResponseModel{
        val param = RxHttp.get("butler-order/inter/order/logistics/detail")
            .add("orderNo",orderNo)
        return param.toResponse<LogisticsDetailResponseModel>().await()
    }

    /**
     * The cross-border order variant.
     */
    suspend fun getCrossLogisticsDetail(orderNo: String): LogisticsDetailResponseModel{
        val param = RxHttp.get("butler-order/userOrderCross/logistics/detail")
            .add("orderNo",orderNo)
        return param.toResponse<LogisticsDetailResponseModel>().await()
    }

    /**
     * pageSize is sent under the key rows, as the endpoint expects.
     */
    suspend fun carEvaluateList(page: Int,pageSize: Int): CarEvaluateResponseModel{
        val param = RxHttp.get("butler-car/account/car/order/evaluate/list").add("page",page).add("rows",pageSize)
        return param.toResponse<CarEvaluateResponseModel>().await()
    }

    /**
     * Returns the withdrawal binding set up through bindZfb or bindWx.
     */
    suspend fun getBindInfo(): WithDrawalInfoResponseModel{
        val param = RxHttp.get("butler-user/api/v1/UWithdraw/getWithdrawInfo")
        return param.toResponse<WithDrawalInfoResponseModel>().await()
    }

    /**
     * Paged coupons owned by the user, with paging in the JSON body.
     */
    suspend fun myCouponList(page: Int,pageSize: Int): MyCouponListResponseModel{
        val param = RxHttp.postJson("butler-pay/api/v1/userCoupon/myCouponList")
            .add("page",page)
            .add("pageSize",pageSize)
        return param.toResponse<MyCouponListResponseModel>().await()
    }

    /**
     * disabledType picks which group of unusable coupons is returned. The paging fields are the
     * same as in myCouponList.
     */
    suspend fun getDisabledCouponList(disabledType:String,page: Int,pageSize: Int): DisabledCouponListResponseModel{
        val param = RxHttp.postJson("butler-pay/api/v1/userCoupon/disabledCouponList")
            .add("disabledType",disabledType)
            .add("page",page)
            .add("pageSize",pageSize)
        return param.toResponse<DisabledCouponListResponseModel>().await()
    }

    /**
     * couponId becomes a path segment and the form body has no fields. It is undone by
     * cancelGiftCoupon.
     */
    suspend fun userGiftByCoupon(couponId: String): BaseData<Any> {
        val param = RxHttp.postForm("butler-pay/api/v1/userCoupon/userGiftByCoupon/$couponId")
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * Revokes a coupon gift, with couponId sent as a GET query parameter rather than in the path.
     */
    suspend fun cancelGiftCoupon(couponId: String): BaseData<Any> {
        val param = RxHttp.get("butler-pay/api/v1/userCoupon/revocationCoupon")
            .add("couponId", couponId)
        return getData(param.toClass<BaseData<Any>>().tryAwait())
    }

    /**
     * type is placed in the path, not the query. Failures throw.
     */
    suspend fun getShareData(type:String): ShareDescResponseModel{
        val param = RxHttp.get("butler-pay/api/v1/userCoupon/shareData/$type")
        return param.toResponse<ShareDescResponseModel>().await()
    }
}
