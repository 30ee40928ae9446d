/*
 * Binds freeze records into rows showing title, time and the amount as given, plus a status label:
 * 1 applied, 2 approved, 3 rejected with its reason.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.user.response.FreezeDetailResponseModel.FreezeBean

class WalletFreezeDetailAdapter(datas: MutableList<FreezeBean>) :
    BaseQuickAdapter<FreezeBean, BaseViewHolder>(
        R.layout.wallet_freeze_detail_item,
        datas
    ) {
    override fun convert(holder: BaseViewHolder, item: FreezeBean) {
        holder.setText(com.zensatra.base.R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, item.updateTime)
        holder.setText(R.id.tv_money, item.amount)
        // The reason is hidden first because rows are recycled, and only the rejected branch shows
        // it again.
        holder.setGone(R.id.tv_reason, true)
        // Any other status leaves tv_text unchanged, so a recycled row keeps the previous item's
        // label.
        when (item.status) {
            "1" -> { // 已申请
                holder.setText(R.id.tv_text, "已申请")
            }

            "2" -> { // 已通过
                holder.setText(R.id.tv_text, "已通过")

            }

            "3" -> { // 已拒绝
                holder.setText(R.id.tv_text, "已拒绝")
                holder.setVisible(R.id.tv_reason, true)
                holder.setText(R.id.tv_reason, item.reason)
            }

            else -> {}
        }
    }
}
