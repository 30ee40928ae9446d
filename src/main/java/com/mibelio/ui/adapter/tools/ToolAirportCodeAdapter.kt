/*
 * Fills airport_code_item rows from AirportCodeModel entries, writing the city, code, airport name
 * and cityE into their own TextViews on every bind, so recycled rows are fully overwritten.
 */
package com.mibelio.ui.adapter.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.AirportCodeModel

class ToolAirportCodeAdapter(dates: MutableList<AirportCodeModel>) : BaseQuickAdapter<AirportCodeModel, BaseViewHolder>(R.layout.airport_code_item, dates) {

    override fun convert(holder: BaseViewHolder, item: AirportCodeModel) {
        holder.setText(R.id.tv_city_name, item.city)
        holder.setText(R.id.tv_airport_code, item.code)
        holder.setText(R.id.tv_airport_name, item.name)
        // cityE feeds the view whose id names the airport's English name.
        holder.setText(R.id.tv_airport_eng_name, item.cityE)
    }
}
