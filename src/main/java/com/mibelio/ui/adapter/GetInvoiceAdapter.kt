/*
 * Shows one order that can be invoiced per row. The row has a selected or unselected marker driven
 * by isSelected, plus labelled order number, completion time, route and paid amount.
 */
package com.mibelio.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.GetInvoiceModel

class GetInvoiceAdapter(datas: MutableList<GetInvoiceModel>) :
    BaseQuickAdapter<GetInvoiceModel, BaseViewHolder>(R.layout.get_invoice_item, datas) {
    override fun convert(holder: BaseViewHolder, item: GetInvoiceModel) {
        val imgView = holder.getView<ImageView>(R.id.img_status)
        // The marker image is set from isSelected on every bind, so a recycled row never keeps
        // another order's state.
        if (item.isSelected) {
            imgView.setImageResource(R.mipmap.piao_selected)
        } else {
            imgView.setImageResource(R.mipmap.piao_unselect)
        }
        holder.setText(R.id.tv_order_num, "订单编号：${item.onumber}")
        holder.setText(R.id.tv_finish_time, "完成时间：${item.time}")
        // The route is shown as the hair value, a hyphen and then the harvest value.
        holder.setText(R.id.tv_route, "快运行程：${item.hair}-${item.harvest}")
        holder.setText(R.id.tv_total_price, "实付金额：\u00a5${item.amount}")
    }
}
