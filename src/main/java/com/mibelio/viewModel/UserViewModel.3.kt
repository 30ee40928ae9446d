/*
 * Fetches a user's monthly bills and a bill's line items over HTTP, publishing each result through
 * its own LiveData, and submits payment for a monthly bill. Every request sends phone and uuid as
 * headers. The calls share only the two LiveData fields and need no fixed order.
 */
package com.mibelio.viewModel

import androidx.lifecycle.MutableLiveData
import com.drake.net.Get
import com.drake.net.Post
import com.mibelio.model.MonthAccountModel
import com.mibelio.model.MonthBalanceDetailModel
import com.mibelio.model.PaySelectModel

/**
 * 个人页ViewModel
 */
class UserViewModel : BaseViewModel() {

    /* 月度账单数据 */
    val monthAccountData = MutableLiveData<MutableList<MonthAccountModel>>()

    /* 月度账单详情数据 */
    val monthAccountDetailData = MutableLiveData<MutableList<MonthBalanceDetailModel>>()

    /**
     * 用户月度账单
     * @param phone
     * @param uuid
     * @param uid 用户Id
     */
    fun monthAccount(phone: String, uuid: String, uid: String) {
        io {
            // The awaited response replaces the whole list rather than appending, so observers see
            // only the latest fetch.
            monthAccountData.value = Get<MutableList<MonthAccountModel>>("account/monthly/checkall") {
                addHeader("phone", phone)
                addHeader("uuid", uuid)
                param("uid", uid)
            }.await()
        }
    }

    /**
     * 用户月度账单详情
     * @param phone
     * @param uuid
     * @param uid 用户id
     * @param monthlyId 月度账单Id
     */
    fun monthAccountDetail(phone: String, uuid: String, uid: String, monthlyId: String) {
        io {
            // Filtered by both uid and monthlyId; each call overwrites the previous detail list.
            monthAccountDetailData.value = Get<MutableList<MonthBalanceDetailModel>>("account/monthly/checkall/details") {
                addHeader("phone", phone)
                addHeader("uuid", uuid)
                param("uid", uid)
                param("monthlyId", monthlyId)
            }.await()
        }
    }

    /**
     * 月度账单支付
     */
    fun monthOrderPay(phone: String, uuid: String, monthlyId: String, type: String, uid: String) {
        io {
            // Unlike the reads, fields go in a JSON body with isAppletPay always "2"; the awaited
            // PaySelectModel is not stored in a field.
            Post<PaySelectModel>(UrlPath.MONTH_BALANCE_PAY_PAYALL) {
                addHeader("phone", phone)
                addHeader("uuid", uuid)
                json(
                        "monthlyId" to monthlyId,
                        "type" to type,
                        "uid" to uid, "isAppletPay" to "2"
                )
            }.await()
        }
    }

}
