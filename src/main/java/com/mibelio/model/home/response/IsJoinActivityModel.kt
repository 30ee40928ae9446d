package com.mibelio.model.home.response

/**
 * 活动广告
 */
data class IsJoinActivityModel (
    var adId: String?,
    /**** 是否参与 */
    var isParticipate: Boolean,
    var amountText: String?,
    var adText: String?,
    var limitText: String?
)
