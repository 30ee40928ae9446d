/*
 * Wraps the app's server calls as one method per call and publishes each reply into a LiveData
 * field that screens observe. Every method follows the same path: open a coroutine with
 * scopeNetLife, build a Get or Post whose parameters come straight from the arguments, await the
 * typed reply, then assign it to the field. The class itself never reads a reply back, so the
 * fields are its only state, and nothing requires one call to come before another. Several methods
 * write the same field, so an observer of a shared field sees whichever of those requests finished
 * last.
 */
package com.mibelio.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import com.drake.net.Get
import com.drake.net.Post
import com.mibelio.app.ConstantsActions
import com.mibelio.app.ConstantsVal
import com.mibelio.model.AddressAddModel
import com.mibelio.model.AddressQueryModel
import com.mibelio.model.AirportCodeModel
import com.mibelio.model.AirportLineModel
import com.mibelio.model.AnswerModel
import com.mibelio.model.AnswerQuestModel
import com.mibelio.model.BannerModel
import com.mibelio.model.CarEvaluateModel
import com.mibelio.model.CarHistoryAddressModel
import com.mibelio.model.CarInfoThreeModel
import com.mibelio.model.CarInfoTwoModel
import com.mibelio.model.CarOrderDetailModel
import com.mibelio.model.CarOrderModel
import com.mibelio.model.CarSelectPriceRequestModel
import com.mibelio.model.CarSelectPriceResponseModel
import com.mibelio.model.CarSubmitOrderModel
import com.mibelio.model.CarTipsModel
import com.mibelio.model.CarrierApplyModel
import com.mibelio.model.CertificationStatusModel
import com.mibelio.model.CheckVersionModel
import com.mibelio.model.CityTimeModel
import com.mibelio.model.CountryCodeModel
import com.mibelio.model.DomesticExpressModel
import com.mibelio.model.EditAddressModel
import com.mibelio.model.ExpressCreateOrderModel
import com.mibelio.model.ExpressSearchModel
import com.mibelio.model.FindCarAllDataModel
import com.mibelio.model.GetInvoiceHistoryModel
import com.mibelio.model.GetInvoiceModel
import com.mibelio.model.GoodsPackModel
import com.mibelio.model.GoodsTypeModel
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.model.InvoiceApplyModel
import com.mibelio.model.InvoiceOrderModel
import com.mibelio.model.LoginInfoModel
import com.mibelio.model.LogisticsDataModel
import com.mibelio.model.MessageNotificationModel
import com.mibelio.model.MonthAccountModel
import com.mibelio.model.MonthBalanceDetailModel
import com.mibelio.model.MyOrderModel
import com.mibelio.model.OrderCommitModel
import com.mibelio.model.OrderCommitRequestModel
import com.mibelio.model.OrderDetailModel
import com.mibelio.model.PaySelectModel
import com.mibelio.model.PostCodeModel
import com.mibelio.model.QueryLogModel
import com.mibelio.model.RailwayModel
import com.mibelio.model.ReceiveSendModel
import com.mibelio.model.RefundModel
import com.mibelio.model.SeaPortModel
import com.mibelio.model.SelectTallModel
import com.mibelio.model.ShareModel
import com.mibelio.model.ShareMoneyModel
import com.mibelio.model.ShippingCompanyModel
import com.mibelio.model.UserWalletModel
import com.mibelio.model.WareHouseModel
import com.mibelio.model.YMongModel
import java.io.File

/**
 * A ViewModel made only of public MutableLiveData fields and request methods that fill them; the
 * fields are var and mutable, so screens may also set values themselves, and a fresh observer
 * receives the last stored value as LiveData normally re-delivers it.
 */
