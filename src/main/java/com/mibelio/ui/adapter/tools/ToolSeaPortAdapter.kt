/*
 * Fills seaport_item rows from SeaPortModel entries: the port's country, name, code and type each
 * get a TextView, rewritten on every bind.
 */
package com.mibelio.ui.adapter.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.SeaPortModel

class ToolSeaPortAdapter(dates: MutableList<SeaPortModel>) : BaseQuickAdapter<SeaPortModel, BaseViewHolder>(R.layout.seaport_item, dates) {

    override fun convert(holder: BaseViewHolder, item: SeaPortModel) {
        // The country name goes into the view with the city-name id.
        holder.setText(R.id.tv_city_name, item.countryName)
        holder.setText(R.id.tv_seaport, item.name)
        holder.setText(R.id.tv_code, item.code)
        holder.setText(R.id.tv_name_type, item.type)
    }
}
