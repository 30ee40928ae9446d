/*
 * Shows CityBean names in home_city_select_item rows. The row at selectIndex is painted red and
 * the rest grey.
 */
package com.mibelio.ui.adapter.homeService

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lljjcoder.bean.CityBean
import com.mibelio.R

class HomeCitySelectAdapter(datas:MutableList<CityBean>): BaseQuickAdapter<CityBean,BaseViewHolder>(R.layout.home_city_select_item,datas){

    /**
     * Starts at -1, which no layout position equals, so no city begins highlighted.
     */
    var selectIndex=-1
    override fun convert(holder: BaseViewHolder, item: CityBean) {
        if(selectIndex==holder.layoutPosition){
            holder.setTextColor(R.id.tv_province_name,context.getColor(R.color.c_FF4734))
        }else{
            holder.setTextColor(R.id.tv_province_name,context.getColor(R.color.c_777777))
        }
        holder.setText(R.id.tv_province_name,item.name)
    }
}
