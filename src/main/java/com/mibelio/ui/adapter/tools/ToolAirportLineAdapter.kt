/*
 * Fills airport_line_item rows from AirportLineModel entries, copying name, nameEnglish, code and
 * codeNumber into four TextViews each time a row is bound.
 */
package com.mibelio.ui.adapter.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.AirportLineModel

class ToolAirportLineAdapter(dates: MutableList<AirportLineModel>) : BaseQuickAdapter<AirportLineModel, BaseViewHolder>(R.layout.airport_line_item, dates) {

    override fun convert(holder: BaseViewHolder, item: AirportLineModel) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_nameEnglish, item.nameEnglish)
        holder.setText(R.id.tv_code, item.code)
        // codeNumber, not code, goes to tv_code_name.
        holder.setText(R.id.tv_code_name, item.codeNumber)
    }
}
