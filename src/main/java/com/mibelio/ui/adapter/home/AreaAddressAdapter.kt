/*
 * Shows area search results, one row per QueryAreaResponseModel, reusing the search-address row
 * layout that the airport address list also uses.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.QueryAreaResponseModel

class AreaAddressAdapter(datas:MutableList<QueryAreaResponseModel>) :
    BaseQuickAdapter<QueryAreaResponseModel, BaseViewHolder>(R.layout.search_address_rv_item, datas) {

    override fun convert(holder: BaseViewHolder, item: QueryAreaResponseModel) {
        // toString() means a null name is shown as the text null rather than an empty row.
        holder.setText(R.id.tv_history_name, item.name.toString())
    }
}
