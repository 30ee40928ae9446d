/*
 * Fills railway_item rows from RailwayModel entries, showing countryCn, countryEn, stationCn and
 * stationEn in four TextViews, rewritten on every bind so recycled rows keep no old values.
 */
package com.mibelio.ui.adapter.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.RailwayModel

class ToolRailwayAdapter(dates: MutableList<RailwayModel>) : BaseQuickAdapter<RailwayModel, BaseViewHolder>(R.layout.railway_item, dates) {

    override fun convert(holder: BaseViewHolder, item: RailwayModel) {
        holder.setText(R.id.tv_countryCn, item.countryCn)
        holder.setText(R.id.tv_countryEn, item.countryEn)
        holder.setText(R.id.tv_stationCn, item.stationCn)
        holder.setText(R.id.tv_stationEn, item.stationEn)
    }
}
