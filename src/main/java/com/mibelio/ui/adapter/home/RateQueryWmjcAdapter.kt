/*
 * Binds warehouse price quotes into the same common_rate_query_item row used by
 * RateQueryDomesticLogisticsAdapter. It fills channel, provider, remarks and price, and chooses an
 * insurance icon. Unlike that adapter, it never writes tv_time, so that view keeps its existing
 * content.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.WareHousePriceResponseModel

class RateQueryWmjcAdapter(datas: MutableList<WareHousePriceResponseModel.WareHousePriceBean>) :
    BaseQuickAdapter<WareHousePriceResponseModel.WareHousePriceBean, BaseViewHolder>(
        R.layout.common_rate_query_item, datas
    ) {
    override fun convert(holder: BaseViewHolder, item: WareHousePriceResponseModel.WareHousePriceBean) {
        try {
            // toString() lets channelName be passed even if it is nullable.
            holder.setText(R.id.tv_qd,item.channelName.toString())
            item.facilitatorName?.let {
                holder.setText(R.id.tv_cys, "服务商：${it}")
            } ?: holder.setText(R.id.tv_cys, "")

            // A null remarks value becomes an empty string.
            holder.setText(R.id.tv_bak,item.remarks?:"")
            holder.setText(R.id.tv_price,"${item.price}元")

            // The value "1" selects cxb_new; every other value, including null, selects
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
