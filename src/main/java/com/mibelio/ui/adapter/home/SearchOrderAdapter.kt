/*
 * Lists order search history strings, one per history_search_order_item row. Each string is
 * written into tv_history_name as it is.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

class SearchOrderAdapter(datas: MutableList<String>):BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.history_search_order_item,datas) {
    override fun convert(holder: BaseViewHolder, item: String) {
        try {
            holder.setText(R.id.tv_history_name,item.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
