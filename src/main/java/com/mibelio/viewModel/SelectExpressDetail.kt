/*
 * Fetches logistics details by code and tracking number from a common-tools endpoint, writing the
 * parsed reply into the holder selectExpress also fills.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.LogisticsDataModel
import kotlinx.coroutines.CoroutineScope

/**
 * 功能介绍：获取快递详情API扩展
 */
internal suspend fun CoroutineScope.selectExpressDetail(
    model: UserViewModel,
    code: String,
    name: String?,
    number: String
) {
    val data = model.selectexpresslData
    data.value = Get<LogisticsDataModel>("commontools/selectexpress") {
        param("code", code)
        // Skips name when null or empty.
        if(name!="" && name!=null)param("name", name)
        param("number", number)
    }.await()//Get返回Deferred，需await()挂起等待结果
}
