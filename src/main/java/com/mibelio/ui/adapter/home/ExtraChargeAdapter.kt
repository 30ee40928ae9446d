/*
 * Shows one row per extra charge, copying each ExtraChargeResponseModel's name, English name,
 * price, unit and remark into the matching text views.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.ExtraChargeResponseModel

/**
 * 附加费用
 */
class ExtraChargeAdapter(datas: MutableList<ExtraChargeResponseModel>) :
    BaseQuickAdapter<ExtraChargeResponseModel, BaseViewHolder>(R.layout.extra_charge_item, datas) {

    override fun convert(holder: BaseViewHolder, item: ExtraChargeResponseModel) {
        holder.setText(R.id.tv_name1, item.parameterName)
        // A null English name becomes an empty string.
        holder.setText(R.id.tv_en_name, item.parameterNameEn ?:"")
        holder.setText(R.id.tv_price, item.parameterValue)
        holder.setText(R.id.tv_unit, item.unitTypeStr)
        holder.setText(R.id.tv_remark, item.remarks)
    }
}
