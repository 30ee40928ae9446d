/*
 * Fills each contact row of contact_item with the contact's name and phone number.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.ContactModel

class ContactAdapter(datas: MutableList<ContactModel>) :
    BaseQuickAdapter<ContactModel, BaseViewHolder>(R.layout.contact_item, datas) {
    override fun convert(holder: BaseViewHolder, item: ContactModel) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_phone_num, item.phone)
    }
}
