/*
 * Lists delivery price options, each as a row with a check image chosen from item.isSelect, a
 * circular logo, the logistics name, the fee with a yuan suffix and the distance text.
 */
package com.mibelio.ui.adapter.home.cityErrand

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensatra.base.ext.loadImg
import com.mibelio.R
import com.mibelio.model.home.response.CityErrandPriceResponseModel

class RateQueryCityErrandAdapter(datas:MutableList<CityErrandPriceResponseModel.YunDeliveryInfoZs>):BaseQuickAdapter<CityErrandPriceResponseModel.YunDeliveryInfoZs,BaseViewHolder>(R.layout.rate_query_city_errand_item,datas){
    override fun convert(
        holder: BaseViewHolder,
        item: CityErrandPriceResponseModel.YunDeliveryInfoZs
    ) {
        try {
            // Selection lives on the item itself, so flipping isSelect and rebinding that row is
            // enough to swap the check image.
            if (item.isSelect){
                holder.setImageResource(R.id.img_select,R.mipmap.img_com_selected)
            }else{
                holder.setImageResource(R.id.img_select,R.mipmap.img_com_unselect)
            }
            holder.getView<ImageView>(R.id.img_icon).loadImg(item.thirdLogisticsIcon,isCircle = true)
            holder.setText(R.id.tv_title,item.thirdLogisticsName)
            holder.setText(R.id.tv_price,"${item.fee}元")
            holder.setText(R.id.tv_distance,item.distance)
        }catch (e:Exception){
            // Failures are only printed, and fields after the failing call stay unset for this
            // row.
            e.printStackTrace()
        }

    }
}
