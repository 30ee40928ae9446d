/*
 * Holds wallet amounts as nullable strings, so callers must parse them and handle missing values.
 */
package com.mibelio.model.user.response

data class WalletInfoResponseModel(
    /**
     * 可用金额
     */
    val userBalance: String?,

    /**
     * 账户额度
     */
    val userAvailable: String?,

    /**
     * 奖励金额
     */
    val rewardAmount:String?,
    /**
     * 打赏累计
     */
    val giftAmount: String?,

    /**
     * 冻结金额
     */
    val freezeMoney: String?,
)
