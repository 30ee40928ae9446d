/*
 * Wraps a list of coupons that reuses the nested Coupon type from MyCouponListResponseModel.
 */
package com.mibelio.model.user.response

data class DisabledCouponListResponseModel(val list : List<MyCouponListResponseModel.CouponMainBean.Coupon>)
