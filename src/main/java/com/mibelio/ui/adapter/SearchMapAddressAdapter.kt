/*
 * Lists AMap POI search results, showing each place's title and its full address.
 */
package com.mibelio.ui.adapter

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

class SearchMapAddressAdapter(datas: MutableList<PoiItem>) :
    BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.map_address_item, datas) {
    override fun convert(holder: BaseViewHolder, item: PoiItem) {
        holder.setText(R.id.tv_facilitator_name, item.title)
        // Joins province, city, adName and snippet in that order, from the widest area down to the
        // street detail, with no separator between them.
        holder.setText(R.id.tv_address_desc,item.provinceName+item.cityName +item.adName+ item.snippet)
    }
}
