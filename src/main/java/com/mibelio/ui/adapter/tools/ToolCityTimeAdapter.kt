/*
 * Fills city_time_item rows from CityTimeModel entries, writing country, city, time zone name,
 * latlon and datetime_2 exactly as given; no time is computed here, so each row shows whatever
 * time the model holds.
 */
package com.mibelio.ui.adapter.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.CityTimeModel

class ToolCityTimeAdapter(dates: MutableList<CityTimeModel>) : BaseQuickAdapter<CityTimeModel, BaseViewHolder>(R.layout.city_time_item, dates) {

    override fun convert(holder: BaseViewHolder, item: CityTimeModel) {
        holder.setText(R.id.tv_contry_cn, item.contry_cn)
        holder.setText(R.id.tv_city_cn, item.city_cn)
        holder.setText(R.id.tv_time_zone_nm, item.time_zone_nm)
        holder.setText(R.id.tv_latlon, item.latlon)
        holder.setText(R.id.tv_datetime_2, item.datetime_2)
    }
}
