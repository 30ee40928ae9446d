/*
 * Lists orders for invoice selection, labelling each row only by its position.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.InvoiceOrderModel

/**
 * 选择发票订单 Adapter
 */
class InvoiceOrderAdapter(datas: MutableList<InvoiceOrderModel>) :
    BaseQuickAdapter<InvoiceOrderModel, BaseViewHolder>(R.layout.invoice_order_item, datas) {
    override fun convert(holder: BaseViewHolder, item: InvoiceOrderModel) {
        // Labels are 1-based, so layoutPosition 0 shows 订单1; none of the item's own fields are
        // used.
        holder.setText(R.id.tv_order_number, "订单" + (holder.layoutPosition + 1))
    }
}