class UserViewModel : ViewModel() {
    var bannerData = MutableLiveData<List<BannerModel>>() //首页轮播图
    var messageNotificationData = MutableLiveData<List<MessageNotificationModel>>() //平台通知-消息列表
    var airportCodeModelData = MutableLiveData<List<AirportCodeModel>>() //三字码查询-下拉
    var airportLineModelData = MutableLiveData<List<AirportLineModel>>() //航线查询-下拉
    var selectmaritimeportData = MutableLiveData<List<SeaPortModel>>() //查询海运港口列表
    var selectshipcompanyData = MutableLiveData<List<ShippingCompanyModel>>() //查询船运公司
    var selectrailwaystationData = MutableLiveData<List<RailwayModel>>() //查询火车站
    var selectcountrycodeData = MutableLiveData<List<CountryCodeModel>>() //查询国家
    var selectcouriernameData = MutableLiveData<List<ExpressSearchModel>>() //查询快递公司代码
    var selecttimeData = MutableLiveData<CityTimeModel>() //查询城市时间
    /**
     * Filled by both loginPassword and loginWhether, so one observer gets the reply of either call
     * with no marker of which request produced it.
     */
    var loginInfoData = MutableLiveData<LoginInfoModel>() //用户-登录
    var userInfoData = MutableLiveData<LoginInfoModel>() //用户-信息
    var weChatLoginData = MutableLiveData<String>() //用户-微信登录
    var weChatRegisterData = MutableLiveData<LoginInfoModel>() //用户-封装用户的信息对象
    var selectwalletdetailData = MutableLiveData<List<QueryLogModel>>() //用户-钱包账单
    var selectallData = MutableLiveData<List<SelectTallModel>>() //订单列表
    var checkallData = MutableLiveData<List<MyOrderModel>>() //快递订单-查询
    var carOrderAllData = MutableLiveData<List<CarOrderModel>>() //汽车订单-查询
    var selectrefundorderData = MutableLiveData<List<RefundModel>>() //退款查询
    var addressQueryData = MutableLiveData<List<AddressQueryModel>>() //地址查询
    var evaluateListData = MutableLiveData<List<CarEvaluateModel>>() //获取评价列表
    var invoiceOrderData = MutableLiveData<List<GetInvoiceModel>>() //发票订单
    var invoiceHistoryData = MutableLiveData<List<GetInvoiceHistoryModel>>() //发票历史
    var carTimeTipsData = MutableLiveData<List<CarTipsModel>>() //汽车提示
    var invoiceOrderDetailData = MutableLiveData<List<InvoiceOrderModel>>() //发票详情
    var receiveorSendData = MutableLiveData<List<ReceiveSendModel>>() //地址查询寄件人
    var receiveorSendReceiveData = MutableLiveData<List<ReceiveSendModel>>() //地址查询收件人
    var selectpostcodeData = MutableLiveData<PostCodeModel>() //邮编查询
    /**
     * Fields typed Any hold replies whose content this class never inspects; a new value only
     * shows that the request returned without throwing.
     */
    var passwordgeneralData = MutableLiveData<Any>() //个人-密码修改(通用)
    var userUpdatePayPasswordData = MutableLiveData<Any>() //修改支付密码
    var userForgetPayPasswordData = MutableLiveData<Any>() //发送忘记支付密码短信
    var producesmsData = MutableLiveData<Any>() //发送短信验证码
    var modifyPhoneData = MutableLiveData<Any>() //修改手机号
    var forgetPasswordValideData = MutableLiveData<Any>() //忘记登录密码发送验证手机号
    var registerPasswordValideData = MutableLiveData<Any>() //注册验证手机号
    var userIdentityData = MutableLiveData<Any>() //用户-更改用户身份
    var uploadimpageData = MutableLiveData<Any>() //上传图片
    var selectforanoviceData = MutableLiveData<String>() //入会判断是否是新用户
    var invitforanoviceData = MutableLiveData<String>() //邀请好友及新手成就
    var orderCancelData = MutableLiveData<Any>() //快递订单取消
    var carOrderCancerData = MutableLiveData<Any>() //汽车订单取消
    var invoiceApplyData = MutableLiveData<Any>() //申请发票
    var selcetpriceData = MutableLiveData<Any>() //快递申请加价
    var orderEvaluateData = MutableLiveData<Any>() //快递评价
    var carEvaluateData = MutableLiveData<Any>() //汽车评价
    /**
     * Shared by getPhone, loginByPhone and getPhoneNew, so the three phone lookups overwrite one
     * another here in the order their replies arrive.
     */
    var getPhoneData = MutableLiveData<YMongModel>() //手机号
    var invitationcodeData = MutableLiveData<ShareModel>() //获取邀请码
    var selectwalletData = MutableLiveData<UserWalletModel>() //用户-钱包信息
    var orderDetailIdData = MutableLiveData<OrderDetailModel>() //查看快递订单详情
    var selectstateData = MutableLiveData<CertificationStatusModel>() //查询用户认证
    var personCertificationData = MutableLiveData<CertificationStatusModel>() //用户-保存认证信息
    var carOrderDetailData = MutableLiveData<CarOrderDetailModel>() //汽车订单详情
    var walletInsertData = MutableLiveData<PaySelectModel>() //用户充值
    /**
     * Written by internalExpressPrice and by the eBusinessSmallBag, fba, bulk, trailerfcl, air,
     * shipping, deliver and logistic price methods, so only the most recently completed quote of
     * any of these survives.
     */
    var internalExpressPriceData = MutableLiveData<InternalExpressResponseModel>() //内贸上门取件及送货
    /**
     * Written by every method whose name ends in HousePrice, including internalExpressHousePrice;
     * it is separate from internalExpressPriceData, so a price quote and a house quote can be
     * pending together without clobbering each other.
     */
    var internalExpressHousePrice = MutableLiveData<InternalExpressResponseModel>() //内贸件到头程仓库
    var orderPlaceOrderData = MutableLiveData<InternalExpressResponseModel>() //下单发货
    var applyMonthData = MutableLiveData<Any>() //申请月结账户
    var carrierApplyData = MutableLiveData<Any>() //承运人申请
    /**
     * Also written by passwordModify, so observers of the register result also receive the reply
     * to a password change.
     */
    var userRegisterData = MutableLiveData<Any>() //用户注册
    var addressModifyData = MutableLiveData<Any>() //地址修改
    var addressDeleteData = MutableLiveData<Any>() //地址删除
    var cancelAccountData = MutableLiveData<Any>() //注销账户
    var applyTeamworkData = MutableLiveData<Any>() //提交问卷调查
    var statisticsUpdateData = MutableLiveData<Any>() //统计
    var upUserRegionData = MutableLiveData<Any>() //上传区域
    var spellOrderCommitData = MutableLiveData<OrderCommitModel>() //拼柜特货
    var allAddressQueryData = MutableLiveData<String>() //所有地址邮编查询
    /**
     * Shared by isShareOpen and isShareOpenNew; both replies are plain strings and land in the
     * same field.
     */
    var isShareOpenData = MutableLiveData<String>() //判断是否开启邀请
    var orderCommitData = MutableLiveData<OrderCommitModel>() //贸模块提交订单
    var shareMoneyData = MutableLiveData<ShareMoneyModel>() //汽车邀请
    var addressAddData = MutableLiveData<Any>() //地址添加
    /**
     * Shared by selectexpress and selectexpressDetail, so the two tracking lookups replace each
     * other's result.
     */
    var selectexpresslData = MutableLiveData<LogisticsDataModel>() //查询物流信息
    var bindCidData = MutableLiveData<Any>() //绑定推送id
    var walletWithDrawalData = MutableLiveData<Any>() //用户提现
    var isSetPwdData = MutableLiveData<Any>() //是否设置支付密码
    var setPayPwdData = MutableLiveData<Any>() //设置支付密码
    var updateUserRoleData = MutableLiveData<Any>() //三方登录用户信息更新
    var monthAccountDetailData = MutableLiveData<List<MonthBalanceDetailModel>>() //月结明细
    var carSubmitOrderData = MutableLiveData<FindCarAllDataModel>() //提交汽车订单
    var addressEditData = MutableLiveData<EditAddressModel>() //地址编辑
    /**
     * Written by orderPay and monthOrderPay alike; carOrderPay has its own field below.
     */
    var orderPayData = MutableLiveData<PaySelectModel>() //订单支付
    var carOrderPayData = MutableLiveData<PaySelectModel>() //汽车订单支付
    var goodsTypeData = MutableLiveData<List<GoodsTypeModel>>() // 物品分类
    var carInfoTwoData = MutableLiveData<List<CarInfoTwoModel>>() //用车第一步
    var carInfoThreeData = MutableLiveData<List<CarInfoThreeModel>>() //用车第二步
    var monthAccountData = MutableLiveData<List<MonthAccountModel>>() //月结账户
    /**
     * Holds the list returned by carHistoryAddress for a given userId.
     */
    var carHistoryAddressData = MutableLiveData<List<CarHistoryAddressModel>>()
    /**
     * A list of maps from a string key to a list of strings, exactly as shipperCode receives it;
     * no model class sits in between.
     */
    var shipperCodeData = MutableLiveData<List<Map<String, List<String>>>>() //快递公司
    var expressCreateOrderData = MutableLiveData<ExpressCreateOrderModel>() //快递下单
    var goodsPackListData = MutableLiveData<GoodsPackModel>() //包装方式
    var checkVersionData = MutableLiveData<CheckVersionModel>() //检查版本
    var queryQuestData = MutableLiveData<List<AnswerModel>>() //查询问题
    /**
     * Replies from carSelectPrice keyed by string, each key mapped to its own
     * CarSelectPriceResponseModel.
     */
    var carSelectPriceData = MutableLiveData<Map<String, CarSelectPriceResponseModel>>() //储存价格
    /**
     * Holds the warehouse list returned by selectwarehouse.
     */
    var selectwarehouseData = MutableLiveData<List<WareHouseModel>>()

    //获取首页轮播图
    fun getShuffling() {
        // The block runs as a coroutine bound to this ViewModel; if the request fails, await()
        // throws before the assignment, so bannerData keeps whatever it held before.
        scopeNetLife {
            // Uses a literal path rather than ConstantsActions and sends no parameters; the reply
            // is parsed as a list of BannerModel.
            bannerData.value = Get<List<BannerModel>>("shuffling/user1").await()
        }
    }

    //获取平台通知-消息列表
    fun getMessageNotification() {
        // Same shape as getShuffling: a parameterless GET on a literal path whose list reply
        // replaces the previous message list wholesale.
        scopeNetLife {
            messageNotificationData.value = Get<List<MessageNotificationModel>>("messageNotification/user").await()
        }
    }

    //密码登录
    fun loginPassword(phone: String, password: String,userRole: String) {
        // The login reply goes to loginInfoData, the same field loginWhether fills, so any screen
        // watching it reacts to both flows.
        scopeNetLife {
            loginInfoData.value = Post<LoginInfoModel>(ConstantsActions.loginPassword()) {
                param("phone", phone)// 手机号
                param("password", password)// 登录密码
                // userRole is forwarded as given; no default is supplied when it is empty.
                param("userRole", userRole)
            }.await()//密码登录
        }
    }

    //微信登录
    fun weChatLogin(openid: String){
        scopeNetLife {
            // The reply is kept as a raw String, unlike the other login calls that parse into
            // LoginInfoModel.
            weChatLoginData.value = Post<String>(ConstantsActions.weChatLogin()){
                param("openid",openid)
            }.await()
        }
    }
    //微信注册
    fun weChatRegister(
        openid:String,code:String,password:String,payPassWord:String,secondaryPassword:String,userPhone:String
    ) {
        scopeNetLife {
            // Its own field, separate from loginInfoData, so a WeChat registration does not
            // trigger observers of a password login.
            weChatRegisterData.value =
                Post<LoginInfoModel>(ConstantsActions.weChatRegister()) {
                    param("openid",openid)
                    param("code",code)
                    param("password", password)
                    param("payPassWord", payPassWord)
                    param("secondaryPassword", secondaryPassword)
                    // All six values are sent even when empty; no parameter here is conditional.
                    param("userPhone", userPhone)
                }.await() //微信注册
        }
    }

