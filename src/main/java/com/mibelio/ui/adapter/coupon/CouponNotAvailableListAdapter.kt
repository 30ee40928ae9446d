/*
 * Binds unusable coupons into dimmed card rows: name, type name, description, validity range,
 * source name, and a price or discount block with a dim background chosen by couponType. A status
 * marker is then chosen: when disabledType is "0", usageChannel picks a used stamp, a
 * cancel-transfer link or a transferred stamp; otherwise every row gets the expired stamp.
 * Optional views are hidden before each branch so recycled rows don't keep old markers.
 */
package com.mibelio.ui.adapter.coupon

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.user.response.MyCouponListResponseModel.CouponMainBean.Coupon

/**
 * 我的优惠券 优惠券不可用列表适配器
 */
class CouponNotAvailableListAdapter(dates: MutableList<Coupon>) :
    BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.coupon_not_available_list_item, dates) {
    /**
     * Read on every bind and applies to all rows; rows already on screen keep their old marker
     * until they are bound again.
     */
    var disabledType = "0"

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Coupon) {
        holder.setText(R.id.tv_coupon_title, item.couponName)
        holder.setText(R.id.tv_coupon_type_name, item.agiosType)
        holder.setText(R.id.tv_coupon_desc, item.couponDescribe)
        holder.setText(R.id.tv_time_end, "${item.startTime}-${item.endTime}")
        holder.setText(R.id.tv_yw_name, item.couponSourceName)
        holder.setGone(R.id.rr_discount, true)
        holder.setGone(R.id.rr_price, true)
        holder.setGone(R.id.tv_discount_desc, true)
        // Types 1 and 2 are bound the same way; other types leave both blocks hidden and the
        // background unchanged.
        when (item.couponType) {
            "1" -> {
                holder.setVisible(R.id.rr_price, true)
                holder.setText(R.id.tv_price, item.totalAmount)
                holder.setBackgroundResource(R.id.rr_item, R.mipmap.coupon_item_dim_bg1)
            }

            "2" -> {
                holder.setVisible(R.id.rr_price, true)
                holder.setText(R.id.tv_price, item.totalAmount)
                holder.setBackgroundResource(R.id.rr_item, R.mipmap.coupon_item_dim_bg1)
            }

            "3" -> {//折扣券
                holder.setVisible(R.id.rr_discount, true)
                holder.setText(R.id.tv_discount, item.discountText)
                holder.setBackgroundResource(R.id.rr_item, R.mipmap.coupon_item_dim_bg2)
                holder.setVisible(R.id.tv_discount_desc, true)
                holder.setText(R.id.tv_discount_desc, "折扣说明：满${item.thresholdAmount}元享${item.discountText}折，最高减${item.totalAmount}元")
            }
        }
        holder.setVisible(R.id.tv_cancel_give, false)
        holder.setVisible(R.id.img_status, false)

        if (disabledType == "0") {// 0不可用，其余为已过期
            // usageChannel 1 and any unlisted value show no marker, because both views were hidden
            // just above.
            when (item.usageChannel) {
                "1" -> {
                }

                "2" -> { //已使用
                    holder.setImageResource(R.id.img_status, R.mipmap.coupon_statue_used)
                    holder.setVisible(R.id.img_status, true)
                }

                "3" -> { // 转赠中
                    holder.setVisible(R.id.tv_cancel_give, true)

                }

                "4" -> { // 已转赠
                    holder.setImageResource(R.id.img_status, R.mipmap.coupon_statue_give)
                    holder.setVisible(R.id.img_status, true)
                }
            }
        } else { //已过期
            holder.setVisible(R.id.img_status, true)
            holder.setImageResource(R.id.img_status, R.mipmap.coupon_statue_expire)
        }

        // The underline is set on every bind, even while the link is hidden; assigning flags
        // replaces every other flag the paint had.
        val tvCancel = holder.getView<TextView>(R.id.tv_cancel_give)
        tvCancel.paint.flags = tvCancel.paint.flags or Paint.UNDERLINE_TEXT_FLAG
    }
}
