/*
 * Lists map POI search results, showing each PoiItem's title as the place name and its snippet as
 * the address line beneath it.
 */
package com.mibelio.ui.adapter.home

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

class MapAddressAdapter(datas: MutableList<PoiItem>) :
    BaseQuickAdapter<PoiItem, BaseViewHolder>(
        R.layout.map_address_item, datas
    ) {
    override fun convert(helper: BaseViewHolder, item: PoiItem) {
        helper.setText(R.id.tv_name, item.title)
        helper.setText(R.id.tv_address, item.snippet)
    }
}
