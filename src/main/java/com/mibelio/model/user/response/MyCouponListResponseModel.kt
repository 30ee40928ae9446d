/*
 * Holds a coupon list response as nested data: groups of coupons, each group carrying its coupons
 * with its own source name and icon.
 */
package com.mibelio.model.user.response

data class MyCouponListResponseModel(
    val list: List<CouponMainBean>,
){
    /**
     * One group of coupons with its own source name and icon; isShowAll is the only var here, so
     * changing it also changes this group's equals and hashCode results.
     */
    data class CouponMainBean(
        val couponList: List<Coupon>,
        val couponSourceName: String?,
        val couponIcon: String?,
        var isShowAll:Boolean//是否显示全部优惠券
    ){
        /**
         * Almost every field is a nullable String, amounts and times included; only couponId and
         * isAvailable are non-null.
         */
        data class Coupon(
            val addTime: String?,
            val agiosType: String?,
            val couponDescribe: String?,
            val allowTransfer: String?,
            val applicableArea: String?,
            val applicableChannel: String?,
            val applicableChannelType: String?,
            val applicablePlatform: String?,
            val couponId: String,
            val couponItemStatus: String?,
            val couponName: String?,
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
            val usageChannelNo: String?
        )
    }

}
