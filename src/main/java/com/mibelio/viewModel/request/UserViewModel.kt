/*
 * Exposes account, address, wallet, pricing, coupon and logistics server calls to screens as
 * observable state. Each action wraps one UserRepository call in a lambda. It passes that lambda
 * to launchVmList or launchVmRequest together with a MutableLiveData of VmState, so screens start
 * an action and then watch its paired LiveData instead of reading a return value. A single lazily
 * created repository serves every action. Some holders are public properties; others are private
 * and reached through getter functions that return the same instance. A few holders are written by
 * more than one action, so their observers see whichever call finished last.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.ext.launchVmRequest
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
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

class UserViewModel : BaseViewModel() {

    /**
     * Created on the first action that touches it, then reused by every later action of this
     * ViewModel instance.
     */
    private val user: UserRepository by lazy { UserRepository() }
    /**
     * Each type argument matches what the paired repository call yields; Any marks holders whose
     * observers only care whether the call succeeded.
     */
    val getCysCarrierData = MutableLiveData<VmState<CarrierCysModel>>()
    val commitCysCarrierData = MutableLiveData<VmState<Any>>()
    val getHhrCarrierData = MutableLiveData<VmState<CarrierHhrModel>>()
    val commitHhrCarrierData = MutableLiveData<VmState<Any>>()

    /**
     * These account holders each belong to exactly one action below, so observing one never
     * reports another action's result.
     */
    val userRegisterData = MutableLiveData<VmState<Any>>()
    val commonSendSmsData = MutableLiveData<VmState<Any>>()
    val userLoginData = MutableLiveData<VmState<LoginResponseModel>>()
    val forgetPasswordData = MutableLiveData<VmState<Any>>()
    val userInfoData = MutableLiveData<VmState<LoginResponseModel>>()
    val queryUserAuthData = MutableLiveData<VmState<UserAuthResponseModel>>()
    val queryAgentAuthData = MutableLiveData<VmState<CompanyAuthResponseModel>>()
    val cardAuthData = MutableLiveData<VmState<Any>>()
    val companyAuthData = MutableLiveData<VmState<Any>>()
    val monthlyApplyData = MutableLiveData<VmState<Any>>()
    val userLogoutData = MutableLiveData<VmState<Any>>()

    /**
     * The two pay password actions keep separate holders, so a screen watching a change through
     * the old password is not notified by a reset through SMS.
     */
    val checkVersionData = MutableLiveData<VmState<CheckVersionModel>>()
    val updatePayPwdData = MutableLiveData<VmState<Any>>()
    val forgetPayPwdData = MutableLiveData<VmState<Any>>()

    /**
     * These holders belong to the older address actions; the private ...New holders further down
     * are fed by a different set of repository calls and never receive these results.
     */
    val addAddressData = MutableLiveData<VmState<Any>>()
    val getAddressListData = MutableLiveData<VmState<List<AddressListResponseModel>>>()
    val deleteAddressData = MutableLiveData<VmState<Any>>()
    val getAddressDetailData = MutableLiveData<VmState<EditAddressResponseModel>>()
    val editAddressData = MutableLiveData<VmState<Any>>()
    val getPositionCodeData = MutableLiveData<VmState<CityCodeResponseModel>>()

    /**
     * walletRechargeData is filled both by walletRecharge and by orderPay, so a screen that starts
     * both must tell the two results apart itself.
     */
    val walletInfoData = MutableLiveData<VmState<WalletInfoResponseModel>>()
    val walletRechargeData = MutableLiveData<VmState<PaySelectModel>>()
    val billListData = MutableLiveData<VmState<BillListResponseModel>>()
    val accountListData = MutableLiveData<VmState<BillListResponseModel>>()

    /**
     * Start and end area searches call the same user.queryArea, but each has its own holder, so a
     * result for one side never reaches the other side's observer.
     */
    @get:JvmName("queryAreaStartData") val queryAreaStartData = MutableLiveData<VmState<List<QueryAreaResponseModel>>>()
    fun getQueryAreaStartData() = queryAreaStartData
    val queryAreaEndData = MutableLiveData<VmState<List<QueryAreaResponseModel>>>()
    val queryWarehouseData = MutableLiveData<VmState<List<WareHouseEndResponseModel>>>()
    val queryWarehouseKeyData = MutableLiveData<VmState<List<WareHouseKeyResponseModel>>>()

    /**
     * From here on every holder is private, and screens reach it only through a get...Data
     * function that returns this very instance; observing the returned object therefore sees every
     * later state of the paired action.
     */
    @get:JvmName("addEditAddressNewData") val addEditAddressNewData = MutableLiveData<VmState<Any>>()
    @get:JvmName("getAllAddressData") val getAllAddressData = MutableLiveData<VmState<MyAddressAllResponseModel>>()
    @get:JvmName("deleteAddressNewData") val deleteAddressNewData = MutableLiveData<VmState<Any>>()
    @get:JvmName("getAddressDetailNewData") val getAddressDetailNewData = MutableLiveData<VmState<EditAddressNewResponseModel>>()


    /**
     * Each price query type has its own holder and getter, so domestic, warehouse and air quotes
     * can be requested side by side without overwriting one another.
     */
    @get:JvmName("domesticLogisticsQueryData") val domesticLogisticsQueryData =
        MutableLiveData<VmState<DomesticLogisticsPriceResponseModel>>()
    @get:JvmName("wareHousePriceQueryData") val wareHousePriceQueryData = MutableLiveData<VmState<WareHousePriceResponseModel>>()
    private val airPriceQueryData = MutableLiveData<VmState<AirPriceResponseModel>>()
    @get:JvmName("checkMonthApplyData") val checkMonthApplyData = MutableLiveData<VmState<MonthApplyResponseModel>>()
    @get:JvmName("isHavePayPwdLiveData") val isHavePayPwdData = MutableLiveData<VmState<Any>>()
    @get:JvmName("addPayPwdData") val addPayPwdData = MutableLiveData<VmState<Any>>()
    @get:JvmName("withdrawalApplyData") val withdrawalApplyData = MutableLiveData<VmState<Any>>()
    /**
     * This holder is filled by three different logistics detail actions; see getLogisticsDetail.
     */
    @get:JvmName("getLogisticsDetailData") val getLogisticsDetailData = MutableLiveData<VmState<LogisticsDetailResponseModel>>()

    /**
     * addRegion, the evaluation list and the two bind actions each own one of these holders, and
     * each has a matching getter below.
     */
    private val addRegionData = MutableLiveData<VmState<Any>>()
    @get:JvmName("carEvaluateListData") val carEvaluateListData = MutableLiveData<VmState<CarEvaluateResponseModel>>()
    @get:JvmName("getBindInfoData") val getBindInfoData = MutableLiveData<VmState<WithDrawalInfoResponseModel>>()
    @get:JvmName("bindZfbData") val bindZfbData = MutableLiveData<VmState<Any>>()
    @get:JvmName("bindWxData") val bindWxData = MutableLiveData<VmState<Any>>()

    @get:JvmName("freezingDetailData") val freezingDetailData = MutableLiveData<VmState<FreezeDetailResponseModel>>()

    /**
     * The monthly list, its per-month detail and its payment are three separate holders, linked
     * only by the monthlyId a screen passes between them.
     */
    @get:JvmName("monthAccountData") val monthAccountData = MutableLiveData<VmState<List<MonthAccountModel>>>()
    @get:JvmName("monthAccountDetailData") val monthAccountDetailData = MutableLiveData<VmState<List<MonthBalanceDetailModel>>>()
    @get:JvmName("monthOrderPayData") val monthOrderPayData = MutableLiveData<VmState<PaySelectModel>>()

    /**
     * Usable and disabled coupon pages land in different holders, so switching tabs does not mix
     * the two lists.
     */
    @get:JvmName("myCouponListData") val myCouponListData = MutableLiveData<VmState<MyCouponListResponseModel>>()
    @get:JvmName("getDisabledCouponListData") val getDisabledCouponListData = MutableLiveData<VmState<DisabledCouponListResponseModel>>()

    @get:JvmName("userGiftByCouponData") val userGiftByCouponData = MutableLiveData<VmState<Any>>()
    @get:JvmName("cancelGiftCouponData") val cancelGiftCouponData = MutableLiveData<VmState<Any>>()

    /**
     * This private property and the public function getShareData(type) share a name. Inside that
     * function the bare name resolves to this property, and outside callers observe it through
     * getGetShareData.
     */
    @get:JvmName("getShareData") val getShareData = MutableLiveData<VmState<ShareDescResponseModel>>()

    /**
     * Every action has an expression body and returns whatever the launcher returns. The lambda
     * delays the repository call until the launcher invokes it.
     */
    fun getCysCarrier() =
        launchVmList({ user.getCysCarrier() }, getCysCarrierData)

    /**
     * Request models pass through unchanged, because this ViewModel does no validation; any checks
     * on the model have to happen in the screen or the repository.
     */
    fun commitCysCarrier(model: CommitCarrierCysRequestModel) = launchVmRequest(
        { user.commitCysCarrier(model) }, commitCysCarrierData
    )

    /**
     * The Hhr pair mirrors the Cys pair, each with its own fetch and commit holders.
     */
    fun getHhrCarrier() = launchVmList({ user.getHhrCarrier() }, getHhrCarrierData)

    fun commitHhrCarrier(model: CommitCarrierHhrRequestModel) =
        launchVmList({ user.commitHhrCarrier(model) }, commitHhrCarrierData)

    fun userRegister(model: RegisterRequestModel) =
        launchVmRequest({ user.userRegister(model) }, userRegisterData)

    /**
     * serverType is forwarded as given, so one action serves every screen that needs an SMS code,
     * and all of their results land in commonSendSmsData.
     */
    fun commonSendSms(serverType: String, userPhone: String) =
        launchVmRequest({ user.commonSendSms(serverType, userPhone) }, commonSendSmsData)

    /**
     * All five login fields are non-null Strings, so a caller with no value for a field still has
     * to supply a String for it.
     */
    fun userLogin(
        loginType: String,
        smsCode: String,
        userPassword: String,
        userPhone: String,
        userRole: String
    ) =
        launchVmList(
            { user.userLogin(loginType, smsCode, userPassword, userPhone, userRole) },
            userLoginData
        )

    /**
     * Resets the login password from an SMS code; the pay password has its own reset in
     * forgetPayPwd.
     */
    fun forgetPassword(smsCode: String, userPassword: String, userPhone: String) =
        launchVmRequest(
            { user.forgetPassword(smsCode, userPassword, userPhone) },
            forgetPasswordData
        )

    /**
     * userInfo yields the same LoginResponseModel type as userLogin but writes a separate holder,
     * so refreshing the profile never triggers login observers.
     */
    fun userInfo() = launchVmList({ user.myInfo() }, userInfoData)

    fun queryUserAuth() = launchVmList({ user.queryUserAuth() }, queryUserAuthData)

    fun cardAuth(model: UserCertificationRequestModel) =
        launchVmRequest({ user.cardAuth(model) }, cardAuthData)


    /**
     * applyType is forwarded untouched, and the reply always goes to queryAgentAuthData whatever
     * its value.
     */
    fun queryAgentAuth(applyType: String) =
        launchVmList({ user.queryAgentAuth(applyType) }, queryAgentAuthData)

    fun companyAuth(model: CompanyCertificationRequestModel) =
        launchVmRequest({ user.companyAuth(model) }, companyAuthData)

    fun monthlyApply(model: MonthApplyRequestModel) =
        launchVmRequest({ user.monthlyApply(model) }, monthlyApplyData)

    /**
     * The reply's CheckVersionModel reaches checkVersionData; no comparison with the installed
     * version happens here.
     */
    fun checkVersion() = launchVmList({ user.checkVersion() }, checkVersionData)

    fun userLogout() = launchVmRequest({ user.userLogout() }, userLogoutData)

    fun updatePayPwd(oldPayPassword: String, newPayPassword: String) = launchVmRequest(
        { user.updatePayPwd(oldPayPassword, newPayPassword) },
        updatePayPwdData
    )

    /**
     * The phone number is passed explicitly here, while updatePayPwd sends only the old and new
     * pay passwords.
     */
    fun forgetPayPwd(phoneNumber: String, smsCode: String, payPwd: String) =
        launchVmRequest({ user.forgetPayPwd(phoneNumber, smsCode, payPwd) }, forgetPayPwdData)

    fun addAddress(model: AddAddressRequestModel) =
        launchVmRequest({ user.addAddress(model) }, addAddressData)

    fun editAddress(model: EditAddressRequestModel) =
        launchVmRequest({ user.editAddress(model) }, editAddressData)

    /**
     * Returns the private holder itself, not a copy, so a screen must fetch it through this getter
     * to observe addEditAddressNew.
     */
    fun getAddEditAddressNewData(): MutableLiveData<VmState<Any>> = addEditAddressNewData

    fun addEditAddressNew(model: AddEditAddressRequestModel) = launchVmRequest(
        { user.addEditAddressNew(model) },
        addEditAddressNewData
    )

    /**
     * type and transportType go straight to the repository; each call's list reaches the same
     * holder, whatever filter was used.
     */
    fun getAddressList(type: String, transportType: Int) =
        launchVmList({ user.getAddressList(type, transportType) }, getAddressListData)

    fun getGetAllAddressData(): MutableLiveData<VmState<MyAddressAllResponseModel>> =
        getAllAddressData

    /**
     * page and rows are forwarded as given. The holder carries one response at a time, so
     * appending pages to earlier ones is left to the observer.
     */
    fun getAllAddress(type: String, transportType: Int, page: Int, rows: Int) =
        launchVmList({ user.getAllAddress(type, transportType, page, rows) }, getAllAddressData)

    /**
     * Coordinates travel as Strings, so the caller decides their formatting before calling.
     */
    fun getPositionCode(latitude: String, longitude: String) =
        launchVmList({ user.getPositionCode(latitude, longitude) }, getPositionCodeData)

    fun walletInfo() =
        launchVmList({ user.walletInfo() }, walletInfoData)

    /**
     * payAmount is a String and is not parsed or range-checked before it reaches the repository.
     */
    fun walletRecharge(payAmount: String, payMode: String) = launchVmList(
        { user.walletRecharge(payAmount, payMode) },
        walletRechargeData
    )

    /**
     * orderPay writes walletRechargeData, the same holder as walletRecharge, and both carry a
     * PaySelectModel.
     */
    fun orderPay(orderNo: String, payPassword: String, payType: String) = launchVmList(
        { user.orderPay(orderNo, payPassword, payType) },
        walletRechargeData
    )

    /**
     * billList and accountList take identical parameters and yield the same BillListResponseModel
     * type, but each keeps its own holder.
     */
    fun billList(month: String, page: Int, pageSize: Int) = launchVmList(
        { user.billList(month, page, pageSize) },
        billListData
    )

    fun accountList(month: String, page: Int, pageSize: Int) = launchVmList(
        { user.accountList(month, page, pageSize) },
        accountListData
    )

    /**
     * Deletes through the older address call; deleteAddressNew below uses a different repository
     * call and a different holder.
     */
    fun deleteAddress(addressId: String) =
        launchVmRequest({ user.deleteAddress(addressId) }, deleteAddressData)

    fun getDeleteAddressNewData(): MutableLiveData<VmState<Any>> = deleteAddressNewData

    fun deleteAddressNew(addressId: String) = launchVmRequest(
        { user.deleteAddressNew(addressId) },
        deleteAddressNewData
    )

    /**
     * The older detail call yields an EditAddressResponseModel, while getAddressDetailNew yields
     * an EditAddressNewResponseModel into its own holder.
     */
    fun getAddressDetail(addressId: String) =
        launchVmList({ user.getAddressDetail(addressId) }, getAddressDetailData)

    fun getGetAddressDetailNewData(): MutableLiveData<VmState<EditAddressNewResponseModel>> =
        getAddressDetailNewData

    fun getAddressDetailNew(addressId: String) = launchVmList(
        { user.getAddressDetailNew(addressId) },
        getAddressDetailNewData
    )

    fun queryAreaStart(key: String) = launchVmList(
        { user.queryArea(key) },
        queryAreaStartData
    )

    /**
     * Same repository call as queryAreaStart; only the destination holder differs.
     */
    fun queryAreaEnd(key: String) = launchVmList(
        { user.queryArea(key) },
        queryAreaEndData
    )

    fun queryWarehouse() = launchVmList(
        { user.queryWarehouse() },
        queryWarehouseData
    )

    /**
     * Unlike queryWarehouse, this search narrows by city and key, and its results go to a separate
     * holder.
     */
    fun queryWarehouseKey(city: String, key: String) = launchVmList(
        { user.queryWarehouseKey(city, key) },
        queryWarehouseKeyData
    )

    /**
     * Getter and action pairs follow for each price query; observers must hold the getter's
     * instance before calling the action.
     */
    fun getDomesticLogisticsQueryData(): MutableLiveData<VmState<DomesticLogisticsPriceResponseModel>> =
        domesticLogisticsQueryData

    fun domesticLogisticsQuery(model: DomesticLogisticsPriceRequestModel) =
        launchVmList({ user.domesticLogisticsQuery(model) }, domesticLogisticsQueryData)

    fun getWareHousePriceQueryData(): MutableLiveData<VmState<WareHousePriceResponseModel>> =
        wareHousePriceQueryData

    fun wareHousePriceQuery(model: WareHousePriceRequestModel) =
        launchVmList({ user.wareHousePriceQuery(model) }, wareHousePriceQueryData)

    fun getAirPriceQueryData(): MutableLiveData<VmState<AirPriceResponseModel>> =
        airPriceQueryData

    fun airPriceQuery(model: AirPriceRequestModel) =
        launchVmList({ user.airPriceQuery(model) }, airPriceQueryData)

    fun getCheckMonthApplyData(): MutableLiveData<VmState<MonthApplyResponseModel>> =
        checkMonthApplyData

    /**
     * Yields a MonthApplyResponseModel, while monthlyApply only reports whether the application
     * was submitted.
     */
    fun checkMonthApply() =
        launchVmList({ user.checkMonthApply() }, checkMonthApplyData)

    /**
     * This function has the same name as the private property; the bare name in its body refers to
     * the property.
     */
    fun isHavePayPwdData(): MutableLiveData<VmState<Any>> =
        isHavePayPwdData

    /**
     * Uses launchVmRequest with an Any holder, so observers learn only the call's outcome, not a
     * typed payload.
     */
    fun isHavePayPwd() =
        launchVmRequest({ user.isHavePayPwd() }, isHavePayPwdData)

    fun getAddPayPwdData(): MutableLiveData<VmState<Any>> =
        addPayPwdData

    fun addPayPwd(payPassword: String) =
        launchVmRequest({ user.addPayPwd(payPassword) }, addPayPwdData)

    fun getWithdrawalApplyData(): MutableLiveData<VmState<Any>> =
        withdrawalApplyData

    /**
     * amount is a String and goes to the repository without parsing or a range check here.
     */
    fun withdrawalApply(amount: String, title: String, withdrawChannel: String, payPwd: String) =
        launchVmRequest(
            { user.withdrawalApply(amount, title, withdrawChannel, payPwd) },
            withdrawalApplyData
        )

    fun getGetLogisticsDetailData(): MutableLiveData<VmState<LogisticsDetailResponseModel>> =
        getLogisticsDetailData

    /**
     * The domestic, international and cross-border detail actions all write
     * getLogisticsDetailData, so a screen that calls more than one sees only the most recent
     * result.
     */
    fun getLogisticsDetail(orderNo: String) =
        launchVmList({ user.getLogisticsDetail(orderNo) }, getLogisticsDetailData)

    fun getInterLogisticsDetail(orderNo: String) =
        launchVmList({ user.getInterLogisticsDetail(orderNo) }, getLogisticsDetailData)

    fun getCrossLogisticsDetail(orderNo: String) =
        launchVmList({ user.getCrossLogisticsDetail(orderNo) }, getLogisticsDetailData)

    fun getAddRegionData(): MutableLiveData<VmState<Any>> = addRegionData

    /**
     * Coordinates are Strings, as in getPositionCode, and go straight to the repository.
     */
    fun addRegion(latitude: String, longitude: String) =
        launchVmRequest({ user.addRegion(latitude, longitude) }, addRegionData)

    fun getCarEvaluateListData(): MutableLiveData<VmState<CarEvaluateResponseModel>> =
        carEvaluateListData

    /**
     * Paged like the other lists: page and pageSize are forwarded, and the holder keeps one
     * response.
     */
    fun carEvaluateList(page: Int, pageSize: Int) =
        launchVmList({ user.carEvaluateList(page, pageSize) }, carEvaluateListData)

    fun getGetBindInfoData(): MutableLiveData<VmState<WithDrawalInfoResponseModel>> =
        getBindInfoData

    /**
     * Yields a WithDrawalInfoResponseModel into its own holder, separate from the two bind
     * actions.
     */
    fun getBindInfo() =
        launchVmList({ user.getBindInfo() }, getBindInfoData)

    fun getBindZfbData(): MutableLiveData<VmState<Any>> = bindZfbData

    /**
     * code is passed through as received; bindWx follows the same pattern with its own holder.
     */
    fun bindZfb(code: String) =
        launchVmRequest({ user.bindZfb(code) }, bindZfbData)

    fun getBindWxData(): MutableLiveData<VmState<Any>> = bindWxData

    fun bindWx(code: String) =
        launchVmRequest({ user.bindWx(code) }, bindWxData)

    fun getFreezingDetailData(): MutableLiveData<VmState<FreezeDetailResponseModel>> =
        freezingDetailData

    /**
     * Paging arguments are forwarded unchanged, with one FreezeDetailResponseModel per response.
     */
    fun freezingDetail(page: Int, pageSize: Int) =
        launchVmList({ user.freezingDetail(page, pageSize) }, freezingDetailData)

    fun getMonthAccountData(): MutableLiveData<VmState<List<MonthAccountModel>>> =
        monthAccountData

    fun monthAccount() =
        launchVmList({ user.monthAccount() }, monthAccountData)

    fun getMonthAccountDetailData(): MutableLiveData<VmState<List<MonthBalanceDetailModel>>> =
        monthAccountDetailData

    /**
     * monthlyId comes from an entry that monthAccount returned, and the same id is what
     * monthOrderPay takes.
     */
    fun monthAccountDetail(monthlyId: String) =
        launchVmList({ user.monthAccountDetail(monthlyId) }, monthAccountDetailData)

    fun getMonthOrderPayData(): MutableLiveData<VmState<PaySelectModel>> =
        monthOrderPayData

    /**
     * Yields a PaySelectModel into its own holder, so monthly payments never appear in
     * walletRechargeData observers.
     */
    fun monthOrderPay(monthlyId: String, type: String) =
        launchVmList({ user.monthOrderPay(monthlyId, type) }, monthOrderPayData)

    fun getMyCouponListData(): MutableLiveData<VmState<MyCouponListResponseModel>> =
        myCouponListData

    /**
     * Paged like the other lists, with one MyCouponListResponseModel per response.
     */
    fun myCouponList(page: Int, pageSize: Int) =
        launchVmList({ user.myCouponList(page, pageSize) }, myCouponListData)

    fun getGetDisabledCouponListData(): MutableLiveData<VmState<DisabledCouponListResponseModel>> =
        getDisabledCouponListData

    /**
     * disabledType is forwarded as given and picks which disabled coupons the repository returns.
     */
    fun getDisabledCouponList(disabledType: String, page: Int, pageSize: Int) =
        launchVmList(
            { user.getDisabledCouponList(disabledType, page, pageSize) },
            getDisabledCouponListData
        )

    fun getUserGiftByCouponData(): MutableLiveData<VmState<Any>> =
        userGiftByCouponData

    /**
     * Gifting and cancelling a gift each use their own holder, keyed only by couponId.
     */
    fun userGiftByCoupon(couponId: String) =
        launchVmRequest({ user.userGiftByCoupon(couponId) }, userGiftByCouponData)

    fun getCancelGiftCouponData(): MutableLiveData<VmState<Any>> =
        cancelGiftCouponData

    fun cancelGiftCoupon(couponId: String) =
        launchVmRequest({ user.cancelGiftCoupon(couponId) }, cancelGiftCouponData)

    fun getGetShareData(): MutableLiveData<VmState<ShareDescResponseModel>> =
        getShareData

    /**
     * Here getShareData on the right names the private holder, not this function, so the call does
     * not recurse.
     */
    fun getShareData(type: String) =
        launchVmList({ user.getShareData(type) }, getShareData)
}