    //判断是否是新用户
    fun loginWhether(phone: String, uuid: String, uid: String) {
        scopeNetLife {
            // A GET with query parameters whose reply overwrites loginInfoData, the same field the
            // password login uses.
            loginInfoData.value = Get<LoginInfoModel>(ConstantsActions.loginWhether()) {
                param("uuid", uuid)
                // uid is omitted entirely when it is an empty string: uid "" sends only uuid and
                // phone, while uid "42" sends uuid, uid and phone.
                if (uid != "") {
                    param("uid", uid)
                }
                param("phone", phone)
            }.await()//判断是否是新用户
        }
    }

    //查询三字码
    fun selectairportcode(airport: String) {
        // Each call replaces the whole dropdown list; two quick calls both run, and the
        // later-finishing reply is the one kept.
        scopeNetLife {
            airportCodeModelData.value =
                Post<List<AirportCodeModel>>(ConstantsActions.selectairportcode()) {
                    // The search text is sent unchanged under the key airport.
                    param("airport", airport)
                }.await() //查询三字码
        }
    }

    //查询航线
    fun selectairlines(airlines: String) {
        // Same pattern as selectairportcode, against a separate endpoint and field.
        scopeNetLife {
            airportLineModelData.value =
                Post<List<AirportLineModel>>(ConstantsActions.selectairlines()) {
                    param("airlines", airlines)
                }.await() //查询航线
        }
    }

    //查询海运港口
    fun selectmaritimeport(maritimePort:String){
        scopeNetLife {
            // Posts to the port endpoint and parses a list of SeaPortModel.
            selectmaritimeportData.value = Post<List<SeaPortModel>>(ConstantsActions.selectmaritimeport()){
                // The port search text goes under the key airport, the same key the airport-code
                // lookup uses.
                param("airport",maritimePort)
            }.await()
        }
    }
    //船运公司
    fun selectshipcompany(shipCompany:String){
        scopeNetLife {
            // The shipping company lookup also sends its argument under the key airport.
            selectshipcompanyData.value = Post<List<ShippingCompanyModel>>(ConstantsActions.selectshipcompany()){
                param("airport",shipCompany)
            }.await()
        }
    }
    //查询邮编
    fun selectpostcode(postcode: String){
        scopeNetLife {
            // The reply is a single PostCodeModel, not a list, so each lookup fully replaces the
            // previous result.
            selectpostcodeData.value = Post<PostCodeModel>(ConstantsActions.selectpostcode()){
                param("postcode",postcode)
            }.await()
        }
    }
    //火车站
    fun selectrailwaystation(railwayStation:String){
        scopeNetLife {
            // Unlike the port and shipping lookups, the argument goes under its own key,
            // railwayStation.
            selectrailwaystationData.value = Post<List<RailwayModel>>(ConstantsActions.selectrailwaystation()){
                param("railwayStation",railwayStation)
            }.await()
        }
    }

    //查询国家代码
    fun selectcountrycode(countryCode: String) {
        scopeNetLife {
            // The country search text is sent as countryCode and the reply replaces the country
            // list.
            selectcountrycodeData.value =
                Post<List<CountryCodeModel>>(ConstantsActions.selectcountrycode()) {
                    param("countryCode", countryCode)
                }.await() //查询国家代码
        }
    }

    //查询城市时间
    fun selecttime(name: String) {
        scopeNetLife {
            // The city name goes under name; the reply is one CityTimeModel.
            selecttimeData.value = Post<CityTimeModel>(ConstantsActions.selecttime()) {
                param("name", name)
            }.await()//查询城市时间
        }
    }

    //查询快递公司代码
    fun selectcouriername(number: String) {
        scopeNetLife {
            // The tracking number is sent as number; the reply is the list of candidate carrier
            // codes.
            selectcouriernameData.value =
                Post<List<ExpressSearchModel>>(ConstantsActions.selectcouriername()) {
                    param("number", number)
                }.await() //查询快递公司代码
        }
    }

    //个人-密码修改(通用)
    fun passwordgeneral(password: String, newpassword: String, phone: String) {
        scopeNetLife {
            // Sends the current password, the new one and the phone; the reply is stored as Any
            // and never parsed here.
            passwordgeneralData.value = Post<Any>(ConstantsActions.passwordgeneral()) {
                param("password", password)
                param("newpassword", newpassword)
                param("phone", phone)
            }.await() //个人-密码修改(通用)
        }
    }

    //个人-支付密码修改
    fun invitpaymentcode(
        phone: String,
        uuid: String,
        uid: String,
        password: String,
        nwePassword: String
    ) {
        scopeNetLife {
            // The pay-password change reply lands in userUpdatePayPasswordData; uuid is always
            // sent and uid only when non-empty.
            userUpdatePayPasswordData.value = Post<Any>(ConstantsActions.invitpaymentcode()) {
                param("uuid", uuid)
                if (uid != "") {
                    param("uid", uid)
                }
                param("phone", phone)
                param("password", password)
                // The new pay password is sent under the key nwePassword, spelled as the parameter
                // is.
                param("nwePassword", nwePassword)
            }.await()//个人-支付密码修改
        }
    }

    //个人-忘记支付密码发送短信
    fun forgetPaymentcode(
        phone: String,
        uuid: String,
        uid: String,
        password: String,
        name: String,
        number: String
    ) {
        scopeNetLife {
            // Same uid rule as the other calls: uid is dropped when it equals the empty string.
            userForgetPayPasswordData.value = Post<Any>(ConstantsActions.forgetPaymentcode()) {
                param("uuid", uuid)
                if (uid != "") {
                    param("uid", uid)
                }
                param("phone", phone)
                // The password argument is sent under the key nwePassword, not password.
                param("nwePassword", password)
                param("name", name)
                param("number", number)
            }.await()//个人-忘记支付密码发送短信
        }
    }

    //个人-发送短信验证码
    fun producesms(category: String, phone: String) {
        scopeNetLife {
            // category is passed through unchanged alongside phone; this class adds no validation
            // of either.
            producesmsData.value = Post<Any>(ConstantsActions.producesms()) {
                param("category", category)
                param("phone", phone)
            }.await() //个人-发送短信验证码
        }
    }

    //个人-修改手机号
    fun modifyPhone(code: String, phone: String, newphone: String) {
        scopeNetLife {
            // Sends the verification code with the old and new numbers in a single form post.
            modifyPhoneData.value = Post<Any>(ConstantsActions.modifyPhone()) {
                param("code", code)
                param("phone", phone)
                param("newphone", newphone)
            }.await()//个人-修改手机号
        }
    }

    //个人-查询钱包
    fun selectwallet(phone: String, uuid: String, uid: String) {
        scopeNetLife {
            // Unlike most wallet calls, uid is always sent here, even when it is empty.
            selectwalletData.value = Post<UserWalletModel>(ConstantsActions.selectwallet()) {
                param("uid", uid)
                param("phone", phone)
                param("uuid", uuid)
            }.await()//个人-查询钱包
        }
    }

    //查询钱包账单
    fun selectwalletdetail(page: String, uid: String, phone: String, uuid: String) {
        scopeNetLife {
            // The page number is a String and is sent as given, so paging arithmetic happens in
            // the caller.
            selectwalletdetailData.value =
                Post<List<QueryLogModel>>(ConstantsActions.selectwalletdetail()) {
                    param("page", page)
                    param("uuid", uuid)
                    // uid is added only when non-empty, after page and uuid.
                    if (uid != "") {
                        param("uid", uid)
                    }
                    param("phone", phone)
                }.await() //查询钱包账单
        }
    }


