/*
 * Holds three nullable text flags, not Booleans, received as one response.
 */
package com.mibelio.model.home.response

data class IsDevelopResponseModel(
    val isShow: String?,
    val isShowCoupon: String?,
    val isCanDown: String?
)
