/*
 * Holds a user login result as an immutable data class, with nested types for the account and
 * enterprise details. Only token, uaccount, userId, userPhone and userRole are non-null, and every
 * other field may be absent.
 */
package com.mibelio.model.user.response

// 用户登录返回model
data class LoginResponseModel(
    val authStatus: String?,
    val addNum: String?,
    val aliOpenId: String?,
    val city: String?,
    val detail: String?,
    val district: String?,
    val enterpriseState: String?,
    val headImg: String?,
    val idCard: String?,
    val idCardBehind: String?,
    val idCardFront: String?,
    val invitationCode: String?,
    val isMonthly: String?,
    val nickName: String?,
    val province: String?,
    val token: String,
    val uaccount: Uaccount,
    val uenterprise: Uenterprise?,
    val userAuth: String?,
    val userId: String,
    val userName: String?,
    val userPassword: String?,
    val userPhone: String,
    val userRole: String,
    val couponNum: String?,
    val userSex: String?,
    val userState: String?,
    val wxOpenId: String?,
    val unpaidNum: String?,
    val processing: String?,
    val unevaluated: String?
) {
    /**
     * Account figures such as balance, frozen money and points are kept as nullable strings, so
     * callers must parse them before doing arithmetic.
     */
    data class Uaccount(
        val accountId: String?,
        val addTime: String?,
        val freezeMoney: String?,
        val payPassword: String?,
        val updateTime: String?,
        val userAvailable: String?,
        val userBalance: String?,
        val userId: String?,
        val userPoints: String?
    )

    /**
     * Enterprise details, which exist only when the outer uenterprise field is non-null.
     */
    data class Uenterprise(
        val enterpriseName: String?,
        val enterpriseAddress: String?,
        val province: String?,
        val city: String?,
        val district: String?
    )
}