    //用户-转发验证码
    fun forgetPasswordValide(code: String, phone: String) {
        scopeNetLife {
            // Posts the SMS code and phone for the forgotten-password flow; the Any reply only
            // marks completion.
            forgetPasswordValideData.value = Post<Any>(ConstantsActions.forgetPasswordValide()) {
                param("code", code)
                param("phone", phone)
            }.await()
        }
    }

    /**
     * The reply goes to userRegisterData rather than a dedicated field, so register and
     * password-change screens share one stream.
     */
    fun passwordModify(password: String, phone: String) {
        scopeNetLife {
            userRegisterData.value = Post<Any>(ConstantsActions.passwordModify()) {
                // The password argument travels under the key newPassword.
                param("newPassword", password)
                param("phone", phone)
            }.await()
        }
    }

    //注册-转发验证码
    fun registerPasswordValide(code: String, phone: String) {
        scopeNetLife {
            // Same request shape as forgetPasswordValide, against the register endpoint, with its
            // own result field.
            registerPasswordValideData.value =
                Post<Any>(ConstantsActions.registerPasswordValide()) {
                    param("code", code)
                    param("phone", phone)
                }.await()
        }
    }

    //个人-身份认证状态,包括个人和企业认证的接口
    fun selectstate(uuid: String, uid: String, phone: String, type: String) {
        scopeNetLife {
            // type is always sent so one endpoint can answer for more than one certification kind;
            // uid follows the empty-string omission rule.
            selectstateData.value =
                Post<CertificationStatusModel>(ConstantsActions.selectstate()) {
                    param("uuid", uuid)
                    if (uid != "") {
                        param("uid", uid)
                    }
                    param("phone", phone)
                    param("type", type)
                }.await() //个人-身份认证状态
        }
    }

    //个人-认证
    fun personCertification(
        uuid: String, uid: String, phone: String, array: String, rzType: String) {
        scopeNetLife {
            // Here uid is sent unconditionally, unlike selectstate, and array is a single String
            // value.
            personCertificationData.value =
                Post<CertificationStatusModel>(ConstantsActions.personCertification()) {
                    param("uuid", uuid)
                    param("phone", phone)
                    param("array", array)
                    param("uid", uid)
                    // rzType is passed through as given; its values are defined by the caller.
                    param("rzType", rzType)
                }.await() //用户-保存认证信息
        }
    }

    //个人-上传身份证转账照片
    fun uploadimpage(path: String) {
        scopeNetLife {
            // Posts a multipart body holding one file part named image and no other fields.
            uploadimpageData.value = Post<Any>(ConstantsActions.uploadimpage()) {
                // File(path) only wraps the path; the file is read when the request is sent, so a
                // path that is not a readable file makes the request fail and uploadimpageData is
                // left unchanged.
                addFile(
                    "image", File(path)
                )
            }.await()//上传身份证转账照片
        }
    }

    //入会判断是否是新用户
    fun selectforanovice(uuid: String, uid: String, phone: String) {
        scopeNetLife {
            // The reply is a plain String stored without parsing.
            selectforanoviceData.value = Post<String>(ConstantsActions.selectforanovice()) {
                param("uuid", uuid)
                if (uid != "") {
                    param("uid", uid)
                }
                param("phone", phone)
            }.await()//入会判断是否是新用户
        }
    }

    //邀请好友及新手成就
    fun invitforanovice(uuid: String, uid: String, phone: String) {
        scopeNetLife {
            // Same parameters and uid rule as selectforanovice, against a different endpoint and
            // field.
            invitforanoviceData.value = Post<String>(ConstantsActions.invitforanovice()) {
                param("uuid", uuid)
                if (uid != "") {
                    param("uid", uid)
                }
                param("phone", phone)
            }.await()//邀请好友及新手成就
        }
    }

    //获取邀请码
    fun invitationcode(uuid: String, uid: String, phone: String) {
        scopeNetLife {
            // The reply is parsed into ShareModel; uid is omitted when empty.
            invitationcodeData.value = Post<ShareModel>(ConstantsActions.invitationcode()) {
                param("uuid", uuid)
                if (uid != "") {
                    param("uid", uid)
                }
                param("phone", phone)
            }.await()
        }
    }

    //查询所有订单
    fun selectall() {
        scopeNetLife {
            // Literal path, no parameters; the list reply replaces selectallData as a whole.
            selectallData.value = Get<List<SelectTallModel>>("show/selectall").await()
        }
    }

    //快递订单-查询
    fun checkall(page: String, uid: String, phone: String, uuid: String, type: String) {
        scopeNetLife {
            // page and type are sent with all three identity fields, and uid is always included
            // even when empty.
            checkallData.value = Post<List<MyOrderModel>>(ConstantsActions.checkall()) {
                param("page", page)
                param("type", type)
                param("uid", uid)
                param("phone", phone)
                param("uuid", uuid)
            }.await()
        }
    }

    //快递订单-取消
    fun orderCancel(phone: String, uuid: String, orderId: String) {
        scopeNetLife {
            // Cancels by orderId with phone and uuid only; no uid is sent.
            orderCancelData.value = Post<Any>(ConstantsActions.orderCancel()) {
                param("orderId", orderId)
                param("phone", phone)
                param("uuid", uuid)
            }.await()//快递订单-取消
        }
    }

    //查看快递订单详情
    fun orderDetailId(phone: String, uuid: String, orderId: String) {
        scopeNetLife {
            // Same three identifiers as orderCancel, but the reply is parsed into
            // OrderDetailModel.
            orderDetailIdData.value = Post<OrderDetailModel>(ConstantsActions.orderDetailId()) {
                param("orderId", orderId)
                param("phone", phone)
                param("uuid", uuid)
            }.await()
        }
    }

    //发送加价请求
    fun selcetprice(
        phone: String,
        uuid: String,
        uid: String,
        describe: String,
        orderId: String,
        type: String
    ) {
        scopeNetLife {
            // Posts the markup request; the reply is kept as Any.
            selcetpriceData.value = Post<Any>(ConstantsActions.selcetprice()) {
                param("orderId", orderId)
                param("phone", phone)
                param("uuid", uuid)
                // The type argument is sent under the key peice.
                param("peice", type)
                param("describe", describe)
                // uid comes last and is added only when non-empty.
                if (uid != "") {
                    param("uid", uid)
                }
            }.await()
        }
    }

    //快递评价
    fun orderEvaluate(
        uuid: String,
        uid: String,
        phone: String,
        evaluateDetail: String,
        evaluateMark: String,
        takeMark: String,
        state: String,
        picturesUrl: String,
        orderId: String
    ) {
        scopeNetLife {
            // The evaluation form is posted as individual fields; picturesUrl is one String, so
            // several images must already be joined by the caller.
            orderEvaluateData.value = Post<Any>(ConstantsActions.orderEvaluate()) {
                param("uuid", uuid)
                // uid is skipped when empty, as elsewhere.
                if (uid != "") {
                    param("uid", uid)
                }
                param("phone", phone)
                param("evaluateDetail", evaluateDetail)
                param("orderId", orderId)
                param("evaluateMark", evaluateMark)
                param("takeMark", takeMark)
                param("state", state)
                param("picturesUrl", picturesUrl)
            }.await()//快递评价
        }
    }


    //退款订单查询
    fun selectrefundorder(page: String, uid: String, phone: String, uuid: String, type: String) {
        scopeNetLife {
            // Refund list paging with page, type and the identity fields; uid is always sent.
            selectrefundorderData.value =
                Post<List<RefundModel>>(ConstantsActions.selectrefundorder()) {
                    param("page", page)
                    param("type", type)
                    param("uid", uid)
                    param("phone", phone)
                    param("uuid", uuid)
                }.await()
        }
    }

