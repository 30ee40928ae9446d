/*
 * Shows evaluation images from a list of image address strings, in the shared filter-image cell,
 * which is reused here for display only.
 */
package com.mibelio.ui.adapter.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensatra.base.ext.loadImg
import com.mibelio.R

/**
 * 评价图片
 */
class EvaluateImgListAdapter(dates: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.my_item_filter_image, dates) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The delete control in the shared cell is hidden, so these images cannot be removed from
        // this list.
        holder.setVisible(R.id.ll_del,false)
        val iv = holder.getView<ImageView>(R.id.fiv)
        iv.loadImg(item)

    }
}
