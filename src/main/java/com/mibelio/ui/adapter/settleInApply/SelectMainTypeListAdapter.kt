/*
 * Shows selectable options in select_main_type_item rows: each row gets its title and a selected
 * or unselected icon, chosen from the item's isSelect flag whenever the row is bound.
 */
package com.mibelio.ui.adapter.settleInApply

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.me.ItemSelectModel

class SelectMainTypeListAdapter(dates: MutableList<ItemSelectModel>) : BaseQuickAdapter<ItemSelectModel, BaseViewHolder>(R.layout.select_main_type_item, dates) {

    override fun convert(holder: BaseViewHolder, item: ItemSelectModel) {
        // Both branches set the image, so a recycled row never keeps the previous item's icon; the
        // title id comes from the com.zensatra.base module's R class.
        if (item.isSelect) holder.setImageResource(R.id.img_content, R.mipmap.u_login_select) else holder.setImageResource(R.id.img_content, R.mipmap.u_login_unselect)
        holder.setText(com.zensatra.base.R.id.tv_title, item.title)
    }
}
