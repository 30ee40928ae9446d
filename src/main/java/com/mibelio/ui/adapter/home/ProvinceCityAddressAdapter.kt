/*
 * Lists area query results as bare names in the search_address_rv_item layout. The string template
 * writes a null name as the text "null".
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.QueryAreaResponseModel

class ProvinceCityAddressAdapter(datas: MutableList<QueryAreaResponseModel>) :
    BaseQuickAdapter<QueryAreaResponseModel, BaseViewHolder>(
        R.layout.search_address_rv_item, datas
    ) {
    override fun convert(holder: BaseViewHolder, item: QueryAreaResponseModel) {
        holder.setText(R.id.tv_history_name, "${item.name}")
    }
}
