/*
 * Fills country_code_item rows from CountryCodeModel entries: the name plus gecCode, twoCode and
 * threeCode, each placed in its own TextView and rewritten on every bind.
 */
package com.mibelio.ui.adapter.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.CountryCodeModel

class ToolCountryCodeAdapter(dates: MutableList<CountryCodeModel>) : BaseQuickAdapter<CountryCodeModel, BaseViewHolder>(R.layout.country_code_item, dates) {

    override fun convert(holder: BaseViewHolder, item: CountryCodeModel) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_gecCode, item.gecCode)
        holder.setText(R.id.tv_twoCode, item.twoCode)
        holder.setText(R.id.tv_threeCode, item.threeCode)
    }
}
