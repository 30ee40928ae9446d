/*
 * Lists channel warehouses for selection, showing the name, address and phone. Each address and
 * phone line carries a label prefix.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.ChannelWarehouseResponseModel

class WarehouseSelectListAdapter(dates: MutableList<ChannelWarehouseResponseModel>):BaseQuickAdapter<ChannelWarehouseResponseModel, BaseViewHolder>(
    R.layout.warehouse_select_item,dates) {
    override fun convert(holder: BaseViewHolder, item: ChannelWarehouseResponseModel) {
        holder.setText(R.id.tv_title,item.warehouseName)
        // A null address or phone shows the placeholder 无 after its label, so the row is never
        // left with an empty label.
        holder.setText(R.id.tv_address,"地址：${item.address?:"无"}")
        holder.setText(R.id.tv_phone,"电话：${item.phone?:"无"}")

    }
}
