/*
 * Turns the home screen's network calls into observable results. Each request method wraps one
 * call on getHome() in a lambda and passes it, along with that call's own MutableLiveData, to
 * launchVmList or launchVmRequest, which are given the lambda to run. A screen first observes the
 * LiveData returned by the matching getter, then calls the request method, and reads each result
 * as a VmState. Requests do not share state: every endpoint writes to its own LiveData.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.ext.launchVmRequest
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.model.CommitGoodInfoModel
import com.mibelio.model.home.response.EvaluateResponseModel
import com.mibelio.model.home.response.GoodInfoResponseModel
import com.mibelio.model.home.response.IsJoinActivityModel
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.model.home.response.ServiceListResponseModel
import com.mibelio.model.lotteryDraw.LotteryActivityResultModel
import com.mibelio.model.lotteryDraw.LotteryActivitySearchModel

class HomeViewModel : BaseViewModel() {
    /**
     * There is one LiveData per request, so an observer of one result never sees another request's
     * VmState.
     */
    private val getEvaluateRspData = MutableLiveData<VmState<EvaluateResponseModel>>()
    private val productSaveData = MutableLiveData<VmState<Any>>()
    private val getProductListData = MutableLiveData<VmState<GoodInfoResponseModel>>()
    private val isJoinActivityData = MutableLiveData<VmState<IsJoinActivityModel>>()
    private val joinHomeActivityData = MutableLiveData<VmState<Any>>()
    private val queryServiceData = MutableLiveData<VmState<ServiceListResponseModel>>()
    private val queryAreaStartData = MutableLiveData<VmState<List<QueryAreaResponseModel>>>()
    private val queryAreaEndData = MutableLiveData<VmState<List<QueryAreaResponseModel>>>()
    private val getAppointmentTimeListData = MutableLiveData<VmState<List<String>>>()

    fun getGetEvaluateRspData(): MutableLiveData<VmState<EvaluateResponseModel>> {
        return getEvaluateRspData
    }

    fun getEvaluateRsp(orderNo: String) {
        // The lambda is not run here; it is handed to launchVmList, and orderNo is forwarded
        // unchanged.
        launchVmList({ getHome().getEvaluateRsp(orderNo) }, getEvaluateRspData)
    }

    fun getProductSaveData(): MutableLiveData<VmState<Any>> {
        return productSaveData
    }

    fun productSave(list: List<CommitGoodInfoModel>) {
        // Unlike most requests here, this one uses launchVmRequest, and its result is typed
        // VmState<Any>, so callers only get the outcome, not a typed body.
        launchVmRequest({ getHome().productSave(list) }, productSaveData)
    }

    fun getGetProductListData(): MutableLiveData<VmState<GoodInfoResponseModel>> {
        return getProductListData
    }

    /**
     * 获取产品信息分页列表
     */
    fun getProductList(page: Int, rows: Int) {
        // A LiveData holds a single value, so a screen that pages through results must keep
        // earlier pages itself as page increases.
        launchVmList({ getHome().getProductList(page, rows) }, getProductListData)
    }

    fun isJoinActivityData(): MutableLiveData<VmState<IsJoinActivityModel>> {
        return isJoinActivityData
    }

    /**
     * 判断当前活动用户是否已参加
     */
    fun isJoinActivity(adType: String) {
        launchVmList({ getHome().isJoinActivity(adType) }, isJoinActivityData)
    }

    fun getJoinHomeActivityData(): MutableLiveData<VmState<Any>> {
        return joinHomeActivityData
    }

    /**
     * 参与当前活动
     */
    fun joinHomeActivity(adId: String) {
        launchVmRequest({ getHome().joinHomeActivity(adId) }, joinHomeActivityData)
    }

    fun getQueryServiceData(): MutableLiveData<VmState<ServiceListResponseModel>> {
        return queryServiceData
    }

    /**
     * 预约-查询服务业务
     */
    fun queryService(page: Int, pageSize: Int, areaNo: String, businessList: List<Int>) {
        // All four arguments, including an empty businessList, are forwarded as given with no
        // checks.
        launchVmList({ getHome().queryService(page, pageSize, areaNo, businessList) }, queryServiceData)
    }

    /**
     * Although it is declared mid-class, this field is initialized with the others during
     * construction, before any method can use it.
     */
    private val getActivityByOrderAreaData = MutableLiveData<VmState<LotteryActivitySearchModel>>()

    fun getGetActivityByOrderAreaData(): MutableLiveData<VmState<LotteryActivitySearchModel>> {
        return getActivityByOrderAreaData
    }

    fun getActivityByOrderArea(orderNo: String) {
        launchVmList({ getHome().getActivityByOrderArea(orderNo) }, getActivityByOrderAreaData)
    }

    private val userGetActivityData = MutableLiveData<VmState<LotteryActivityResultModel>>()

    fun getUserGetActivityData(): MutableLiveData<VmState<LotteryActivityResultModel>> {
        return userGetActivityData
    }

    /**
     * 获取抽奖结果
     */
    fun userGetActivity(orderNo: String, activityId: String) {
        // Both orderNo and activityId go to the same call, and the result lands only in
        // userGetActivityData.
        launchVmList({ getHome().userGetActivity(orderNo, activityId) }, userGetActivityData)
    }

    fun getQueryAreaStartData(): MutableLiveData<VmState<List<QueryAreaResponseModel>>> {
        return queryAreaStartData
    }

    fun getQueryAreaEndData(): MutableLiveData<VmState<List<QueryAreaResponseModel>>> {
        return queryAreaEndData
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

    /**
     * This getter returns getAppointmentTimeListData.
     */
    fun getGetAppointmentTimeListData(): MutableLiveData<VmState<List<String>>> {
        return getAppointmentTimeListData
    }

}
