/*
 * Lists warehouses by name using the search_warehouse_rv_item layout. WMjcAddressAdapter does the
 * same with search_address_rv_item.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.WareHouseKeyResponseModel

class WarehouseAdapter(datas: MutableList<WareHouseKeyResponseModel>):BaseQuickAdapter<WareHouseKeyResponseModel, BaseViewHolder>(
    R.layout.search_warehouse_rv_item,datas) {
    override fun convert(holder: BaseViewHolder, item: WareHouseKeyResponseModel) {
        holder.setText(R.id.tv_history_name,item.warehouseName.toString())
    }
}
