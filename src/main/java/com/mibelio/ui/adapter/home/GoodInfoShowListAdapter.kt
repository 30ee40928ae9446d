/*
 * Renders the list of added goods as three summary lines per row plus a selection icon. The
 * selected row is tracked by position in selectPosition, which convert compares with each holder's
 * layoutPosition on every bind.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.GoodInfoResponseModel

/**
 * 展示添加商品列表
 */
class GoodInfoShowListAdapter(dates: MutableList<GoodInfoResponseModel.ProjectBean>) :
    BaseQuickAdapter<GoodInfoResponseModel.ProjectBean, BaseViewHolder>(
        R.layout.good_info_list_item,
        dates
    ) {
    /**
     * Holds -1 while nothing is selected, because no row has that position; after it changes, rows
     * must be rebound before the icon updates.
     */
    var selectPosition = -1

    override fun convert(holder: BaseViewHolder, item: GoodInfoResponseModel.ProjectBean) {

        holder.setText(
            com.zensatra.base.R.id.tv_title, item.productNameEn + "  " + item.productNameCn
        )
        // For example, unitPrice 12, priceDw USD and hs 8471 give "单价：12 USD  HS编码：8471 ".
        holder.setText(
            R.id.tv_price_hs,
            "单价：" + item.unitPrice + " " + item.getPriceDw() + "  HS编码：" + item.hs + " "
        )
        holder.setText(
            R.id.tv_add_ys,
            "原产地：" + item.sourceArea + "  申报要素：" + item.declareFactor
        )
        if ( selectPosition== holder.layoutPosition) {
            holder.setImageResource(R.id.img_cz, R.mipmap.img_com_selected)
        } else {
            holder.setImageResource(R.id.img_cz, R.mipmap.img_com_unselect)
        }
    }
}
