/*
 * Shows estimated price options, one select_money_list_menu_item row per PriceBean. Each row's
 * title and price are copied straight into its two text views, with no formatting or currency
 * added.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.OrderPriceCalculateNewResponseModel

/**
 * 预估价格列表
 */
class OrderPriceShowAdapter(dates: MutableList<OrderPriceCalculateNewResponseModel.PriceBean>) :
    BaseQuickAdapter<OrderPriceCalculateNewResponseModel.PriceBean, BaseViewHolder>(
        R.layout.select_money_list_menu_item,
        dates
    ) {

    override fun convert(holder: BaseViewHolder, item: OrderPriceCalculateNewResponseModel.PriceBean) {
        holder.setText(com.zensatra.base.R.id.tv_title, item.title)
        holder.setText(R.id.tv_money, item.price)
    }
}
