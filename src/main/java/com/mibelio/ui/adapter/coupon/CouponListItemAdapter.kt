/*
 * Binds a user's coupon into a card row: name, type name and description, an expiry line chosen by
 * couponItemStatus, a transfer button shown only when allowTransfer is "1", and a price or
 * discount block with its own background chosen by couponType. Every optional view is hidden first
 * and then shown by the matching branch, so recycled rows start from a known state.
 */
package com.mibelio.ui.adapter.coupon

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.user.response.MyCouponListResponseModel.CouponMainBean.Coupon

/**
 * 我的优惠券 item适配器
 */
class CouponListItemAdapter(dates: MutableList<Coupon>) :
    BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.coupon_list_item, dates) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Coupon) {
        holder.setText(R.id.tv_coupon_title, item.couponName)
        holder.setText(R.id.tv_coupon_type_name, item.agiosType)
        holder.setText(R.id.tv_coupon_desc, item.couponDescribe)
        // Status 2 keeps this label hidden and shows a fixed same-day expiry instead of endTime.
        holder.setGone(R.id.tv_end_time_desc, true)
        // Status 3 clears the tv_time text, and an unknown status sets neither tv_time nor
        // tv_time_end, so a recycled row keeps old text there.
        when (item.couponItemStatus) {
            "1" -> { //新到
                holder.setText(R.id.tv_time, "新到")
                holder.setVisible(R.id.tv_end_time_desc, true)
                holder.setText(R.id.tv_time_end, item.endTime)
            }

            "2" -> { //快过期
                holder.setText(R.id.tv_time, "快过期")
                holder.setText(R.id.tv_time_end, "今日23:59到期")
            }

            "3" -> { //到期时间
                holder.setText(R.id.tv_time, "")
                holder.setVisible(R.id.tv_end_time_desc, true)
                holder.setText(R.id.tv_time_end, item.endTime)
            }
        }
        if (item.allowTransfer == "1") {
            holder.setVisible(R.id.tv_give_coupon, true)
        } else {
            holder.setVisible(R.id.tv_give_coupon, false)
        }
        holder.setGone(R.id.rr_discount, true)
        holder.setGone(R.id.rr_price, true)
        holder.setGone(R.id.tv_discount_desc, true)
        // Types 1 and 2 render the same price block and background; any other type leaves both
        // blocks hidden and the background unchanged.
        when (item.couponType) {
            "1" -> {
                holder.setVisible(R.id.rr_price, true)
                holder.setText(R.id.tv_price, item.totalAmount)
                holder.setBackgroundResource(R.id.rr_item, R.mipmap.coupon_item_bg1)
            }

            "2" -> {
                holder.setVisible(R.id.rr_price, true)
                holder.setText(R.id.tv_price, item.totalAmount)
                holder.setBackgroundResource(R.id.rr_item, R.mipmap.coupon_item_bg1)
            }

            "3" -> {//折扣券
                holder.setVisible(R.id.rr_discount, true)
                holder.setText(R.id.tv_discount, item.discountText)
                holder.setBackgroundResource(R.id.rr_item, R.mipmap.coupon_item_bg2)
                holder.setVisible(R.id.tv_discount_desc, true)
                // For example thresholdAmount 100, discountText 8.5 and totalAmount 20 give
                // 折扣说明：满100元享8.5折，最高减20元.
                holder.setText(
                    R.id.tv_discount_desc,
                    "折扣说明：满${item.thresholdAmount}元享${item.discountText}折，最高减${item.totalAmount}元"
                )
            }
        }
    }
}