    //汽车订单查询
    fun carOrderAll(page: String, uid: String, phone: String, uuid: String, type: String) {
        scopeNetLife {
            // Same parameters as checkall, routed to the car order endpoint and parsed into
            // CarOrderModel.
            carOrderAllData.value = Post<List<CarOrderModel>>(ConstantsActions.carOrderAll()) {
                param("page", page)
                param("type", type)
                param("uid", uid)
                param("phone", phone)
                param("uuid", uuid)
            }.await()
        }
    }

    //查看汽车订单详情
    fun carOrderDetail(phone: String, uuid: String, carOrderId: String) {
        scopeNetLife {
            // Car orders are keyed by carOrderId rather than orderId.
            carOrderDetailData.value = Post<CarOrderDetailModel>(ConstantsActions.carOrderDetail()) {
                param("carOrderId", carOrderId)
                param("phone", phone)
                param("uuid", uuid)
            }.await()
        }
    }

    //汽车订单取消
    fun carOrderCancer(phone: String, uuid: String, carOrderId: String) {
        scopeNetLife {
            // Cancels a car order by carOrderId, with phone and uuid.
            carOrderCancerData.value = Post<Any>(ConstantsActions.carOrderCancer()) {
                param("carOrderId", carOrderId)
                param("phone", phone)
                param("uuid", uuid)
            }.await()
        }
    }

    //地址查询
    fun addressQuery(
        page: String, uid: String, phone: String,
        uuid: String, addressType: String, sendReceive: String) {
        scopeNetLife {
            // Each call replaces the whole address list, so a later page does not append to
            // earlier results here.
            addressQueryData.value = Post<List<AddressQueryModel>>(ConstantsActions.addressQuery()) {
                param("page", page)
                // The addressType argument is sent under the key sendReceive.
                param("sendReceive", addressType)
                // The sendReceive argument is sent under the key type, so the two keys are swapped
                // relative to the parameter names.
                param("type", sendReceive)
                param("uid", uid)
                param("phone", phone)
                param("uuid", uuid)
            }.await()
        }
    }


    //获取评价列表
    fun evaluateList(uid: String, phone: String, uuid: String) {
        scopeNetLife {
            // Sends only the identity fields; the list of evaluations comes back as
            // CarEvaluateModel.
            evaluateListData.value = Post<List<CarEvaluateModel>>(ConstantsActions.evaluateList()) {
                param("uid", uid)
                param("phone", phone)
                param("uuid", uuid)
            }.await()
        }
    }

    //用户充值
    fun walletInsert(uuid: String, uid: String, phone: String, money: String, type: String) {
        scopeNetLife {
            // money and type are sent as Strings; the reply is parsed into PaySelectModel for the
            // payment step.
            walletInsertData.value = Post<PaySelectModel>(ConstantsActions.walletInsert()) {
                param("uuid", uuid)
                param("money", money)
                param("type", type)
                // uid is included only when it is not the empty string.
                if (uid != "") {
                    param("uid", uid)
                }
                param("phone", phone)
            }.await()
        }
    }

    //汽车评价
    fun carEvaluate(
        uuid: String,
        uid: String,
        phone: String,
        evaluateDetail: String,
        evaluateMark: String,
        takeMark: String,
        state: String,
        picturesUrl: String,
        orderId: String
    ) {
        scopeNetLife {
            // Same fields as orderEvaluate posted to the car endpoint; the car order id travels
            // under orderId here, not carOrderId.
            carEvaluateData.value = Post<Any>(ConstantsActions.carEvaluate()) {
                param("uuid", uuid)
                if (uid != "") {
                    param("uid", uid)
                }
                param("phone", phone)
                param("evaluateDetail", evaluateDetail)
                param("orderId", orderId)
                param("evaluateMark", evaluateMark)
                param("takeMark", takeMark)
                param("state", state)
                param("picturesUrl", picturesUrl)
            }.await()//汽车评价
        }
    }

    //发票订单
    fun invoiceOrder(page: String, uid: String, phone: String, uuid: String) {
        scopeNetLife {
            // Invoice-eligible orders by page; uid is always sent.
            invoiceOrderData.value =
                Post<List<GetInvoiceModel>>(ConstantsActions.invoiceOrder()) {
                    param("page", page)
                    param("uid", uid)
                    param("phone", phone)
                    param("uuid", uuid)
                }.await()
        }
    }

    //发票历史
    fun invoiceHistory(page: String, uid: String, phone: String, uuid: String) {
        scopeNetLife {
            // Same request shape as invoiceOrder, parsed into GetInvoiceHistoryModel.
            invoiceHistoryData.value =
                Post<List<GetInvoiceHistoryModel>>(ConstantsActions.invoiceHistory()) {
                    param("page", page)
                    param("uid", uid)
                    param("phone", phone)
                    param("uuid", uuid)
                }.await() //发票历史
        }
    }

    /**
     * Fetches the lines of one invoice by orderInvoiceId; the reply is a list, even when it holds
     * a single entry.
     */
    fun invoiceOrderDetail(orderInvoiceId: String, uid: String, phone: String, uuid: String) {
        scopeNetLife {
            invoiceOrderDetailData.value =
                Post<List<InvoiceOrderModel>>(ConstantsActions.invoiceOrderDetail()) {
                    param("orderInvoiceId", orderInvoiceId)
                    param("uid", uid)
                    param("phone", phone)
                    param("uuid", uuid)
                }.await() //发票详情
        }
    }

    //申请发票
    fun invoiceApply(phone: String, uuid: String, uid: String, invoiceApplyModel: InvoiceApplyModel) {
        scopeNetLife {
            // Posts the invoice application; uid follows the empty-string rule.
            invoiceApplyData.value =
                Post<Any>(ConstantsActions.invoiceApply()) {
                    param("uuid", uuid)
                    if (uid != "") {
                        param("uid", uid)
                    }
                    param("phone", phone)
                    // The whole InvoiceApplyModel goes in as one parameter named invoice.
                    param("invoice", invoiceApplyModel)
                }.await()
        }
    }
    //申请月结账户
    fun applyMonth(phone: String, userPhone: String, uuid: String, uid: String,
                   address: String, companyName: String,longitude:String,
                   latitude:String, name:String){
        scopeNetLife {
            // Applies for a monthly account; the reply is kept as Any.
            applyMonthData.value =
                Post<Any>(ConstantsActions.applyMonth()) {
                    param("uuid", uuid)
                    if (uid != "") {
                        param("uid", uid)
                    }
                    param("phone", phone)
                    param("userPhone", userPhone)
                    param("address", address)
                    param("companyName", companyName)
                    // The name argument is sent as harvestLocation, paired with the two coordinate
                    // fields.
                    param("harvestLocation", name)
                    // Latitude and longitude are Strings and are sent unparsed.
                    param("harvestAddressLatitude", latitude)
                    param("harvestAddressLongitude", longitude)
                }.await()
        }
    }

    //承运人信息
    fun carrierApply(phone: String, uuid: String, uid: String, model: CarrierApplyModel) {
        scopeNetLife {
            // The carrier details go as one CarrierApplyModel under the key carrier.
            carrierApplyData.value =
                Post<Any>(ConstantsActions.carrierApply()) {
                    param("uuid", uuid)
                    if (uid != "") {
                        param("uid", uid)
                    }
                    param("phone", phone)
                    param("carrier",model)
                }.await()
        }
    }

    //用户注册
    fun userRegister(
        password: String, phone: String, province: String, city: String, area: String,
        enterprise: String, invitationCode: String, name: String, zfPassword: String, userRole: String ) {
        scopeNetLife {
            // All ten fields are always sent, including invitationCode when it is empty.
            userRegisterData.value =
                Post<Any>(ConstantsActions.userRegister()) {
                    param("password", password)
                    param("phone", phone)
                    param("province", province)
                    param("city", city)
                    param("area", area)
                    param("enterprise", enterprise)
                    param("invitationCode", invitationCode)
                    // The name argument is sent under realityName.
                    param("realityName", name)
                    param("zfPassword", zfPassword)
                    param("userRole", userRole)
                }.await() //用户注册
        }
    }

