/*
 * Exposes the home-screen server calls to the UI. Each public method wraps one call on getHome()
 * in a lambda. It hands that lambda, this ViewModel and one VmState LiveData to a launcher from
 * the base library. The UI calls a method, then observes the matching LiveData for that request's
 * state. The three order evaluation methods all report into orderEvaluateData.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.ext.launchVmRequest
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.model.user.response.LoginResponseModel

class HomeViewModel : BaseViewModel() {

    private val confirmArriveData = MutableLiveData<VmState<Any>>()

    val isHavePayPwdData = MutableLiveData<VmState<Any>>()

    val addPayPwdData = MutableLiveData<VmState<Any>>()

    val commonSendSmsData = MutableLiveData<VmState<Any>>()

    /**
     * This is the only field typed with LoginResponseModel instead of Any, so login observers get
     * a typed payload.
     */
    val userLoginData = MutableLiveData<VmState<LoginResponseModel>>()

    val carEvaluateData = MutableLiveData<VmState<Any>>()

    val orderEvaluateData = MutableLiveData<VmState<Any>>()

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
}
