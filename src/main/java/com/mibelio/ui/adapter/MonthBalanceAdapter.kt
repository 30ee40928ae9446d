/*
 * Shows monthly bills with their billing cycle, amount and a settlement state that switches the
 * labels and the visible sections.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.MonthAccountModel

/**
 * 筛选月账单Adapter
 */
class MonthBalanceAdapter(datas: MutableList<MonthAccountModel>) :
    BaseQuickAdapter<MonthAccountModel, BaseViewHolder>(R.layout.month_balance_item, datas) {
    override fun convert(holder: BaseViewHolder, item: MonthAccountModel) {
        holder.setText(R.id.tv_bill_name, "${item.billingCycle} 账单 (${item.useMoney}元)")
        //1待结算，2已结算
        if (item.state == 1) {
            // Pending bills hide the confirmation block and show the invoice link.
            holder.setText(R.id.tv_balance_state, "待结算")
            holder.setGone(R.id.ll_wait_confirm, true)
            holder.setVisible(R.id.tv_linkto_invoice, true)
            holder.setText(R.id.tv_balance_money_title, "待结算金额：")
        } else if (item.state == 2) {
            // Settled bills do the opposite: the confirmation block is shown and the invoice link
            // is gone.
            holder.setText(R.id.tv_balance_state, "已结算")
            holder.setVisible(R.id.ll_wait_confirm, true)
            holder.setGone(R.id.tv_linkto_invoice, true)
            holder.setText(R.id.tv_balance_money_title, "已结算金额：")
        }
        // Set for every state; any other state value touches none of the views above, so a
        // recycled row keeps the previous bill's state labels.
        holder.setText(R.id.tv_balance_money, "${item.useMoney}元")
    }
}
