/*
 * Lists saved addresses with contact, phone and address, picking the card background by address
 * type.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.user.response.AddressListResponseModel

/**
 * 地址Adapter
 */
class MyAddressAdapter(datas: MutableList<AddressListResponseModel>) :
    BaseQuickAdapter<AddressListResponseModel, BaseViewHolder>(R.layout.my_address_item, datas) {
    override fun convert(holder: BaseViewHolder, item: AddressListResponseModel) {
        holder.setText(R.id.tv_name, item.linkman)
        holder.setText(R.id.tv_phone, item.phone)
        holder.setText(R.id.tv_address_detial, item.address)
        // Compared as a string: only "1" gets the receive background, and every other value gets
        // the send one.
        if (item.type == "1") {
            holder.setBackgroundResource(R.id.rr_content, R.mipmap.my_order_receive_bg)
        } else {
            holder.setBackgroundResource(R.id.rr_content, R.mipmap.my_order_send_bg)
        }
    }
}
