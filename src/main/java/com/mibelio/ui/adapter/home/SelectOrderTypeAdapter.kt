/*
 * Shows order-type tiles with a title, an icon and an optional count badge. The count goes to one
 * of two badge views depending on its size.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.ItemModel

class SelectOrderTypeAdapter(datas: MutableList<ItemModel>):BaseQuickAdapter<ItemModel, BaseViewHolder>(
    R.layout.select_order_type_item,datas) {
    override fun convert(holder: BaseViewHolder, item: ItemModel) {
        try {
            holder.setText(com.zensatra.base.R.id.tv_title,item.title)
            holder.setImageResource(R.id.img_icon,item.image)
            // Both badges are hidden first, so a recycled row never keeps a badge from its
            // previous item.
            holder.setGone(R.id.tv_num1,true)
            holder.setGone(R.id.tv_num2,true)

            item.num?.also {
                // The test is strictly greater than 10. For example, 12 goes to tv_num2, while 10
                // or 5 go to tv_num1. A value of 0 or null shows no badge, and a negative value
                // goes to tv_num1.
                if(it>10){
                    holder.setVisible(R.id.tv_num2,true)
                    holder.setText(R.id.tv_num2,item.num.toString())

                }else if(it!=0){
                    holder.setVisible(R.id.tv_num1,true)
                    holder.setText(R.id.tv_num1,item.num.toString())


                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
