/*
 * Fills air freight quote rows in air_rate_query_item with carrier, transit airport, flight day,
 * voyage, departure airport, date, price, remarks, provider and an insurance icon. Any exception
 * during binding is printed and swallowed, leaving the row partly filled.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.AirPriceResponseModel

/**
 * 询价空运列表
 */
class RateQueryAirAdapter(datas: MutableList<AirPriceResponseModel.AirPriceModel>) :
    BaseQuickAdapter<AirPriceResponseModel.AirPriceModel, BaseViewHolder>(
        R.layout.air_rate_query_item,
        datas
    ) {

    override fun convert(
        holder: BaseViewHolder,
        item: AirPriceResponseModel.AirPriceModel
    ) {
        try {
            holder.setText(R.id.tv_air_company, item.shipName)
            holder.setText(R.id.tv_mid_air, item.midPort)
            holder.setText(R.id.tv_hb, item.shipDay)
            holder.setText(R.id.tv_times, item.voyage)
            // Only the departure airport gets a label prefix, so startPort "PVG" reads "始发机场：PVG".
            holder.setText(R.id.tv_start_port, "始发机场：" + item.startPort)
            holder.setText(R.id.tv_yyq, item.date)
            holder.setText(R.id.tv_money, "${item.price}元")

            // A null remarks clears the info line to empty text instead of keeping what was there
            // before.
            holder.setText(R.id.tv_info, item.remarks ?: "")
            // Without a provider name, tv_cys is cleared to empty text.
            if (item.facilitatorName != null) {
                holder.setText(R.id.tv_cys, "服务商：" + item.facilitatorName)

            } else {
                holder.setText(R.id.tv_cys, "")
            }
            // The same insurance rule as the other quote lists applies: only "1" shows cxb_new,
            // and null or anything else shows cxb_un_new.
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