    //地址编辑
    fun addressEdit(phone: String, uuid: String, id: String) {
        scopeNetLife {
            // Fetches one address by id; the reply feeds the edit form as EditAddressModel.
            addressEditData.value =
                Post<EditAddressModel>(ConstantsActions.addressEdit()) {
                    param("id", id)
                    param("phone", phone)
                    param("uuid", uuid)
                }.await()
        }
    }
    //地址修改
    fun addressModify(phone: String, uuid: String, model: EditAddressModel) {
        scopeNetLife {
            // Posts the edited EditAddressModel under editAddress, with phone and uuid.
            addressModifyData.value =
                Post<Any>(ConstantsActions.addressModify()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("editAddress", model)
                }.await()
        }
    }
    //地址添加
    fun addressAdd(phone: String, uuid: String,uid: String, model: AddressAddModel) {
        scopeNetLife {
            // Unlike the edit and delete calls, add sends uid, and always, even when empty.
            addressAddData.value =
                Post<Any>(ConstantsActions.addressAdd()) {
                    param("uuid", uuid)
                    param("uid",uid)
                    param("phone", phone)
                    param("addressAdd", model)
                }.await()
        }
    }
    //地址删除
    fun addressDelete(phone: String, uuid: String, model: EditAddressModel) {
        scopeNetLife {
            // Delete posts the same EditAddressModel under the same key editAddress as
            // addressModify, only to a different endpoint.
            addressDeleteData.value =
                Post<Any>(ConstantsActions.addressDelete()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("editAddress", model)
                }.await()
        }
    }

    //查询寄件人
    fun receiveorSend(key: String, addressType: String, sendReceive: String) {
        scopeNetLife {
            // The sender search writes receiveorSendData; the key mapping swaps addressType into
            // sendReceive and sendReceive into type, as addressQuery does.
            receiveorSendData.value =
                Post<List<ReceiveSendModel>>(ConstantsActions.receiveorSend()) {
                    param("key", key)
                    param("sendReceive", addressType)
                    param("type", sendReceive)
                }.await()
        }
    }
    //查询收件人
    fun receiveorSendReceive(key: String, addressType: String, sendReceive: String) {
        scopeNetLife {
            // Same endpoint and parameters as receiveorSend but a separate field, so sender and
            // recipient lookups can run side by side without overwriting each other.
            receiveorSendReceiveData.value =
                Post<List<ReceiveSendModel>>(ConstantsActions.receiveorSend()) {
                    param("key", key)
                    param("sendReceive", addressType)
                    param("type", sendReceive)
                }.await()
        }
    }

    //订单支付
    fun orderPay(phone: String, uuid: String, uid: String,envelope:Int, orderId: String, password: String,type: String) {
        scopeNetLife {
            // Writes orderPayData, which monthOrderPay also fills.
            orderPayData.value =
                Post<PaySelectModel>(ConstantsActions.orderPay()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("uid", uid)
                    // The Int envelope is sent as reduceRed.
                    param("reduceRed", envelope)
                    param("orderId", orderId)
                    // The password argument is sent as payType, and the type argument on the next
                    // line as factoryOrderNumber.
                    param("payType", password)
                    param("factoryOrderNumber", type)
                }.await()
        }
    }

    //汽车订单支付
    fun carOrderPay(phone: String, uuid: String,uid: String, envelope: Int, orderId: String, password: String,type: String) {
        scopeNetLife {
            // Identical key mapping to orderPay, but the reply goes to carOrderPayData, so car and
            // parcel payments are observed apart.
            carOrderPayData.value =
                Post<PaySelectModel>(ConstantsActions.carOrderPay()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("uid",uid)
                    param("reduceRed",envelope)
                    param("orderId", orderId)
                    param("payType", password)
                    param("factoryOrderNumber", type)
                }.await()
        }
    }

    //统计
    fun statisticsUpdate() {
        // Posts to a literal path with an empty parameter block, so the request carries no form
        // fields.
        scopeNetLife {
            statisticsUpdateData.value =
                Post<Any>("statistics/update") {
                }.await()
        }
    }

    //上传区域
    fun upUserRegion(harvestLocation: String) {
        // Sends only harvestLocation; the Any reply marks completion.
        scopeNetLife {
            upUserRegionData.value =
                Post<Any>(ConstantsActions.upUserRegion()) {
                    param("harvestLocation", harvestLocation)
                }.await()
        }
    }

    //物品分类
    fun goodsType() {
        // Literal path, no parameters; the category list replaces goodsTypeData.
        scopeNetLife {
            goodsTypeData.value = Get<List<GoodsTypeModel>>("articles/query").await()
        }
    }

