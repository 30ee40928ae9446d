/*
 * Lists saved address records in the map address row layout, with the saved name on top and the
 * full address below.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.CarAddAddressModel

class MapAddressHistoryAdapter(datas: MutableList<CarAddAddressModel>) :
    BaseQuickAdapter<CarAddAddressModel, BaseViewHolder>(
        R.layout.map_address_item, datas
    ) {
    override fun convert(helper: BaseViewHolder, item: CarAddAddressModel) {
        helper.setText(R.id.tv_name, item.addressName)
        // The parts are joined with no separator, and a null addressDetail adds nothing. Province
        // A, city B, area C, street D and a null detail give "ABCD".
        helper.setText(
            R.id.tv_address, item.province + item.city + item.area + item.streetName + (item.addressDetail
                ?: "")
        )
    }


}
