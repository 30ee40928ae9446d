/*
 * Lists warehouses by name in the search_address_rv_item row. WarehouseAdapter binds the same
 * model and field but uses search_warehouse_rv_item.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.WareHouseKeyResponseModel

class WMjcAddressAdapter(datas: MutableList<WareHouseKeyResponseModel>):BaseQuickAdapter<WareHouseKeyResponseModel, BaseViewHolder>(
    R.layout.search_address_rv_item,datas) {
    override fun convert(holder: BaseViewHolder, item: WareHouseKeyResponseModel) {
        holder.setText(R.id.tv_history_name,item.warehouseName.toString())
    }
}
