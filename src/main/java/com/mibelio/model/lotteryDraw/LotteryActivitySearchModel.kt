package com.mibelio.model.lotteryDraw

/**
 * 查询活动的model
 *
 */
data class LotteryActivitySearchModel(
    val activityId: String?,
    val isExist: Boolean
)
