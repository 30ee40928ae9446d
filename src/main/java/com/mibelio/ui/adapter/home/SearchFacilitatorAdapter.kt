/*
 * Shows each facilitator's name in the search_address_rv_item row, a layout shared with
 * ShipPortAddressAdapter and WMjcAddressAdapter. Only tv_history_name is set for each item.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.SearchFacilitatorResponseModel

class SearchFacilitatorAdapter(datas: MutableList<SearchFacilitatorResponseModel>):BaseQuickAdapter<SearchFacilitatorResponseModel, BaseViewHolder>(
    R.layout.search_address_rv_item,datas) {
    override fun convert(holder: BaseViewHolder, item: SearchFacilitatorResponseModel) {
        holder.setText(R.id.tv_history_name,item.facilitatorName.toString())
    }
}
