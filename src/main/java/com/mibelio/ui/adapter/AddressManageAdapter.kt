/*
 * Binds each address entry's contact name, phone number and address text into the three text views
 * of address_manage_item.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.user.response.AddressListResponseModel

class AddressManageAdapter(datas: MutableList<AddressListResponseModel>) :
    BaseQuickAdapter<AddressListResponseModel, BaseViewHolder>(R.layout.address_manage_item, datas) {
    override fun convert(holder: BaseViewHolder, item: AddressListResponseModel) {
        holder.setText(R.id.tv_name, item.linkman)
        holder.setText(R.id.tv_phone_num, item.phone)
        holder.setText(R.id.tv_address_detial, item.address)
    }
}
