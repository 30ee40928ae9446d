/*
 * Binds each car transport order to a row. The row shows a status label and the action buttons
 * that status allows, the trip type, both addresses, the order number, the creation time and the
 * amount. Every optional view is hidden first, and each status branch then shows its own subset,
 * so a recycled row keeps no button from its previous order. Orders with bkState set are marked as
 * top-up orders in the number line, and they lose the first cancel button while awaiting payment.
 */
package com.mibelio.ui.adapter.findCar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.CarOrderModel

class CarOrderAdapter(datas: MutableList<CarOrderModel>) :
    BaseQuickAdapter<CarOrderModel, BaseViewHolder>(R.layout.car_order_item, datas) {

    override fun convert(holder: BaseViewHolder, item: CarOrderModel) {
        // Everything optional is hidden up front, and a branch below then calls setVisible(true)
        // to show a view again. The order of these two steps matters.
        holder.setGone(R.id.tv_pay_again1, true)
        holder.setGone(R.id.tv_cancel_order, true)
        holder.setGone(R.id.tv_delete_order, true)
        holder.setGone(R.id.tv_evaluate, true)
        holder.setGone(R.id.tv_pay_again, true)
        holder.setGone(R.id.tv_cancel_order1, true)
        holder.setGone(R.id.tv_line_custom, true)
        holder.setGone(R.id.tv_phone_custom, true)
        holder.setGone(R.id.img_phone, true)
        holder.setGone(R.id.head_line1, true)
        holder.setGone(R.id.img_message, true)
        holder.setGone(R.id.tv_line_custom, true)

        // Statuses 1, 2 and 6 show tv_cancel_order1, and 6 also shows tv_cancel_order. Status 7
        // shows tv_evaluate. Every status except 3, 4, 10, 11 and 12 shows tv_phone_custom.
        when (item.status) {
            1 -> {
                //已下单
                holder.setText(R.id.tv_order_state, "已下单")
                holder.setVisible(R.id.tv_cancel_order1, true)
                holder.setVisible(R.id.tv_phone_custom, true)
            }
            2 -> {
                //待取件
                holder.setText(R.id.tv_order_state, "待取件")
                holder.setVisible(R.id.tv_cancel_order1, true)
                holder.setVisible(R.id.tv_phone_custom, true)
            }
            3 -> {
                //司机抵达
                holder.setText(R.id.tv_order_state, "司机抵达")

            }
            4 -> {
                //待确认
                holder.setText(R.id.tv_order_state, "待确认")
            }
            5 -> {
                //运输中
                holder.setText(R.id.tv_order_state, "运输中")
                holder.setVisible(R.id.tv_phone_custom, true)
            }
            6 -> {
                //待付款
                holder.setText(R.id.tv_order_state, "待付款")
                holder.setVisible(R.id.tv_cancel_order1, true)
                holder.setVisible(R.id.tv_cancel_order, true)
                holder.setVisible(R.id.tv_phone_custom, true)
                //补款订单
                if (item.bkState) {
                    holder.setGone(R.id.tv_cancel_order1, true)
                }
            }
            7 -> {
                //待评价
                holder.setText(R.id.tv_order_state, "待评价")
                holder.setVisible(R.id.tv_phone_custom, true)
                holder.setVisible(R.id.tv_evaluate, true)
            }
            8 -> {
                //已完成
                holder.setText(R.id.tv_order_state, "已完成")
                holder.setVisible(R.id.tv_phone_custom, true)
            }
            9 -> {
                //已取消
                holder.setText(R.id.tv_order_state, "已取消")
                holder.setVisible(R.id.tv_phone_custom, true)
            }
            10 -> {
                //申请退款
                holder.setText(R.id.tv_order_state, "申请退款")
            }
            11 -> {
                //已退款
                holder.setText(R.id.tv_order_state, "已退款")
            }
            12 -> {
                //拒绝退款
                holder.setText(R.id.tv_order_state, "拒绝退款")
            }
        }

        // When isSpellCar is 1 the order is labelled as a carpool; any other value labels
        // it as a whole-car order.
        if (item.isSpellCar == 1) {
            holder.setText(R.id.tv_xj, "类型(拼车)")
        } else {
            holder.setText(R.id.tv_xj, "类型(整车)")
        }
        holder.setText(R.id.tv_send, item.orderHairAddr)
        holder.setText(R.id.tv_get, item.orderHarvestAddr)

        if (item.bkState) {
            holder.setText(R.id.tv_order_number, "订单编号：${item.onumber}(补款订单)")
        } else {
            holder.setText(R.id.tv_order_number, "订单编号：${item.onumber}")
        }
        holder.setText(R.id.tv_order_create_time, "下单时间：${item.time}")
        holder.setText(R.id.tv_order_amount, "${item.carOrderPayment}元")
    }
}
