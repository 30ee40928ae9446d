/*
 * Lists express channel quotes with a single-selection marker. The caller sets selectIndex, and
 * each bind compares it with the row's position to choose the selected or unselected icon. Because
 * convert reads selectIndex only at bind time, rows pick up a new value only when they are
 * rebound.
 */
package com.mibelio.ui.adapter.home

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensatra.base.ext.loadImg
import com.mibelio.R
import com.mibelio.model.home.response.ExpressChanelResponseModel

class RateQueryExpressAdapter(datas: MutableList<ExpressChanelResponseModel>) :
    BaseQuickAdapter<ExpressChanelResponseModel, BaseViewHolder>(
        R.layout.rate_query_express_item, datas
    ) {
    /**
     * The value -1 matches no layout position, since positions start at 0, so no row shows as
     * selected. For example, setting it to 2 marks only the row at position 2.
     */
    var selectIndex=-1
    override fun convert(holder: BaseViewHolder, item: ExpressChanelResponseModel) {
        try {
            // Assigning flags replaces the paint's existing flags with strike-through alone, so
            // the original price is drawn crossed out.
            holder.getView<TextView>(R.id.tv_origin_price).paint.flags = holder.getView<TextView>(R.id.tv_origin_price).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            if(selectIndex==holder.layoutPosition){
                holder.setImageResource(R.id.img_select,R.mipmap.img_com_selected)
            }else{
                holder.setImageResource(R.id.img_select,R.mipmap.img_com_unselect)
            }
            holder.getView<ImageView>(R.id.img_icon).loadImg(item.channelLogoUrl, centerCrop = true)
            // This id comes from the base module's R class, not the app's.
            holder.setText(com.zensatra.base.R.id.tv_title,item.channel)
            holder.setText(R.id.tv_origin_price,item.originalPrice)
            holder.setText(R.id.tv_price,item.totalFreight+"元")

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
