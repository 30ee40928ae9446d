/*
 * Fills only tv_ship_company of each shipping_zx_rate_query_item row; this adapter sets no click
 * handling for the row's buttons.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R

/**
 * 海运快递（拼箱）报价列表：每行显示一条报价名称，行内有附加费、电话和咨询按钮
 */
class RateQueryShippingPxAdapter(datas: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.shipping_zx_rate_query_item, datas) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_ship_company, item)
    }
}
