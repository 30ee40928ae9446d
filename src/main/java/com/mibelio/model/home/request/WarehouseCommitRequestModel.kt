/*
 * A foreign-trade warehouse order being submitted: channel, provider, warehouse, sender and
 * receiver, goods and pictures, pick-up date and delivery type, insurance and value-added service
 * flags, coupon and price. Sent as JSON.
 */
package com.mibelio.model.home.request

data class WarehouseCommitRequestModel(
    var orderNo: String? = "",
    var orderType: String? = "",
    var channelNo: String? = "",
    var facilitatorId: String? = "",
    var warehouseId: String? = "",
    var warehouseCode: String? = "",
    var twId: String? = "",
    var startPlace: String? = "",
    var consigner: String? = "",
    var deliverAddress: String? = "",
    var deliverCompany: String? = "",
    var deliverTelephone: String? = "",
    var recipientAddress: String? = "",
    var numberOfCases: String? = "",
    var volume: String? = "",
    var weight: String? = "",
    var remark: String? = "",
    var attachments: String? = "",
    var consigneePic: String? = "",
    var goodsPic: String? = "",
    var appointmentPickDate: String? = "",
    var deliveryType: Int = 1,
    var isInsured: Int = 0,
    var valueAddedServices: Int = 0,
    var couponId: String? = "",
    var totalPrice: String? = ""
)
