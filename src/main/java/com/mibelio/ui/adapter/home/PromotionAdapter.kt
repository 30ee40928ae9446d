/*
 * Shows one promotion image per market item in a promition_item row, using either the item's
 * promotionHomePage image or a bundled default background.
 */
package com.mibelio.ui.adapter.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensatra.base.ext.loadImg
import com.mibelio.R
import com.mibelio.model.home.response.MarketListResponseModel

//商品的 活动页面图标
class PromotionAdapter(datas: MutableList<MarketListResponseModel.MarketBean>) :
    BaseQuickAdapter<MarketListResponseModel.MarketBean, BaseViewHolder>(
        R.layout.promition_item, datas
    ) {
    override fun convert(holder: BaseViewHolder, item: MarketListResponseModel.MarketBean) {
        val imageview: ImageView = holder.getView<ImageView>(R.id.img_promotion)
        // Only null falls back to home_activity_bg. Any other value, even an empty string, is
        // handed to loadImg.
        if (item.promotionHomePage == null) {
            // 没有活动图时显示默认背景

            imageview.setImageResource(R.mipmap.home_activity_bg)
        } else {
            imageview.loadImg(item.promotionHomePage)
        }
    }

}
