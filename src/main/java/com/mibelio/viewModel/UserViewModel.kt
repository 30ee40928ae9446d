/*
 * Sends user requests through the Net library's coroutine Get and Post builders, each with phone
 * and uuid headers, and assigns the awaited result to a holder's value. Each call waits inside
 * coroutineScope, so the caller resumes only after the result is assigned.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.InternalExpressResponseModel
import com.mibelio.repository.GsonAllDataConvert
import kotlinx.coroutines.coroutineScope

class UserViewModel {

    suspend fun bulkPrice(
        phone: String,
        uuid: String,
        model: InternalExpressRequestModel
    ) = coroutineScope {
        internalExpressPriceData.value =
            Post<InternalExpressResponseModel>("bulk/selectprice") {
                // A dedicated Gson converter turns the response into InternalExpressResponseModel.
                converter = GsonAllDataConvert()
                addHeader("phone", phone)
                addHeader("uuid", uuid)
                // GsonUtils serialises the whole request model into the JSON body.
                json(GsonUtils.toJson(model))
            }.await()
    }

    suspend fun cancelAccount(
        phone: String,
        uuid: String,
        uid: String
    ) {
        coroutineScope {
            cancelAccountData.value =
                Get<String>("account/user/cancelled") {
                    addHeader("phone", phone)
                    addHeader("uuid", uuid)
                    // uid is sent as a query parameter, since this GET carries no body.
                    param("uid", uid)
                }.await()
        }
    }

    /**
     * Returns a lambda rather than a request: applying it to a BodyRequest sets both headers and a
     * seven-field JSON body.
     */
    private fun carEvaluateBody(
        uuid: String,
        phone: String,
        evaluateDetail: String,
        orderId: String,
        evaluateMark: String,
        takeMark: String,
        uid: String,
        state: String,
        picturesUrl: String
    ): BodyRequest.() -> Unit = {
        setHeader("uuid", uuid)
        setHeader("phone", phone)
        json(
            "evaluateDetail" to evaluateDetail,
            "orderId" to orderId,
            "evaluateMark" to evaluateMark,
            "takeMark" to takeMark,
            "uid" to uid,
            "state" to state,
            "picturesUrl" to picturesUrl
        )
    }
}
