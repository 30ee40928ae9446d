/*
 * Shows each country query result in a search_address_rv_item row as its name and coding joined by
 * a slash, so name "China" with coding "CN" gives "China/CN".
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.InterQueryCountryResponseModel

class InternalSearchAddressAdapter(datas: MutableList<InterQueryCountryResponseModel>) :
    BaseQuickAdapter<InterQueryCountryResponseModel, BaseViewHolder>(
        R.layout.search_address_rv_item, datas
    ) {
    override fun convert(holder: BaseViewHolder, item: InterQueryCountryResponseModel) {
        holder.setText(R.id.tv_history_name, item.name + "/" + item.coding)
    }
}
