/*
 * Carries a user's name, ID card number, front and back ID card values, and address parts, all of
 * them required.
 */
package com.mibelio.model.user.response

data class UserAuthResponseModel(
    val city: String,
    val detail: String,
    val district: String,
    val idCardBehind: String,
    val idCardFront: String,
    val province: String,
    val idCard: String,
    val userName: String
)
