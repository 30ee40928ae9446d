/*
 * Lists HomeServiceTypeModel names, with each row's look driven by the item's own isSelect flag. A
 * flagged row gets a visible select image and a red title; otherwise the image is hidden and the
 * title is dark grey.
 */
package com.mibelio.ui.adapter.homeService

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.HomeServiceTypeModel

class HomeServiceTypeAdapter(datas:MutableList<HomeServiceTypeModel>):BaseQuickAdapter<HomeServiceTypeModel, BaseViewHolder>(R.layout.home_service_type_item,datas){
    override fun convert(holder: BaseViewHolder, item: HomeServiceTypeModel) {
        holder.setText(R.id.tv_title,item.name)
        // Several items may be flagged at once, since the adapter does not enforce a single
        // choice.
        if (item.isSelect){
            holder.setVisible(R.id.img_select,true)
            holder.setTextColor(R.id.tv_title,context.getColor(R.color.c_FF4734))
        }else{
            holder.setVisible(R.id.img_select,false)
            holder.setTextColor(R.id.tv_title,context.getColor(R.color.c_333333))
        }
    }
}
