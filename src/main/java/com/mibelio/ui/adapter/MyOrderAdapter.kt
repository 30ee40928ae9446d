/*
 * Fills one order row with the facilitator name, both addresses, order number, date, network and
 * amount. It then sets the status label and shows the action buttons that status allows. Every
 * optional button is hidden and the amount label is reset first, so a recycled row never keeps
 * buttons from the order it showed before. The status arrives as a string code that selects the
 * label text, and only a few codes reveal extra controls. Any exception during binding is caught
 * and printed, and the row stays as far as it got.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.OrderInfoResponseModel

class MyOrderAdapter(datas: MutableList<OrderInfoResponseModel>) :
    BaseQuickAdapter<OrderInfoResponseModel, BaseViewHolder>(R.layout.my_order_item, datas) {

    override fun convert(holder: BaseViewHolder, item: OrderInfoResponseModel) {
        try {
            holder.setText(R.id.tv_facilitator_name, item.facilitatorName)
            holder.setText(R.id.tv_home_location, item.deliverAddress)
            holder.setText(R.id.tv_receiver_location, item.recipientAddress)
            holder.setText(R.id.tv_order_no, "订单编号  ${item.orderNo}")
            holder.setText(R.id.tv_order_date, "下单时间  ${item.orderDate}")
            holder.setText(R.id.tv_network, item.network)


            // This is the reset before the status branch. The branches below only turn views on,
            // so they depend on this starting state.
            holder.setGone(R.id.tv_pay, true)
            holder.setGone(R.id.tv_cancel_order, true)
            holder.setGone(R.id.gp_commit, true)
            holder.setGone(R.id.tv_see_evaluate, true)
            holder.setGone(R.id.tv_complete_order, true)
            holder.setGone(R.id.tv_on_line_custom, true)
            holder.setGone(R.id.tv_online_custom, true)
            holder.setGone(R.id.tv_line_custom, true)
            holder.setVisible(R.id.tv_phone_custom, true)
            holder.setText(R.id.tv_pay_price_desc,"支付金额  ")
            // For example, a totalAmount of 35 is shown as "35元". Code 13 below overwrites this.
            holder.setText(R.id.tv_total_amount, "${item.totalAmount}元")
            // A code outside "1" to "13" matches no branch and adds no label or button.
            when (item.orderStatus) {
                "1"   /** "待取货"*/ -> {
                    holder.setVisible(R.id.tv_online_custom, true)
                    holder.setText(R.id.tv_order_status, "待取货")
                }

                "2"/**"待付款"*/ -> {
                    holder.setText(R.id.tv_order_status, "待付款")
                    holder.setVisible(R.id.tv_pay, true)
                    holder.setVisible(R.id.tv_online_custom, true)
                }

                "3" -> {
                    holder.setText(R.id.tv_order_status, "待入库")
                }
                "4" -> {
                    holder.setText(R.id.tv_order_status, "操作中")
                }
                "5" -> {
                    holder.setText(R.id.tv_order_status, "运输中")
                }
                "6" -> {
                    // Code 6 splits on isEvaluate. A value of "1" shows the finished label with
                    // the view-evaluation button, and any other value shows the awaiting-review
                    // label with the gp_commit group.
                    if (item.isEvaluate == "1") {
                        holder.setText(R.id.tv_order_status, "已完成")
                        holder.setVisible(R.id.tv_see_evaluate, true)
                    } else {
                        holder.setText(R.id.tv_order_status, "待评价")
                        holder.setVisible(R.id.gp_commit, true)
                    }
                }
                "7" -> {
                    holder.setText(R.id.tv_order_status, "已取消")
                }
                "8" -> {
                    holder.setText(R.id.tv_order_status, "取货中")
                }
                "9" -> {
                    holder.setText(R.id.tv_order_status, "待配车")
                }
                "10" -> {
                    holder.setText(R.id.tv_order_status, "待配货")
                }
                "11" -> {
                    holder.setText(R.id.tv_order_status, "派送中")
                }
                "12" -> {
                    holder.setText(R.id.tv_order_status, "待收货")
                    holder.setVisible(R.id.tv_complete_order, true)
                }
                "13" -> {
                    // Code 13 replaces the amount line set above. The label becomes the top-up
                    // wording, the value comes from totalPriceDiff instead of totalAmount, and the
                    // pay button is shown.
                    holder.setText(R.id.tv_order_status, "待补款")
                    holder.setVisible(R.id.tv_pay, true)
                    holder.setText(R.id.tv_pay_price_desc,"补款金额  ")
                    holder.setText(R.id.tv_total_amount, "${item.totalPriceDiff}元")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }
}
