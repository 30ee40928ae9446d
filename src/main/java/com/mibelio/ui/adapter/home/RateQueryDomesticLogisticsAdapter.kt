/*
 * Binds domestic logistics price quotes into the shared common_rate_query_item row, which
 * RateQueryWmjcAdapter also uses. convert fills the channel, provider, time, details and price
 * text, then picks an insurance icon. Any exception during binding is printed, and fields after
 * the failing call stay unset for that row.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.DomesticLogisticsPriceResponseModel

class RateQueryDomesticLogisticsAdapter(datas: MutableList<DomesticLogisticsPriceResponseModel.DomesticLogisticPriceBean>) :
    BaseQuickAdapter<DomesticLogisticsPriceResponseModel.DomesticLogisticPriceBean, BaseViewHolder>(
        R.layout.common_rate_query_item, datas
    ) {
    override fun convert(holder: BaseViewHolder, item: DomesticLogisticsPriceResponseModel.DomesticLogisticPriceBean) {
        try {
            holder.setText(R.id.tv_qd, item.channelName)
            // When facilitatorName is null, tv_cys is cleared, so a recycled row shows no
            // provider of the item it held before.
            item.facilitatorName?.let {
                holder.setText(R.id.tv_cys, "服务商：${it}")
            } ?: holder.setText(R.id.tv_cys, "")

            holder.setText(R.id.tv_time, item.estimatedTime)
            // A null details value becomes an empty string.
            holder.setText(R.id.tv_bak, item.details ?: "")
            holder.setText(R.id.tv_price, "${item.price}元")
            // Only the exact string "1" selects cxb_new. Null or any other value falls to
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
