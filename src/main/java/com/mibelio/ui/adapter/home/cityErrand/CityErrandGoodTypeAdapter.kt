/*
 * Shows ItemModel titles in good_type_rv_item rows as a single-choice list. The row at selectIndex
 * gets the selected shape and red text, and every other row gets the unselected shape and grey
 * text.
 */
package com.mibelio.ui.adapter.home.cityErrand

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.ItemModel

class CityErrandGoodTypeAdapter(datas:MutableList<ItemModel>,):BaseQuickAdapter<ItemModel,BaseViewHolder>(R.layout.good_type_rv_item,datas){

    /**
     * Starts at 0, so the first entry is preselected. After this changes, bound rows keep their
     * old look until rebound.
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
