/*
 * Fetches the courier name for a tracking number and stores the string reply in the view model.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.ExpressSearchModel
import kotlinx.coroutines.CoroutineScope

/**
 * 功能介绍：获取快递信息API扩展
 */
internal suspend fun CoroutineScope.selectCourierName(
    model: UserViewModel,
    number: String
) {
    val data = model.selectcouriernameData
    data.value = Get<List<ExpressSearchModel>>("commontools/selectcouriername", null) {
        param("number", number)
    }.await()
}
