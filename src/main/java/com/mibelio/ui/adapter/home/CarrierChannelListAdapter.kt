/*
 * Lists carrier channels from plain strings, pairing each channel name with a numbered label.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

class CarrierChannelListAdapter(dates:MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.carrier_channel_item,dates) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The number is the row position plus one, so row 0 reads 渠道1 and row 2 reads 渠道3.
        holder.setText(R.id.tv_channel_no, "渠道${holder.layoutPosition+1}")
        holder.setText(R.id.tv_channel_name,item)
    }

}
