/*
 * Lists the orders behind one monthly bill, showing time, order number, route, weight and price,
 * and naming the business line from orderType.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.MonthBalanceDetailModel

/**
 * 月账单明细Adapter
 */
class MonthBalanceDetailAdapter(datas: MutableList<MonthBalanceDetailModel>) :
    BaseQuickAdapter<MonthBalanceDetailModel, BaseViewHolder>(R.layout.month_balance_detail_item, datas) {
    override fun convert(holder: BaseViewHolder, item: MonthBalanceDetailModel) {
        holder.setText(R.id.tv_time, item.addTime)
        holder.setText(R.id.tv_order_number, "订单编号:${item.orderNumber}")
        // The route reads start---destination, e.g. A---B.
        holder.setText(R.id.tv_or_address, "${item.startAddress}---${item.destination}")
        // Weight is shown in kg and price in 元, with no number formatting.
        holder.setText(R.id.tv_yw_weight, "重量:${item.weight}kg")
        holder.setText(R.id.tv_yw_price, "${item.orderMoney}元")

        // Codes 1 to 12 and 15 have names; any other code leaves tv_yw_name untouched, so a
        // recycled row may show the previous order's name.
        when (item.orderType) {
            1 -> holder.setText(R.id.tv_yw_name, "海运整柜")
            2 -> holder.setText(R.id.tv_yw_name, "海运拼箱")
            3 -> holder.setText(R.id.tv_yw_name, "空运")
            4 -> holder.setText(R.id.tv_yw_name, "国内快运")
            5 -> holder.setText(R.id.tv_yw_name, "国际快运")
            6 -> holder.setText(R.id.tv_yw_name, "FBA空海派")
            7 -> holder.setText(R.id.tv_yw_name, "国际电商小包")
            8 -> holder.setText(R.id.tv_yw_name, "外贸进仓整柜拖车")
            9 -> holder.setText(R.id.tv_yw_name, "外贸进仓零拆散货")
            10 -> holder.setText(R.id.tv_yw_name, "国内物流")
            11 -> holder.setText(R.id.tv_yw_name, "找车")
            12 -> holder.setText(R.id.tv_yw_name, "找包装材料车")
            15 -> holder.setText(R.id.tv_yw_name, "进口提货")
        }
    }
}
