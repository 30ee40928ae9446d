/*
 * Binds each won prize to a result row, choosing an image by prizeType and showing the prize's
 * name and description.
 */
package com.mibelio.ui.adapter.coupon

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.lotteryDraw.LotteryActivityResultModel

class LotteryDrawResultListAdapter(dates: MutableList<LotteryActivityResultModel.BingoResult>) :
    BaseQuickAdapter<LotteryActivityResultModel.BingoResult, BaseViewHolder>(R.layout.lottery_draw_result_list_item, dates) {

    override fun convert(holder: BaseViewHolder, item: LotteryActivityResultModel.BingoResult) {

        // The button text is reset to the "view" label on every bind and replaced only for
        // prizeType "1". This way a recycled row never keeps the "use" label from another prize.
        holder.setText(R.id.tv_go_use, "立即查看")
        when (item.prizeType) {
            "1" -> {
                holder.setImageResource(R.id.img_activity, R.mipmap.lottery_draw_1)
                holder.setText(R.id.tv_go_use, "立即使用")
            }
            "2" -> holder.setImageResource(R.id.img_activity, R.mipmap.lottery_draw_6)
            "3" -> holder.setImageResource(R.id.img_activity, R.mipmap.lottery_draw_2)
            "4" -> holder.setImageResource(R.id.img_activity, R.mipmap.lottery_draw_3)
        }

        holder.setText(com.zensatra.base.R.id.tv_title, item.prizeName)
        holder.setText(R.id.tv_desc, item.describe)
    }

}
