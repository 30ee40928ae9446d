/*
 * Binds each trace string as one timeline row, choosing its dot, connecting lines and text colour
 * from the row's position.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

/**
 * 快递物流轨迹：每条轨迹一行的时间轴，最新（第一条）用蓝色，首行不画上方连线、末行不画下方连线
 */
class ExpressLogisticsDataAdapter(datas: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_logistics, datas) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Both the newest flag and the last-row check read layoutPosition at bind time, so only
        // row 0 is blue and only the last row drops v_long_line.
        val isNewest = holder.layoutPosition == 0
        // The title and date views are hidden on every row.
        holder.setGone(com.zensatra.base.R.id.tv_title, true)
            .setGone(R.id.tv_date, true)
            .setGone(R.id.iv_new, !isNewest).setGone(R.id.iv_old, isNewest)
            .setVisible(R.id.v_short_line, !isNewest)
            .setVisible(R.id.v_long_line, holder.layoutPosition != data.size - 1)
            .setText(R.id.tv_info, item)
            .setTextColor(R.id.tv_info, context.getColor(if (isNewest) R.color.c_0088FF else R.color.c_333333))
    }
}
