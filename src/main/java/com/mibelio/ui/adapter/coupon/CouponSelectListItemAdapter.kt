/*
 * Binds each coupon offered for an order to one row of a selectable list. It marks the row whose
 * couponId equals selectCouponId and fills in the title, type, description, a time badge, and
 * either a price block or a discount block. Every view toggled per case is hidden first, so a
 * recycled row keeps nothing from its previous coupon.
 */
package com.mibelio.ui.adapter.coupon

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.GetOrderCouponListModel

class CouponSelectListItemAdapter(dates: MutableList<GetOrderCouponListModel.CouponOrderItem>) :
    BaseQuickAdapter<GetOrderCouponListModel.CouponOrderItem, BaseViewHolder>(R.layout.coupon_select_list_item, dates) {

    //已选择的优惠券
    var selectCouponId = ""

    /**
     * This is written only while binding the row whose couponId matches selectCouponId. It takes
     * that coupon's concessionAbleAmount, or an empty string when that is null, and nothing here
     * clears it.
     */
    var concessionAbleAmount = ""

    override fun convert(holder: BaseViewHolder, item: GetOrderCouponListModel.CouponOrderItem) {

        // Selection is compared by couponId string, so a new selectCouponId shows only after rows
        // are rebound.
        if (selectCouponId == item.couponId) {
            concessionAbleAmount = item.concessionAbleAmount ?: ""
            holder.setImageResource(R.id.img_select_coupon, R.mipmap.coupon_selected)
        } else {
            holder.setImageResource(R.id.img_select_coupon, R.mipmap.coupon_not_select)
        }

        holder.setText(R.id.tv_coupon_title, item.couponName)
        holder.setText(R.id.tv_coupon_type_name, item.agiosType)
        holder.setText(R.id.tv_coupon_desc, item.couponDescribe)

        // The end-time caption starts hidden and is shown for status "1" and "3". Status "2" shows
        // a fixed end-of-today text instead of endTime.
        holder.setGone(R.id.tv_end_time_desc, true)
        when (item.couponItemStatus) {
            "1" -> {
                holder.setText(R.id.tv_time, "新到")
                holder.setVisible(R.id.tv_end_time_desc, true)
                holder.setText(R.id.tv_time_end, item.endTime)
            }
            "2" -> {
                holder.setText(R.id.tv_time, "快过期")
                holder.setText(R.id.tv_time_end, "今日23:59到期")
            }
            "3" -> {
                holder.setText(R.id.tv_time, "")
                holder.setVisible(R.id.tv_end_time_desc, true)
                holder.setText(R.id.tv_time_end, item.endTime)
            }
        }

        // Types "1" and "2" both show totalAmount as a price on the first background. Type "3"
        // shows the discount block on the second background.
        holder.setGone(R.id.rr_discount, true)
        holder.setGone(R.id.rr_price, true)
        holder.setGone(R.id.tv_discount_desc, true)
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
            "3" -> {
                //折扣券
                holder.setVisible(R.id.rr_discount, true)
                holder.setText(R.id.tv_discount, item.discountText)
                holder.setBackgroundResource(R.id.rr_item, R.mipmap.coupon_item_bg2)

                holder.setVisible(R.id.tv_discount_desc, true)
                // For type "3", totalAmount acts as the maximum reduction. Threshold "100",
                // discount "8.5" and total "20" read 满100元享8.5折，最高减20元.
                holder.setText(
                    R.id.tv_discount_desc,
                    "折扣说明：满${item.thresholdAmount}元享${item.discountText}折，最高减${item.totalAmount}元"
                )
            }
        }
    }

}
