/*
 * Shows QueryAreaResponseModel names as search results. Each occurrence of searchName is wrapped
 * in a blue font tag, and the result is rendered as HTML.
 */
package com.mibelio.ui.adapter.homeService

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.QueryAreaResponseModel

class HomeServiceSearchAddressAdapter(datas:MutableList<QueryAreaResponseModel>):BaseQuickAdapter<QueryAreaResponseModel,BaseViewHolder>(R.layout.search_home_address_rv_item,datas) {

    /**
     * Holds the query text to highlight. Rows reflect a new value only after they are rebound.
     */
    var searchName=""
    /**
     * A null name becomes empty text. String.replace is case-sensitive and wraps every occurrence
     * of searchName.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: QueryAreaResponseModel
    ) {
        // Highlight the searched text inside the name
        holder.setText(R.id.tv_address_name, Html.fromHtml((item.name?:"").replace(searchName,"<font color=\"#1890FF\">$searchName</font>")))
    }
}
