/*
 * Draws a single-choice option grid and highlights only the option whose answer_id equals
 * selectIndex.
 */
package com.mibelio.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.AnswerModel

class EnterSingleGridViewAdapter(dates: List<AnswerModel.Answer>) :
    BaseQuickAdapter<AnswerModel.Answer, BaseViewHolder>(R.layout.enter_grid_rv_item, dates.toMutableList()) {

    /**
     * Compared with answer_id, not with the row position. The default -1 highlights only an option
     * whose answer_id is -1.
     */
    var selectIndex: Int = -1

    override fun convert(holder: BaseViewHolder, item: AnswerModel.Answer) {
        try {
            holder.setText(R.id.title, item.answer)
            val textView = holder.getView<TextView>(R.id.title)
            // The highlight style matches the multiple-choice grid, so both question kinds look
            // the same when selected.
            if (selectIndex == item.answer_id) {
                textView.setTextColor(Color.WHITE)
                textView.setBackgroundResource(R.mipmap.red_shape_bg)
            } else {
                textView.setTextColor(Color.parseColor("#FF666666"))
                textView.setBackgroundResource(R.mipmap.white_shape_bg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
