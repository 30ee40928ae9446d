/*
 * Shows ProvinceBean names with a single highlighted row. The row at selectIndex gets red text, a
 * white background and a visible select line. Other rows get grey text on a light grey background,
 * and their line is hidden.
 */
package com.mibelio.ui.adapter.homeService

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lljjcoder.bean.ProvinceBean
import com.mibelio.R

class HomeProvinceSelectAdapter(datas:MutableList<ProvinceBean>): BaseQuickAdapter<ProvinceBean,BaseViewHolder>(R.layout.home_province_select_item,datas){

    /**
     * -1 highlights no row. Any value from 0 up marks that position once rows are rebound.
     */
    var selectIndex=-1
    override fun convert(holder: BaseViewHolder, item: ProvinceBean) {
        if(selectIndex==holder.layoutPosition){
            holder.setTextColor(R.id.tv_province_name,context.getColor(R.color.c_FF4734))
            holder.setBackgroundColor(R.id.rr_content,context.getColor(R.color.white))
            holder.setVisible(R.id.view_select_line,true)
        }else{
            holder.setTextColor(R.id.tv_province_name,context.getColor(R.color.c_777777))
            holder.setBackgroundColor(R.id.rr_content,context.getColor(R.color.c_F6F7FB))
            holder.setVisible(R.id.view_select_line,false)

        }
        holder.setText(R.id.tv_province_name,item.name)
    }
}
