package com.mibelio.model.lotteryDraw

/**
 * 刮一刮model
 *
 */
data class LotteryDrawModel(
    val type: String?,
    val title: String?
)
