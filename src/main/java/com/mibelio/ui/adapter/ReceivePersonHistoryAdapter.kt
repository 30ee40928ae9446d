/*
 * Binds history address items to receive_persion_history_item rows.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.CarHistoryAddressModel

class ReceivePersonHistoryAdapter(datas: MutableList<CarHistoryAddressModel>) :
    BaseQuickAdapter<CarHistoryAddressModel, BaseViewHolder>(R.layout.receive_persion_history_item, datas) {
    /**
     * Nothing is set per item, so each row shows the layout exactly as inflated, whatever the item
     * holds.
     */
    override fun convert(holder: BaseViewHolder, item: CarHistoryAddressModel) {

    }
}
