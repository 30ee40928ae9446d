/*
 * Renders each market promotion as one image row, falling back to a bundled background when the
 * item has no promotion image.
 */
package com.mibelio.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensatra.base.ext.loadImg
import com.mibelio.R
import com.mibelio.model.home.response.MarketListResponseModel

class ActivityListAdapter(dates: MutableList<MarketListResponseModel.MarketBean>) :
    BaseQuickAdapter<MarketListResponseModel.MarketBean, BaseViewHolder>(
        R.layout.home_activity_item,
        dates
    ) {

    override fun convert(holder: BaseViewHolder, item: MarketListResponseModel.MarketBean) {
        val imgView = holder.getView<ImageView>(R.id.img_promotion)
        // A null promotionHomePage shows the local home_activity_bg resource. Any non-null value,
        // even an empty string, is passed to loadImg.
        if (item.promotionHomePage == null) {
            imgView.setImageResource(R.mipmap.home_activity_bg)
        } else {
            imgView.loadImg(item.promotionHomePage)
        }
    }
}
