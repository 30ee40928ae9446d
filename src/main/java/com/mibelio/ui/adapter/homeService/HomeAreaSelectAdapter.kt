/*
 * Lists DistrictBean names, colouring the row at selectIndex red and all others grey.
 */
package com.mibelio.ui.adapter.homeService

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lljjcoder.bean.DistrictBean
import com.mibelio.R

class HomeAreaSelectAdapter(datas:MutableList<DistrictBean>): BaseQuickAdapter<DistrictBean,BaseViewHolder>(R.layout.home_city_select_item,datas){

    /**
     * -1 matches no layout position, so nothing is highlighted until a caller sets an index and
     * rebinds.
     */
    var selectIndex=-1
    override fun convert(holder: BaseViewHolder, item: DistrictBean) {
        if(selectIndex==holder.layoutPosition){
            holder.setTextColor(R.id.tv_province_name,context.getColor(R.color.c_FF4734))
        }else{
            holder.setTextColor(R.id.tv_province_name,context.getColor(R.color.c_777777))
        }
        holder.setText(R.id.tv_province_name,item.name)
    }
}
