/*
 * Fills the lottery grid. Each cell gets an image chosen by the item's type and its title, and the
 * background marks the cell at selectPosition. The cell at layout position 4 is handled apart: its
 * image and title are hidden, and it takes its own background unless it is the selected one.
 */
package com.mibelio.ui.adapter.coupon

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.lotteryDraw.LotteryDrawModel

class LotteryDrawListAdapter(dates: MutableList<LotteryDrawModel>) :
    BaseQuickAdapter<LotteryDrawModel, BaseViewHolder>(R.layout.lottery_draw_list_item, dates) {

    /**
     * A value of -1 matches no layout position, so no cell is highlighted. A new value shows only
     * after cells are rebound.
     */
    var selectPosition = -1

    override fun convert(holder: BaseViewHolder, item: LotteryDrawModel) {
        when(item.type){
            "1" -> holder.setImageResource(R.id.img_activity, R.mipmap.lottery_draw_1)
            "2" -> holder.setImageResource(R.id.img_activity, R.mipmap.lottery_draw_2)
            "3" -> holder.setImageResource(R.id.img_activity, R.mipmap.lottery_draw_6)
            "4" -> holder.setImageResource(R.id.img_activity, R.mipmap.lottery_draw_3)
            "5" -> holder.setImageResource(R.id.img_activity, R.mipmap.lottery_draw_4)
        }

        holder.setText(com.zensatra.base.R.id.tv_title, item.title)
        // setVisible(false) leaves the view invisible but still laid out, so cell 4 keeps the same
        // size as the others.
        holder.setVisible(R.id.img_activity, holder.layoutPosition != 4)
        holder.setVisible(com.zensatra.base.R.id.tv_title, holder.layoutPosition != 4)
        val isSelected = selectPosition == holder.layoutPosition
        if (isSelected) {
            holder.setBackgroundResource(R.id.rr_item, R.mipmap.lottery_draw_selected)
        } else {
            if (holder.layoutPosition == 4) {
                holder.setBackgroundResource(R.id.rr_item, R.mipmap.lottery_draw_5)
            } else {
                holder.setBackgroundResource(R.id.rr_item, R.mipmap.lottery_draw_unselect)
            }

        }

    }

}
