/*
 * Describes withdrawal options: Alipay and WeChat bind flags with nicknames, plus the available
 * and minimum amounts as nullable strings. The WeChat nickname is typed Any?, so its runtime type
 * is not fixed.
 */
package com.mibelio.model.user.response

data class WithDrawalInfoResponseModel(
    /**
     * 支付宝是否已绑定
     */
    val aliPayIsBind: Boolean,
    /**
     * 支付宝昵称
     */
    val aliPayNickname: String?,
    /**
     * 可提现金额
     */
    val availableWithdrawalAmount: String?,
    /**
     * 最低提现金额
     */
    val minWithdrawalAmount: String?,
    /**
     * 微信是否已绑定
     */
    val wxIsBind: Boolean,
    /**
     * 微信昵称
     */
    val wxNickname: Any?
)
