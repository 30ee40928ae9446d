/*
 * Fills common_rate_query_item rows for express price quotes with channel, provider, estimated
 * time, price, details and an insurance icon. The whole bind sits in a try block whose catch only
 * prints the stack trace, so the row keeps whatever was set before the failure.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.InterExpressPriceResponseModel

/**
 * 价格查询列表
 */
class RateQueryAdapter(datas: MutableList<InterExpressPriceResponseModel.ExpressPriceModel>) :
    BaseQuickAdapter<InterExpressPriceResponseModel.ExpressPriceModel, BaseViewHolder>(
        R.layout.common_rate_query_item,
        datas
    ) {

    override fun convert(
        holder: BaseViewHolder,
        item: InterExpressPriceResponseModel.ExpressPriceModel
    ) {
        try {
            holder.setText(R.id.tv_qd, "${item.channelName}")
            // A null facilitatorName clears tv_cys rather than showing the "服务商：" prefix
            // with no name.
            if (item.facilitatorName != null) {
                holder.setText(R.id.tv_cys, "服务商：" + item.facilitatorName)

            } else {
                holder.setText(R.id.tv_cys, "")
            }
            holder.setText(R.id.tv_time, item.estimatedTime)
            // A price of 120 shows as "120元".
            holder.setText(R.id.tv_money, "${item.price}元")
            holder.setText(R.id.tv_info, item.details ?: "")
            // Only the exact string "1" counts as insured; null or any other value shows
            // cxb_un_new.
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
