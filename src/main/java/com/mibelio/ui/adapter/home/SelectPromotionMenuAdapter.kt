/*
 * Lists promotion menu entries, writing only each item's title into tv_title from the base
 * module's R class.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.ItemModel

class SelectPromotionMenuAdapter(datas: MutableList<ItemModel>):BaseQuickAdapter<ItemModel, BaseViewHolder>(
    R.layout.select_promotion_menu_item,datas) {
    override fun convert(holder: BaseViewHolder, item: ItemModel) {
        holder.setText(com.zensatra.base.R.id.tv_title,item.title)
    }
}
