/*
 * Binds each bill entry into a row of the wallet bill list: title and update time are shown as
 * given, and the amount gets a + prefix and green colour when isIncome is "1", otherwise a -
 * prefix and red colour.
 */
package com.mibelio.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.user.response.BillListResponseModel.BillDetailBean

class WalletBillDetailAdapter(datas: MutableList<BillDetailBean>) :
    BaseQuickAdapter<BillDetailBean, BaseViewHolder>(
        R.layout.wallet_bill_detail_item,
        datas
    ) {
    override fun convert(holder: BaseViewHolder, item: BillDetailBean) {
        holder.setText(com.zensatra.base.R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, item.updateTime)
        // Any other isIncome value, including null, takes the outgoing branch.
        if (item.isIncome == "1") {
            holder.setText(R.id.tv_money, "+${item.amount}")
            holder.setTextColor(R.id.tv_money, Color.parseColor("#26C247"))
        } else {
            holder.setText(R.id.tv_money, "-${item.amount}")
            holder.setTextColor(R.id.tv_money, Color.parseColor("#FA0000"))
        }
    }
}