    //内贸上门取件及送货
    fun internalExpressPrice(phone: String, uuid: String, model: InternalExpressRequestModel) {
        scopeNetLife {
            // The quote model goes as one parameter named hairGoods, and the reply is parsed into
            // InternalExpressResponseModel.
            internalExpressPriceData.value =
                Post<InternalExpressResponseModel>(ConstantsActions.internalExpressPrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }

    //内贸到头程仓库
    fun internalExpressHousePrice(phone: String, uuid: String, model: InternalExpressRequestModel) {
        scopeNetLife {
            // Same request as internalExpressPrice to the house endpoint, written to the separate
            // house field.
            internalExpressHousePrice.value =
                Post<InternalExpressResponseModel>(ConstantsActions.internalExpressHousePrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }

    //查询仓库
    fun selectwarehouse(businessId: String,type: String,key: String) {
        scopeNetLife {
            // businessId, key and type are all sent as given, even when empty.
            selectwarehouseData.value =
                Post<List<WareHouseModel>>(ConstantsActions.selectwarehouse()) {
                    param("businessId", businessId)
                    param("key", key)
                    param("type", type)
                }.await()
        }
    }

    //贸模块提交订单
    fun orderCommit(phone: String, uuid: String, uid: String, model: OrderCommitRequestModel) {
        scopeNetLife {
            // The order model travels under order; uid is always sent.
            orderCommitData.value = Post<OrderCommitModel>(ConstantsActions.orderCommit()) {
                param("phone", phone)
                param("uuid", uuid)
                param("uid", uid)
                param("order", model)
            }.await()
        }
    }

    //拼柜特贷
    fun spellOrderCommit(phone: String, uuid: String, uid: String, model: OrderCommitRequestModel) {
        scopeNetLife {
            // Same parameters and reply type as orderCommit, against the consolidated-container
            // endpoint and written to its own field.
            spellOrderCommitData.value = Post<OrderCommitModel>(ConstantsActions.spellOrderCommit()) {
                param("phone", phone)
                param("uuid", uuid)
                param("uid", uid)
                param("order", model)
            }.await()
        }
    }

    //电子商务-小件到仓
    fun eBusinessSmallBagPrice(phone: String, uuid: String, model: InternalExpressRequestModel) {
        scopeNetLife {
            // Writes internalExpressPriceData, the field shared by all price quotes, so a pending
            // quote from another method can overwrite this result.
            internalExpressPriceData.value =
                Post<InternalExpressResponseModel>(ConstantsActions.eBusinessSmallBagPrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }
    //电子商务-小件到仓
    fun eBusinessSmallBagHousePrice(phone: String, uuid: String, model: InternalExpressRequestModel) {
        scopeNetLife {
            // The house variant writes internalExpressHousePrice, shared by all methods ending in
            // HousePrice.
            internalExpressHousePrice.value =
                Post<InternalExpressResponseModel>(ConstantsActions.eBusinessSmallBagHousePrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }

    //fba
    fun fbaPrice(phone: String, uuid: String, model: InternalExpressRequestModel){
        scopeNetLife {
            // Same hairGoods request as the other quotes; only the endpoint differs.
            internalExpressPriceData.value =
                Post<InternalExpressResponseModel>(ConstantsActions.fbaPrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }
    //fba
    fun fbaHousePrice(phone: String, uuid: String, model: InternalExpressRequestModel){
        scopeNetLife {
            // House-price counterpart of fbaPrice, written to the shared house field.
            internalExpressHousePrice.value =
                Post<InternalExpressResponseModel>(ConstantsActions.fbaHousePrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }

    //整柜
    fun bulkPrice(phone: String, uuid: String, model: InternalExpressRequestModel){
        scopeNetLife {
            // Full-container quote written to the shared price field.
            internalExpressPriceData.value =
                Post<InternalExpressResponseModel>(ConstantsActions.bulkPrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }
    //整柜
    fun bulkHousePrice(phone: String, uuid: String, model: InternalExpressRequestModel){
        scopeNetLife {
            // Full-container house quote written to the shared house field.
            internalExpressHousePrice.value =
                Post<InternalExpressResponseModel>(ConstantsActions.bulkHousePrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }

    //卡车整柜
    fun trailerfclPrice(phone: String, uuid: String, model: InternalExpressRequestModel){
        scopeNetLife {
            // Truck full-container quote, sharing internalExpressPriceData with the other quotes.
            internalExpressPriceData.value =
                Post<InternalExpressResponseModel>(ConstantsActions.trailerfclPrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }
    //卡车整柜
    fun trailerfclHousePrice(phone: String, uuid: String, model: InternalExpressRequestModel){
        scopeNetLife {
            // House variant of trailerfclPrice; the reply replaces any earlier house quote.
            internalExpressHousePrice.value =
                Post<InternalExpressResponseModel>(ConstantsActions.trailerfclHousePrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }

    //下单发货
    fun orderPlaceOrder(phone: String, uuid: String, model: InternalExpressRequestModel) {
        scopeNetLife {
            // Uses the same request and reply types as the quotes but its own field, so placing an
            // order does not disturb displayed prices.
            orderPlaceOrderData.value =
                Post<InternalExpressResponseModel>(ConstantsActions.orderPlaceOrder()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }

    //空运
    fun airPrice(phone: String, uuid: String, model: InternalExpressRequestModel) {
        scopeNetLife {
            // Air freight quote; there is no house variant, so only internalExpressPriceData
            // changes.
            internalExpressPriceData.value =
                Post<InternalExpressResponseModel>(ConstantsActions.airPrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }

    //海运
    fun shippingPrice(phone: String, uuid: String, model: InternalExpressRequestModel){
        scopeNetLife {
            // Sea freight quote, again written only to the shared price field.
            internalExpressPriceData.value =
                Post<InternalExpressResponseModel>(ConstantsActions.shippingPrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }
    //专线物流渠道计算
    fun deliverPrice(phone: String, uuid: String, model: InternalExpressRequestModel){
        scopeNetLife {
            // Dedicated-line channel quote sharing the price field with every other quote.
            internalExpressPriceData.value =
                Post<InternalExpressResponseModel>(ConstantsActions.deliverPrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }
    //时效物流渠道计算
    fun logisticPrice(phone: String, uuid: String, model: InternalExpressRequestModel){
        scopeNetLife {
            // Time-based channel quote; when several quote methods run together, the last reply to
            // arrive is the one observers see.
            internalExpressPriceData.value =
                Post<InternalExpressResponseModel>(ConstantsActions.logisticPrice()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("hairGoods", model)
                }.await()
        }
    }

    //查询快递公司
    fun shipperCode() {
        scopeNetLife {
            // A parameterless GET on a literal path; the nested list-of-maps reply is stored
            // without conversion.
            shipperCodeData.value =
                Get<List<Map<String, List<String>>>>("express/queryshippercode").await()
        }
    }

    //快递下单
    fun expressCreateOrder(phone: String, uuid: String, model: DomesticExpressModel) {
        scopeNetLife {
            // Posts the DomesticExpressModel under the key model; the reply is parsed into
            // ExpressCreateOrderModel.
            expressCreateOrderData.value =
                Post<ExpressCreateOrderModel>(ConstantsActions.expressCreateOrder()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("model", model)
                }.await()
        }
    }

    //用车第一步
    fun carInfoTwo() {
        scopeNetLife {
            // Literal path, no parameters; the first-step vehicle list replaces carInfoTwoData.
            carInfoTwoData.value = Get<List<CarInfoTwoModel>>("car/information/two/new").await()
        }
    }

    //用车第二步
    fun carInfoThree(length: String) {
        scopeNetLife {
            // length is pasted into the query string as is, without encoding: length "4.2"
            // requests car/information/two/three?length=4.2.
            carInfoThreeData.value =
                Get<List<CarInfoThreeModel>>("car/information/two/three?length=$length").await()
        }
    }

    //包装方式
    fun goodsPackList() {
        scopeNetLife {
            // Single GET whose reply is one GoodsPackModel rather than a list.
            goodsPackListData.value = Get<GoodsPackModel>("car/goodsPackList").await()
        }
    }

    //获取筛选价格
    fun carSelectPrice(model: CarSelectPriceRequestModel) {
        scopeNetLife {
            // The request model goes as the JSON body; the reply is a map from string keys to
            // price models.
            carSelectPriceData.value =
                Post<Map<String, CarSelectPriceResponseModel>>(ConstantsActions.carSelectPrice(), block = CarSelectPriceBlock(model)).await()
        }
    }

    //提交订单
    fun carSubmitOrder(phone: String, uuid: String, model: CarSubmitOrderModel) {
        scopeNetLife {
            // The order goes as the JSON body with phone and uuid headers; the whole reply is
            // parsed into FindCarAllDataModel.
            carSubmitOrderData.value =
                Post<FindCarAllDataModel>(ConstantsActions.carSubmitOrder(), block = CarSubmitOrderBlock(phone, uuid, model)).await()
        }
    }

    //用户提现
    fun walletWithDrawal(
        phone: String,
        uuid: String,
        uid: String,
        name: String,
        money: String,
        account: String,
        payPassWord:String) {
        scopeNetLife {
            // Withdrawal reply is kept as Any; uid is always sent.
            walletWithDrawalData.value =
                Post<Any>(ConstantsActions.walletWithDrawal()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("uid", uid)
                    // The account argument is sent as openBankAccount, and payPassWord travels
                    // under password.
                    param("openBankAccount", account)
                    param("name", name)
                    param("money", money)
                    param("password", payPassWord)
                }.await()
        }
    }

    //是否设置支付密码
    fun isSetPwd(phone: String, uuid: String, uid: String) {
        scopeNetLife {
            // Only the identity fields are sent; the Any reply is the whole answer, unparsed.
            isSetPwdData.value =
                Post<Any>(ConstantsActions.isSetPwd()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("uid", uid)
                }.await()
        }
    }

    //设置支付密码
    fun setPayPwd(phone: String, uuid: String,
                  uid: String,
                  password: String,
                  nwePassword: String,
                  verificationCode: String) {
        scopeNetLife {
            // Sends the two password values and the SMS code; nwePassword keeps the spelling of
            // the parameter.
            setPayPwdData.value =
                Post<Any>(ConstantsActions.setPayPwd()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("uid", uid)
                    param("password", password)
                    param("nwePassword", nwePassword)
                    param("verificationCode", verificationCode)
                }.await()
        }
    }

    //实时查询物流信息接口（即时查询）
    fun selectexpress(number: String, orderId: String, phone: String, token: String, uuid: String) {
        scopeNetLife {
            // Sends number, orderId, phone and uuid; the reply is parsed into LogisticsDataModel
            // and shares its field with selectexpressDetail.
            selectexpresslData.value = Post<LogisticsDataModel>(ConstantsActions.selectexpress()) {
                param("number", number)
                param("orderId", orderId)
                param("phone", phone)
                param("uuid", uuid)
            }.await()
        }
    }
    //获取手机号(一键登录)
    fun getPhone(YMtoken: String) {
        scopeNetLife {
            // userRole comes from ConstantsVal.getBoss(), not from the caller, and the token is
            // sent as ymToken.
            getPhoneData.value = Post<YMongModel>(ConstantsActions.getPhone()) {
                param("ymToken", YMtoken)
                param("userRole", ConstantsVal.getBoss())
            }.await()
        }
    }
    //使用新接口中的获取手机号进行修改
    fun loginByPhone(userPhone: String) {
        scopeNetLife{
            // Same userRole source as getPhone; the phone number goes under phone and the reply
            // overwrites getPhoneData.
            getPhoneData.value = Post<YMongModel>(ConstantsActions.loginByPhone()){
                param("phone",userPhone)
                param("userRole",ConstantsVal.getBoss())
            }.await()
        }
    }

    //使用新接口中的获取手机号进行修改
    fun getPhoneNew(YMtoken: String) {
        scopeNetLife{
            // Same parameters as getPhone against the getPhoneNew endpoint, writing the same
            // field.
            getPhoneData.value = Post<YMongModel>(ConstantsActions.getPhoneNew()){
                param("ymToken",YMtoken)
                param("userRole",ConstantsVal.getBoss())
            }.await()
        }
    }


    //汽车提示
    fun carTimeTips(userId: String) {
        scopeNetLife {
            // Sends only userId; the tips list replaces carTimeTipsData.
            carTimeTipsData.value =
                Post<List<CarTipsModel>>(ConstantsActions.carTimeTips()) {
                    param("userId", userId)
                }.await()
        }
    }

    //绑定推送id
    fun bindCid(userId: String, cid: String) {
        // The request is skipped when either value is empty: userId "7" with cid "" sends nothing
        // and bindCidData stays as it was.
        if (cid != "" && userId != "") {
            scopeNetLife {
                bindCidData.value =
                    Post<Any>(ConstantsActions.bindCid()) {
                        param("userId", userId)
                        param("cid", cid)
                    }.await()
            }
        }
    }

    //检查版本
    fun checkVersion() {
        // The path comes from ConstantsVal, not ConstantsActions, and no parameters are added.
        scopeNetLife {
            checkVersionData.value =
                Get<CheckVersionModel>(ConstantsVal.checkVersion()).await()
        }
    }

    //首次下汽车订单时的历史地址
    fun carHistoryAddress(userId: String) {
        scopeNetLife {
            // Sends only userId; the reply fills carHistoryAddressData.
            carHistoryAddressData.value =
                Post<List<CarHistoryAddressModel>>(ConstantsActions.carHistoryAddress()) {
                    param("userId", userId)
                }.await()
        }
    }

    //月结账户
    fun monthAccount(phone: String, uuid: String, uid: String) {
        scopeNetLife {
            // Lists monthly accounts for the identity fields; uid is always sent.
            monthAccountData.value =
                Post<List<MonthAccountModel>>(ConstantsActions.monthAccount()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("uid", uid)
                }.await()
        }
    }

    //查询月结详情
    fun monthAccountDetail(phone: String, uuid: String, uid: String, monthlyId: String) {
        scopeNetLife {
            // Adds monthlyId to the identity fields to fetch one account's detail list.
            monthAccountDetailData.value =
                Post<List<MonthBalanceDetailModel>>(ConstantsActions.monthAccountDetail()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("uid", uid)
                    param("monthlyId", monthlyId)
                }.await()
        }
    }

    //月结订单支付
    fun monthOrderPay(phone: String, uuid: String, uid: String, monthlyId: String,type:String) {
        scopeNetLife {
            // Writes orderPayData, the same field orderPay fills; this request sends neither
            // payType nor reduceRed.
            orderPayData.value =
                Post<PaySelectModel>(ConstantsActions.monthOrderPay()) {
                    param("phone", phone)
                    param("uuid", uuid)
                    param("uid", uid)
                    param("monthlyId", monthlyId)
                    // The type argument goes as factoryOrderNumber, as in orderPay.
                    param("factoryOrderNumber",type)
                }.await()
        }
    }

    //轨迹查询
    fun selectexpressDetail(number: String, code: String, name: String) {
        scopeNetLife {
            // Track lookup by number and carrier; its reply replaces whatever selectexpress
            // stored.
            selectexpresslData.value =
                Post<LogisticsDataModel>(ConstantsActions.selectexpressDetail()) {
                    // code is sent as shippingCompanyCode and name as shippingCompanyName.
                    param("shippingCompanyCode", code)
                    param("number", number)
                    param("shippingCompanyName", name)
                }.await() //轨迹查询
        }
    }

    //注销账户
    fun cancelAccount(phone: String, uuid: String, uid: String) {
        scopeNetLife {
            // Sends phone, uuid and uid; the reply is kept as Any.
            cancelAccountData.value = Post<Any>(ConstantsActions.cancelAccount()) {
                param("phone", phone)
                param("uuid", uuid)
                param("uid", uid)
            }.await() //注销账户
        }
    }

    //所有地址邮编查询
    fun allAddressQuery() {
        scopeNetLife {
            // Literal-path GET kept as a raw String reply.
            allAddressQueryData.value =
                Get<String>("backstage/address/query").await()
        }
    }

    //判断是否开启邀请
    fun isShareOpen() {
        scopeNetLife {
            // Literal-path GET; the String reply shares isShareOpenData with isShareOpenNew.
            isShareOpenData.value =
                Get<String>("is/share").await()
        }
    }

    //是否开启快递邀请新版
    fun isShareOpenNew(type: String) {
        scopeNetLife{
            // The type argument is sent as shareType, and the reply overwrites isShareOpenData.
            isShareOpenData.value =
               Post<String>(ConstantsActions.isShareOpen()){
                   param("shareType",type)
               }.await()
        }
    }
    //汽车邀请
    fun shareMoney(carOrderId: String) {
        scopeNetLife {
            // Sends only carOrderId; the reply is parsed into ShareMoneyModel.
            shareMoneyData.value =
                Post<ShareMoneyModel>(ConstantsActions.shareMoney()) {
                    param("carOrderId", carOrderId)
                }.await()
        }
    }

    //查询问题
    fun queryQuest(type: String) {
        scopeNetLife {
            // The type argument is sent as questionnaireType; the reply is the list of
            // AnswerModel.
            queryQuestData.value =
                Post<List<AnswerModel>>(ConstantsActions.queryQuest()) {
                    param("questionnaireType", type)
                }.await()
        }
    }

    //用户-提交问卷调查
    fun applyTeamwork(model: AnswerQuestModel, questionnaireDetail: String) {
        scopeNetLife {
            // The answer model goes under query and questionnaireDetail is sent as a separate
            // String.
            applyTeamworkData.value =
                Post<Any>(ConstantsActions.applyTeamwork()) {
                    param("query", model)
                    param("questionnaireDetail", questionnaireDetail)
                }.await()
        }
    }

    //物流商统计-分享
    fun logisticsShare(orderId: String) {
        scopeNetLife {
            // The reply is awaited but stored nowhere, so this ViewModel gives callers no signal
            // that the share was recorded.
            Post<Any>(ConstantsActions.logisticsShare()) {
                param("orderId", orderId)
            }.await()
        }
    }

    //三方登录用户信息更新
    fun updateUserRole(phone: String, uuid: String, uid: String, userRole: String) {
        scopeNetLife {
            // Sends uid, userRole, phone and uuid, all unconditionally; the reply is kept as Any.
            updateUserRoleData.value =
                Post<Any>(ConstantsActions.updateUserRole()) {
                    param("uid", uid)
                    param("userRole", userRole)
                    param("phone", phone)
                    param("uuid", uuid)
                }.await()
        }
    }
}
