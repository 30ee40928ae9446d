/*
 * Shows extra charges for container shipping, where each item holds one price per cabinet type.
 * The field cabinet decides which price every row shows.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.ExtraChargeResponseModel

/**
 * 附加费用
 */
class ExtraChargeShipZxAdapter(datas: MutableList<ExtraChargeResponseModel>) :
    BaseQuickAdapter<ExtraChargeResponseModel, BaseViewHolder>(R.layout.extra_charge__ship_zx_item, datas) {

    /**
     * It must be one of 20GP, 40GP or 40HC before rows are bound. Changing it only affects rows
     * that are bound again afterwards.
     */
    var cabinet = ""

    override fun convert(holder: BaseViewHolder, item: ExtraChargeResponseModel) {
        holder.setText(R.id.tv_name1, item.parameterName)
        holder.setText(R.id.tv_en_name, item.parameterNameEn ?:"")
        // For any other cabinet value, including the starting empty string, tv_price is never set
        // and keeps its earlier text.
        when (cabinet) {
            "20GP" -> {
                holder.setText(R.id.tv_price, item.parameterValue)
            }
            "40GP" -> {
                holder.setText(R.id.tv_price, item.parameterOne)
            }
            "40HC" -> {
                holder.setText(R.id.tv_price, item.parameterTwo)
            }
        }
        holder.setText(R.id.tv_unit, item.unitTypeStr)
        holder.setText(R.id.tv_remark, item.remarks)
    }
}
