/*
 * Carries a lottery draw outcome: a win flag plus the list of prizes.
 */
package com.mibelio.model.lotteryDraw

/**
 * 抽奖结果请求model
 *
 */
data class LotteryActivityResultModel(
    val bingoList: List<BingoResult>,
    val isBingo: Boolean
) {

    /**
     * Every prize field may be null.
     */
    data class BingoResult(
        val describe: String?,
        val prizeId: String?,
        val prizeName: String?,
        val prizeType: String?
    )
}
