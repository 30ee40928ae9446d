/*
 * Fills post_code_item rows from the nested PostCodeModel.Lists entries, so callers pass that
 * inner list rather than the whole model; area name, simcall, area code and post code each get
 * their own TextView.
 */
package com.mibelio.ui.adapter.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.PostCodeModel

class ToolPostCodeAdapter(dates: MutableList<PostCodeModel.Lists>) : BaseQuickAdapter<PostCodeModel.Lists, BaseViewHolder>(R.layout.post_code_item, dates) {

    override fun convert(holder: BaseViewHolder, item: PostCodeModel.Lists) {
        holder.setText(R.id.tv_areanm, item.areanm)
        holder.setText(R.id.tv_simcall, item.simcall)
        holder.setText(R.id.tv_areacode, item.areacode)
        holder.setText(R.id.tv_post_code, item.postcode)
    }
}
