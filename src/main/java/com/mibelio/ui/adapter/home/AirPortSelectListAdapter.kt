/*
 * Lists airports for selection, one row per AirPortResponseModel, in the airport_select_item
 * layout, with each row's text holding the airport name and code.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.AirPortResponseModel

class AirPortSelectListAdapter(dates: MutableList<AirPortResponseModel>) :
    BaseQuickAdapter<AirPortResponseModel, BaseViewHolder>(R.layout.airport_select_item, dates) {

    override fun convert(holder: BaseViewHolder, item: AirPortResponseModel) {
        // Same name/code format as the address list: a name of Pudong and a code of PVG reads
        // Pudong/PVG.
        holder.setText(R.id.tv_ariport_name,"${item.airPortName}/${item.airPortCode}")

    }

}
