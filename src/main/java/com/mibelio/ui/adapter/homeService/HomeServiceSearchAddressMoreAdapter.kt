/*
 * Shows search-result names with each match of searchName wrapped in a red font tag and rendered
 * as HTML. A select image appears only for items whose isSelect is true.
 */
package com.mibelio.ui.adapter.homeService

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.QueryAreaResponseModel

class HomeServiceSearchAddressMoreAdapter(datas:MutableList<QueryAreaResponseModel>): BaseQuickAdapter<QueryAreaResponseModel,BaseViewHolder>(R.layout.search_home_address_rv_item,datas) {

    var searchName=""
    override fun convert(holder: BaseViewHolder, item: QueryAreaResponseModel) {
        val position=holder.layoutPosition
        // The else branch uses setGone, so unselected rows collapse the image instead of leaving
        // blank space.
        if (item.isSelect){
            holder.setVisible(R.id.img_select,true)
        }else{
            holder.setGone(R.id.img_select,true)
        }

        // Highlight the searched text inside the name
        holder.setText(R.id.tv_address_name, Html.fromHtml((item.name?:"").replace(searchName,"<font color=\"#FF4734\">$searchName</font>")))
    }
}
