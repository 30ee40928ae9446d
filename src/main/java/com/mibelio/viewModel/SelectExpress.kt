/*
 * Fetches logistics details for an order, sending phone and uuid as headers, and stores the parsed
 * reply in the view model.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.LogisticsDataModel
import kotlinx.coroutines.CoroutineScope

/**
 * 功能介绍：获取快递详情API扩展
 */
internal suspend fun CoroutineScope.selectExpress(
    model: UserViewModel,
    phone: String,
    uuid: String,
    number: String,
    orderId: String
) {
    // Shared with selectExpressDetail, so the later reply overwrites.
    val data = model.selectexpresslData
    data.value = Get<LogisticsDataModel>("account/order/selectexpress") {
        addHeader("phone", phone)
        addHeader("uuid", uuid)
        param("number", number)
        param("orderId", orderId)
    }.await()//Get返回Deferred，需await()挂起等待结果
}
