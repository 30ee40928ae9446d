/*
 * Lists express orders with carrier name, sender and receiver regions, waybill number, order time
 * and freight.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.HomeExpressOrderListModel

/**
 * 快递订单Adapter
 */
class MyExpressOrderAdapter(datas: MutableList<HomeExpressOrderListModel.ExpressOrderInfoResponseModel>) :
    BaseQuickAdapter<HomeExpressOrderListModel.ExpressOrderInfoResponseModel, BaseViewHolder>(
        R.layout.my_express_order_item,
        datas
    ) {
    override fun convert(holder: BaseViewHolder, item: HomeExpressOrderListModel.ExpressOrderInfoResponseModel) {
        // An exception in any setText is printed and swallowed, leaving the row filled only up to
        // that point.
        try {
            holder.setText(R.id.tv_name, item.facilitatorName)
            // Regions are joined by spaces in the order province, city, county.
            holder.setText(R.id.tv_address_detial, "${item.senderProvince} ${item.senderCity} ${item.senderCounty}")
            holder.setText(R.id.tv_address, "${item.receiveProvince} ${item.receiveCity} ${item.receiveCounty}")
            // A null waybill shows just the label; the other templates print null values as the
            // text null.
            holder.setText(R.id.tv_order_number, "运单号  ${item.waybillNo ?: ""}")
            holder.setText(R.id.tv_order_time, "下单时间  ${item.orderDate}")
            holder.setText(R.id.tv_price, "${item.totalFreight}元")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
