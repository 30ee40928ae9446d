/*
 * Holds one order's coupons split into availableList and unAvailableList, both built from the same
 * CouponOrderItem type. Nothing here filters or sorts, so whatever fills the lists decides which
 * side an entry lands on.
 */
package com.mibelio.model.home.response

/**
 * 获取订单优惠券列表Model
 */
data class GetOrderCouponListModel(
    val availableList: List<CouponOrderItem>,
    val unAvailableList: List<CouponOrderItem>
) {
    /**
     * One coupon entry. Every field except the Boolean isAvailable is a nullable String, so
     * amounts such as discount and thresholdAmount, and times such as startTime and endTime, must
     * be null-checked and parsed before use.
     */
    data class CouponOrderItem(
        val addTime: String?,
        val allowOverlay: String?,
        val allowTransfer: String?,
        val applicableArea: String?,
        val applicableChannel: String?,
        val applicableChannelType: String?,
        val applicablePlatform: String?,
        val couponId: String?,
        val couponItemStatus: String?,
        val couponName: String?,
        val agiosType: String?,
        val couponDescribe: String?,
        val couponNo: String?,
        val couponSourceName: String?,
        val couponType: String?,
        val details: String?,
        val discount: String?,
        val discountText: String?,
        val endTime: String?,
        val isAvailable: Boolean,
        val orderNo: String?,
        val startTime: String?,
        val status: String?,
        val thresholdAmount: String?,
        val totalAmount: String?,
        val unavailableReason: String?,
        val updateTime: String?,
        val usageChannel: String?,
        val usageChannelNo: String?,
        val userId: String?,
        val concessionAbleAmount: String?
    )
}
