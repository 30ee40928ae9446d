/*
 * Binds each good of an order detail into a good_info_deatil_show_item row, copying names,
 * quantity, prices, HS code, declare factor and source area as plain text. The coded fields
 * quantityUnit and priceUnit are first mapped to unit and currency labels.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.home.response.OrderDetailResponseModel

/**
 * 商品详细信息
 */
class GoodInfoDetailShowListAdapter(dates: MutableList<OrderDetailResponseModel.GoodInfoModel>) :
    BaseQuickAdapter<OrderDetailResponseModel.GoodInfoModel, BaseViewHolder>(
        R.layout.good_info_deatil_show_item, dates
    ) {
    override fun convert(holder: BaseViewHolder, item: OrderDetailResponseModel.GoodInfoModel) {
        // A holder marked non-recyclable is not reused for other rows, so a unit or currency label
        // set for one good cannot carry over to another.
        holder.setIsRecyclable(false)
        holder.setText(R.id.tv_ywmc, item.productNameEn)
        holder.setText(R.id.tv_hwmc, item.productNameCn)
        holder.setText(R.id.tv_sl, item.quantity)
        // Only the codes "1", "2" and "3" set a unit label; any other value, including null,
        // leaves the label as the layout gave it.
        when (item.quantityUnit) {
            "1" -> {
                holder.setText(R.id.tv_quantity_unit, "个")
            }
            "2" -> {
                holder.setText(R.id.tv_quantity_unit, "件")
            }
            "3" -> {
                holder.setText(R.id.tv_quantity_unit, "KG")
            }

        }
        holder.setText(R.id.tv_dj, item.unitPrice)
        holder.setText(R.id.tv_zj, item.totalPrice)
        // The total price mark and the unit price mark always get the same currency, so priceUnit
        // "2" shows USD beside both; an unknown code sets neither.
        when (item.priceUnit) {
            "1" -> {
                holder.setText(R.id.tv_price_mark, "RMB")
                holder.setText(R.id.tv_dj_mark,"RMB")
            }
            "2" -> {
                holder.setText(R.id.tv_price_mark, "USD")
                holder.setText(R.id.tv_dj_mark,"USD")
            }
            "3" -> {
                holder.setText(R.id.tv_price_mark, "EUR")
                holder.setText(R.id.tv_dj_mark,"EUR")
            }
        }
        holder.setText(R.id.tv_hs, item.hs)
        holder.setText(R.id.tv_ss, item.declareFactor)
        holder.setText(R.id.et_origin_address, item.sourceArea)

    }
}
