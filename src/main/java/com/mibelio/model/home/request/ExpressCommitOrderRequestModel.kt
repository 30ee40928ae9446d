/*
 * Holds the express-order submission details as a mutable data class of nullable strings: sender
 * and receiver contact and address parts, channel, freight, insurance, pickup time, parcel count,
 * weight and dimensions.
 */
package com.mibelio.model.home.request

/**
 * Numeric values such as freight, weight and the vloum dimensions are kept as text, and every
 * field defaults to an empty string. The two exceptions are channelTag, which starts as "智能", and
 * orderSource, which starts as "2". Because every property is a var, a caller can build an
 * instance empty and fill it field by field.
 */
data class ExpressCommitOrderRequestModel(
    var billRemark: String? = "",
    var channelId: String? = "",
    var channelName: String? = "",
    var channelTag: String? = "智能",
    var freight: String? = "",
    var insured: String? = "",
    var itemName: String? = "",
    var orderSource: String? = "2",
    var packageCount: String? = "",
    var payType: String? = "",
    var pickupTime: String? = "",
    var receiveAddress: String? = "",
    var receiveCity: String? = "",
    var receiveCounty: String? = "",
    var receiveLocation: String? = "",
    var receiveProvince: String? = "",
    var receiveTown: String? = "",
    var receiver: String? = "",
    var receiverMobile: String? = "",
    var sender: String? = "",
    var senderAddress: String? = "",
    var senderCity: String? = "",
    var senderCounty: String? = "",
    var senderLocation: String? = "",
    var senderMobile: String? = "",
    var senderProvince: String? = "",
    var senderTown: String? = "",
    var tagCode: String? = "",
    var totalFreight: String? = "",
    var vloumHeight: String? = "",
    var vloumLong: String? = "",
    var vloumWidth: String? = "",
    var weight: String? = ""
)
