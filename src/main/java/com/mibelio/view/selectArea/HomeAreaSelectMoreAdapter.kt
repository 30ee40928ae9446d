/*
 * Shows one district name per row and highlights every row whose position is in selectIndex. The
 * owning view edits selectIndex and then reloads the list so the rows repaint.
 */
package com.mibelio.view.selectArea

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lljjcoder.bean.DistrictBean
import com.mibelio.R

class HomeAreaSelectMoreAdapter(datas: MutableList<DistrictBean>) :
    BaseQuickAdapter<DistrictBean, BaseViewHolder>(R.layout.home_city_select_item, datas) {
    var selectIndex = mutableListOf<Int>()

    override fun convert(holder: BaseViewHolder, item: DistrictBean) {
        val layoutPosition = holder.layoutPosition
        // Positions are stored rather than items, so selectIndex has to be cleared whenever the
        // list contents change.
        if (selectIndex.contains(layoutPosition)) {
            holder.setTextColor(R.id.tv_province_name, context.getColor(R.color.c_FF4734))
        } else {
            holder.setTextColor(R.id.tv_province_name, context.getColor(R.color.c_777777))
        }
        holder.setText(R.id.tv_province_name, item.name)
    }
}
