/*
 * Binds each car model to a text cell, colouring the text and background according to the item's
 * isSelect flag.
 */
package com.mibelio.ui.adapter.findCar

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.CarInfoThreeModel

/**
 * 车型Adapter
 */
class CarTypeAdapter(datas: MutableList<CarInfoThreeModel>) :
    BaseQuickAdapter<CarInfoThreeModel, BaseViewHolder>(R.layout.car_type_item, datas) {

    override fun convert(holder: BaseViewHolder, item: CarInfoThreeModel) {
        holder.setText(R.id.cb_car_type_select, item.zc_car_carName)
        // Both branches set the colour and the background, so a recycled cell never keeps the
        // selected look of another model. A change to isSelect shows only after the cell is
        // rebound.
        if (item.isSelect) {
            holder.setTextColor(R.id.cb_car_type_select, Color.parseColor("#FF2A1E"))
            holder.setBackgroundResource(
                R.id.cb_car_type_select,
                R.drawable.car_type_selected_shape
            )
        } else {
            holder.setTextColor(R.id.cb_car_type_select, Color.parseColor("#333333"))
            holder.setBackgroundResource(
                R.id.cb_car_type_select,
                R.drawable.car_type_unselect_shape
            )
        }
    }
}
