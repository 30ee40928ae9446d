/*
 * Fills cross-border logistics quote rows using the same common_rate_query_item layout and view
 * ids as the express price list, so both lists look alike. Fields are bound inside a try block
 * whose catch only prints the stack trace.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.CrossLogisticsPriceResponseModel

/**
 * 询价跨境物流
 */
class RateQueryCrossLogisticsAdapter(datas: MutableList<CrossLogisticsPriceResponseModel.CrossLogisticsModel>) :
    BaseQuickAdapter<CrossLogisticsPriceResponseModel.CrossLogisticsModel, BaseViewHolder>(
        R.layout.common_rate_query_item,
        datas
    ) {

    override fun convert(
        holder: BaseViewHolder,
        item: CrossLogisticsPriceResponseModel.CrossLogisticsModel
    ) {
        try {
            holder.setText(R.id.tv_qd, "${item.channelName}")
            if (item.facilitatorName != null) {
                holder.setText(R.id.tv_cys, "服务商：" + item.facilitatorName)

            } else {
                holder.setText(R.id.tv_cys, "")
            }
            holder.setText(R.id.tv_time, item.estimatedTime)
            holder.setText(R.id.tv_money, "${item.price}元")
            // Unlike the express list, which shows details, the info line here shows remarks, and
            // null becomes empty text.
            holder.setText(R.id.tv_info, item.remarks ?: "")

            // Only the exact string "1" selects cxb_new; null or any other value shows cxb_un_new.
            if (item.isInsurance == "1") {
                holder.setImageResource(R.id.img_cxb, R.mipmap.cxb_new)
            } else {
                holder.setImageResource(R.id.img_cxb, R.mipmap.cxb_un_new)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
