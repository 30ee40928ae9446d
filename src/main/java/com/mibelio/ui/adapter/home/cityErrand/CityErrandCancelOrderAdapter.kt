/*
 * Renders ItemModel titles as a single-choice list. The row whose layout position equals
 * selectIndex gets the selected shape and red text.
 */
package com.mibelio.ui.adapter.home.cityErrand

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.ItemModel

class CityErrandCancelOrderAdapter(datas:MutableList<ItemModel>,):BaseQuickAdapter<ItemModel,BaseViewHolder>(R.layout.cancel_type__rv_item,datas){
    /**
     * Defaults to 0, so the first row starts selected. Rows restyle only when they are rebound
     * after this changes.
     */
    var selectIndex=0
    override fun convert(holder: BaseViewHolder, item: ItemModel) {
        if (holder.layoutPosition==selectIndex){
            holder.setBackgroundResource(R.id.tv_good_name,R.drawable.city_errand_selected_shape)
            holder.setTextColor(R.id.tv_good_name,context.getColor(R.color.c_FF4734))
        }else{
            holder.setBackgroundResource(R.id.tv_good_name,R.drawable.city_errand_unselect_shape)
            holder.setTextColor(R.id.tv_good_name,context.getColor(R.color.c_777777))
        }
        holder.setText(R.id.tv_good_name,item.title)
    }
}
