/*
 * Shows one past invoice request per row: when it was filed, its handling status, whether it was
 * paper or electronic, and the invoiced amount.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.GetInvoiceHistoryModel

class GetInvoiceHistoryAdapter(datas: MutableList<GetInvoiceHistoryModel>) :
    BaseQuickAdapter<GetInvoiceHistoryModel, BaseViewHolder>(R.layout.get_invoice_history_item, datas) {
    override fun convert(holder: BaseViewHolder, item: GetInvoiceHistoryModel) {
        holder.setText(R.id.tv_invoice_time, "开票时间：${item.addTime}")
        // Status codes are 1 processed, 0 unprocessed and 2 rejected. For any other value
        // tv_status is not set during this bind.
        if (item.isValid == 1) {
            holder.setText(R.id.tv_status, "已处理")
        } else if (item.isValid == 0) {
            holder.setText(R.id.tv_status, "未处理")
        } else if (item.isValid == 2) {
            holder.setText(R.id.tv_status, "已驳回")
        }
        // Only isEmail equal to 0 means a paper invoice. Every other value, such as 1, is shown as
        // an electronic invoice.
        if (item.isEmail == 0) {
            holder.setText(R.id.tv_invoice_type, "发票类型：纸质发票")
        } else {
            holder.setText(R.id.tv_invoice_type, "发票类型：电子发票")
        }
        holder.setText(R.id.tv_total_price, "开票金额：\u00a5${item.payment}")
    }
}
