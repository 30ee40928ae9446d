/*
 * Draws a multiple-choice option grid, highlighting every option whose answer_id appears in the
 * shared selection list.
 */
package com.mibelio.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.AnswerModel

class EnterMutileGridViewAdapter(dates: List<AnswerModel.Answer>) :
    BaseQuickAdapter<AnswerModel.Answer, BaseViewHolder>(
        R.layout.enter_grid_rv_item,
        dates.toMutableList()
    ) {

    /**
     * Points at the question model's mutileIndex list, which holds answer_ids. When it is null,
     * every option is drawn unselected.
     */
    var multipleList: MutableList<Int>? = null

    override fun convert(holder: BaseViewHolder, item: AnswerModel.Answer) {
        try {
            holder.setText(R.id.title, item.answer)
            val textView = holder.getView<TextView>(R.id.title)
            // A match turns the option white on red_shape_bg, and any other option gets the fixed
            // text color on white_shape_bg.
            if (multipleList != null
                && multipleList!!.contains(item.answer_id)
            ) {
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
