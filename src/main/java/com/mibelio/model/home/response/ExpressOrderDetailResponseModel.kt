/*
 * Holds the details of one express order as plain immutable values: sender and receiver address
 * parts, package size and weight, freight and cost figures, and order, payment and pickup state.
 */
package com.mibelio.model.home.response

/**
 * Every property is a nullable String, including the money, weight, size and time fields, so a
 * missing value is null and any arithmetic or date handling must parse the text first; as a data
 * class it gets value-based equals, hashCode, copy and componentN over all properties in
 * declaration order.
 */
data class ExpressOrderDetailResponseModel(
    val billRemark: String?,
    val channelId: String?,
    val channelName: String?,
    val channelTag: String?,
    val delFlag: String?,
    val dewuAddressId: String?,
    val facilitatorId: String?,
    val freight: String?,
    val insured: String?,
    val itemName: String?,
    val orderCost: String?,
    val orderDate: String?,
    val orderNo: String?,
    val orderSource: String?,
    val orderStatus: String?,
    val exceptReason: String?,
    val packageCount: String?,
    val payNo: String?,
    val payStatus: String?,
    val payType: String?,
    val pickupStartTime: String?,
    val pickupStopTime: String?,
    val receiveAddress: String?,
    val receiveCity: String?,
    val receiveCompany: String?,
    val receiveCounty: String?,
    val receiveLocation: String?,
    val receiveProvince: String?,
    val receiveTown: String?,
    val receiver: String?,
    val receiverMobile: String?,
    val sender: String?,
    val senderAddress: String?,
    val senderCity: String?,
    val senderCompany: String?,
    val senderCounty: String?,
    val senderLocation: String?,
    val senderMobile: String?,
    val senderProvince: String?,
    val senderTown: String?,
    val shopbillNo: String?,
    val totalFreight: String?,
    val userId: String?,
    val vloumHeight: String?,
    val vloumLong: String?,
    val vloumWidth: String?,
    val waybillNo: String?,
    val weight: String?
)
