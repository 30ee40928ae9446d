/*
 * Holds an order's sender and receiver names, phones and address parts, plus goods type, weight,
 * pickup time and pay amount, all as nullable mutable strings.
 */
package com.mibelio.model.home.request

/**
 * Every property defaults to an empty string except orderSource, which defaults to "2", so a
 * no-argument instance already carries that value; being a data class, it gets equals, hashCode,
 * copy and toString over all fields.
 */
data class CityErrandCommitOrderRequestModel(
    var goodsType: String? = "",
    var orderSource: String? = "2",
    var payAmount: String? = "",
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
    var weight: String? = ""
)
