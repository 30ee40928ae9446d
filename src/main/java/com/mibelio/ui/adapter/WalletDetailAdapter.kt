/*
 * Binds bill entries into the same row layout as the bill list and also shows the entry's
 * accountAmount labelled 余额. The amount is signed and coloured by isIncome: "1" gives + and green,
 * anything else gives - and red.
 */
package com.mibelio.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.user.response.BillListResponseModel.BillDetailBean

class WalletDetailAdapter(datas: MutableList<BillDetailBean>) :
    BaseQuickAdapter<BillDetailBean, BaseViewHolder>(
        R.layout.wallet_bill_detail_item,
        datas
    ) {
    override fun convert(holder: BaseViewHolder, item: BillDetailBean) {
        holder.setText(com.zensatra.base.R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, item.updateTime)
        // Shown on every bind because this layout is shared with WalletBillDetailAdapter, which
        // never touches this view.
        holder.setVisible(R.id.tv_all_money, true)
        holder.setText(R.id.tv_all_money, "余额 ${item.accountAmount}")
        if (item.isIncome == "1") {
            holder.setText(R.id.tv_money, "+${item.amount}")
            holder.setTextColor(R.id.tv_money, Color.parseColor("#26C247"))
        } else {
            holder.setText(R.id.tv_money, "-${item.amount}")
            holder.setTextColor(R.id.tv_money, Color.parseColor("#FA0000"))
        }
    }
}
