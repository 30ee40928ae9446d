/*
 * Puts each string into tv_good_name of one good_type_rv_item row; this adapter sets no click
 * listener of its own.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

/**
 * 快递物品类型列表：每行一个类型名称，点击由页面处理
 */
class ExpressGoodTypeAdapter(datas: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.good_type_rv_item, datas) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_good_name, item)
    }
}
