/*
 * Binds order coupons that cannot be selected: name, type name, description and validity range on
 * a fixed dim background, a price block for types 1 and 2 or a discount block for type 3, and the
 * unavailableReason text. Both blocks are hidden first, so a recycled row shows only the one its
 * type needs.
 */
package com.mibelio.ui.adapter.coupon

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.GetOrderCouponListModel.CouponOrderItem

/**
 * 订单优惠券 不可选列表
 */
class CouponNotSelectListItemAdapter(dates: MutableList<CouponOrderItem>) :
    BaseQuickAdapter<CouponOrderItem, BaseViewHolder>(R.layout.coupon_not_select_list_item, dates) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: CouponOrderItem) {
        holder.setText(R.id.tv_coupon_title, item.couponName)
        holder.setText(R.id.tv_coupon_type_name, item.agiosType)
        holder.setText(R.id.tv_coupon_desc, item.couponDescribe)
        holder.setText(R.id.tv_end_time_desc, "${item.startTime}-${item.endTime}")
        holder.setBackgroundResource(R.id.rr_item, R.mipmap.coupon_item_dim_bg3)
        holder.setGone(R.id.rr_discount, true)
        holder.setGone(R.id.rr_price, true)
        // Unlike the other coupon lists, no discount explanation is written here, and an unknown
        // type leaves both blocks hidden.
        when (item.couponType) {
            "1" -> {
                holder.setVisible(R.id.rr_price, true)
                holder.setText(R.id.tv_price, item.totalAmount)
            }

            "2" -> {
                holder.setVisible(R.id.rr_price, true)
                holder.setText(R.id.tv_price, item.totalAmount)
            }

            "3" -> {//折扣券
                holder.setVisible(R.id.rr_discount, true)
                holder.setText(R.id.tv_discount, item.discountText)
            }
        }
        holder.setText(R.id.tv_not_use_desc, item.unavailableReason)
    }
}
