/*
 * Fills shipping_item rows from ShippingCompanyModel entries, showing each company's code and full
 * name.
 */
package com.mibelio.ui.adapter.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.ShippingCompanyModel

class ToolShippingAdapter(dates: MutableList<ShippingCompanyModel>) : BaseQuickAdapter<ShippingCompanyModel, BaseViewHolder>(R.layout.shipping_item, dates) {

    override fun convert(holder: BaseViewHolder, item: ShippingCompanyModel) {
        // tv_name receives the code, while tv_all_name receives the name.
        holder.setText(R.id.tv_name, item.code)
        holder.setText(R.id.tv_all_name, item.name)
    }
}
