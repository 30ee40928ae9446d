/*
 * Puts each string of the list into tv_gift_name of one gift_bag_item row; the class is open, and
 * GiftBagGiveAdapter reuses it unchanged.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

/**
 * 运费礼包列表：每行显示一个礼包名称
 */
open class GiftBagAdapter(datas: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.gift_bag_item, datas) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_gift_name, item)
    }
}
