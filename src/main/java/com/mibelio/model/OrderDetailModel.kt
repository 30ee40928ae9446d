/*
 * Holds the read-only details of one order as a Kotlin data class, with nested data classes for
 * two address records, package dimensions and extra-charge entries. Because every property is a
 * val, a changed order is made with copy(), and equality compares every property, including nested
 * objects and lists. Only the properties typed with ? may be null; all others must be given at
 * construction.
 */
package com.mibelio.model

/**
 * Amounts use mixed types: shouldPay, available and opriceCalculate are Double, but totalWeight,
 * sharePrice and oldPrice are String, so comparing or summing them needs the String ones parsed
 * first.
 */
data class OrderDetailModel(
    val orderId: String,
    val onumber: String,
    val totalNumber: String,
    val totalVolume: Double,
    val totalWeight: String,
    val appointment: String,
    val available: Double,
    val cabinetType: String,
    val collectionMode: Int,
    val coupons: Int,
    val couponsState: Int,
    val declare: String,
    val declareUnit: String,
    val deliveryMode: Int,
    val elements: String,
    val firstCoupon: Double,
    val orderScheduleList: List<orderSchedule>?,
    val list: List<PackageModel>?,
    val hair: String,
    val harvest: String,
    val hsCode: String,
    val insure: Int,
    val isFirst: Int,
    val kdBusiness: String,
    val kdCompany: String,
    val liquidation: Int,
    val manifest: Int,
    val month: Int,
    val number: String,
    val numberUnit: String,
    val opriceCalculate: Double,
    val newPrice: Double?,
    val orderHair: OrderHair,
    val orderHarvest: OrderHarvest,
    val packageType: String,
    val payment: String,
    val placeOrderType: Int,
    val resell: String,
    val shouldPay: Double,
    val status: String,
    val time: String,
    val tradeName: String,
    val type: Int,
    val userCoupons: String,
    val waybill: String,
    val weight: String?,
    val zybDifference: String,
    val overWeightFee: String?,
    val isShare: String?,
    val sharePrice: String?,
    val oldPrice: String?
) {
    /**
     * OrderHair and OrderHarvest declare the same twenty fields but are distinct types, so one
     * cannot be passed where the other is expected without copying each field.
     */
    data class OrderHair(
        val addressType: Int,
        val airport: String,
        val airportCode: String,
        val airportEn: String,
        val area: String,
        val city: String,
        val company: String,
        val countries: String,
        val countriesEn: String,
        val detailed: String,
        val id: Int,
        val maritimePort: String,
        val maritimePortCode: String,
        val maritimePortEn: String,
        val name: String,
        val phone: String,
        val postcode: String,
        val province: String,
        val sendReceive: Int,
        val uid: Int
    )

    data class OrderHarvest(
        val addressType: Int,
        val airport: String,
        val airportCode: String,
        val airportEn: String,
        val area: String,
        val city: String,
        val company: String,
        val countries: String,
        val countriesEn: String,
        val detailed: String,
        val id: Int,
        val maritimePort: String,
        val maritimePortCode: String,
        val maritimePortEn: String,
        val name: String,
        val phone: String,
        val postcode: String,
        val province: String,
        val sendReceive: Int,
        val uid: Int
    )

    /**
     * length and wide are Double while high is a String, so computing a volume from one entry
     * requires parsing high first.
     */
    data class PackageModel(
        val length: Double,
        val wide: Double,
        val high: String
    )

    /**
     * Each entry pairs a name with a cost kept as a String, and orderScheduleList is nullable, so
     * an order may carry null rather than an empty list.
     */
    data class orderSchedule(
        val additionalName: String,
        val additionalCost: String
    )
}
