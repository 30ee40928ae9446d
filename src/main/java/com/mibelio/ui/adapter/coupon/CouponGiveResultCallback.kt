/*
 * Forwards the share dialog's Int result, paired with the stored coupon's id, to the owning
 * adapter's listener, and does nothing when that listener is null.
 */
package com.mibelio.ui.adapter.coupon

import com.mibelio.model.user.response.MyCouponListResponseModel

internal class CouponGiveResultCallback(private val parent: CouponChildClickListener, private val model: MyCouponListResponseModel.CouponMainBean.Coupon): (Int) -> Unit {
    override fun invoke(i: Int) {
        parent.owner.listener?.invoke(i, model.couponId)
    }
}
