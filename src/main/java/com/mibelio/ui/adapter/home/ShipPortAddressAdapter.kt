/*
 * Lists ports in the search_address_rv_item row, showing the name and code joined by a slash, for
 * example a port name followed by /code.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.ShipPortResponseModel

class ShipPortAddressAdapter(datas: MutableList<ShipPortResponseModel>):BaseQuickAdapter<ShipPortResponseModel, BaseViewHolder>(
    R.layout.search_address_rv_item,datas) {
    override fun convert(holder: BaseViewHolder, item: ShipPortResponseModel) {
        holder.setText(R.id.tv_history_name,"${item.portName}/${item.portCode}")
    }
}
