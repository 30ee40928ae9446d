/*
 * Shows airports in a list, one row per AirPortResponseModel, using the search-address row layout
 * and writing the airport name and code into its single text view.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.AirPortResponseModel

class AirPortAddressAdapter(datas:MutableList<AirPortResponseModel>) :
    BaseQuickAdapter<AirPortResponseModel, BaseViewHolder>(R.layout.search_address_rv_item,datas) {

    override fun convert(holder: BaseViewHolder, item: AirPortResponseModel) {
        // The label joins name and code with a slash, so a name of Pudong and a code of PVG shows
        // as Pudong/PVG.
        holder.setText(R.id.tv_history_name, "${item.airPortName}/${item.airPortCode}")
    }
}
