/*
 * List adapter for refund records, using the refund_order_item layout.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.RefundModel

class RefundOrderAdapter(datas: MutableList<RefundModel>) :
    BaseQuickAdapter<RefundModel, BaseViewHolder>(R.layout.refund_order_item, datas) {

    /**
     * Shows the order number, the refund state (status codes as the list's tabs: 1 受理中, 3 退款成功,
     * 4 退款失败), the amount and where it went, and the time.
     */
    override fun convert(holder: BaseViewHolder, item: RefundModel) {
        holder.setText(R.id.tv_order_num, "订单编号：${item.onumber}")
        holder.setText(R.id.tv_status, when (item.status) { 1 -> "受理中"; 3 -> "退款成功"; 4 -> "退款失败：${item.reason}"; else -> "" })
        holder.setText(R.id.tv_amount, "退款金额：\u00a5${item.amount}（${item.zkName}）")
        holder.setText(R.id.tv_time, "退款时间：${item.tkTime}")
    }
}
