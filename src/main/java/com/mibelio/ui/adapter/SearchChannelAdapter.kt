/*
 * Lists channel search results, one channel name per row.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.SearchChannelResponseModel

class SearchChannelAdapter(datas: MutableList<SearchChannelResponseModel>) :
    BaseQuickAdapter<SearchChannelResponseModel, BaseViewHolder>(R.layout.search_address_rv_item, datas) {

    override fun convert(holder: BaseViewHolder, item: SearchChannelResponseModel) {
        // Only channelName is shown. The string template turns it into text, whatever its declared
        // type.
        holder.setText(R.id.tv_history_name, "${item.channelName}")
    }
}
