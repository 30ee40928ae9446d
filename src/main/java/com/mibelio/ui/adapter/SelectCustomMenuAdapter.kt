/*
 * Single-choice menu list. The row at selectIndex gets a tinted background, a visible check icon
 * and a highlight text colour, and every other row is drawn plain.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

class SelectCustomMenuAdapter(datas: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.select_one_menu_item, datas) {
    /**
     * Zero-based position of the highlighted row, starting at the first. Assigning it does not
     * redraw anything, so the change only shows once the caller refreshes the adapter.
     */
    @set:JvmName("selectIndexValue")
    var selectIndex = 0

    fun setSelectIndex(value: Int) { selectIndex = value }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_title, item)
        // Both branches set all three properties, so a recycled row drops any highlight it had
        // before.
        if (holder.layoutPosition == selectIndex) {
            holder.setBackgroundColor(R.id.rr_bg, context.getColor(R.color.c_F6F7FB))
            holder.setVisible(R.id.iv_select,true)
            holder.setTextColor(R.id.tv_title,context.getColor(R.color.c_0088FF))
        }else{
            holder.setBackgroundColor(R.id.rr_bg,context.getColor(R.color.white))
            holder.setVisible(R.id.iv_select,false)
            holder.setTextColor(R.id.tv_title,context.getColor(R.color.c_626264))
        }
    }
}
