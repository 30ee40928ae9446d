package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.ShipZxPriceResponseModel

/**
 * Binds shipping price rows showing ship name, mid port, cut-off/sailing info, voyage, date and
 * price. It also sets an optional provider label and an insurance icon. Binding failures are
 * printed, and any fields after the failing call are left as the recycled view had them.
 */
class RateQueryShippingZxAdapter(datas: MutableList<ShipZxPriceResponseModel.ShipZxPriceModel>) :
    BaseQuickAdapter<ShipZxPriceResponseModel.ShipZxPriceModel, BaseViewHolder>(
        R.layout.shipping_zx_rate_query_item, datas
    ) {
    override fun convert(holder: BaseViewHolder, item: ShipZxPriceResponseModel.ShipZxPriceModel) {
        try {
            holder.setText(R.id.tv_ship_company, item.shipName)
            holder.setText(R.id.tv_mid_port, item.midPort)
            holder.setText(R.id.tv_cutOffAndOpenShip, item.cutOffAndOpenShip)
            holder.setText(R.id.tv_voyage, item.voyage)
            holder.setText(R.id.tv_time, item.date)
            // The price is shown with the 元 suffix appended.
            holder.setText(R.id.tv_price, "${item.price}元")
            // A null remarks value becomes an empty string.
            holder.setText(R.id.tv_bak, item.remarks ?: "")
            // tv_cys is prefixed with the 服务商： label when facilitatorName is non-null, and
            // cleared otherwise.
            item.facilitatorName?.let {
                holder.setText(R.id.tv_cys, "服务商：${it}")
            } ?: holder.setText(R.id.tv_cys, "")

            // Only the string "1" shows cxb_new; null or any other value shows cxb_un_new.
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
