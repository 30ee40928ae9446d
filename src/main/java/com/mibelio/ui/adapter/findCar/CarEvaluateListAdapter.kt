/*
 * Binds each car evaluation to a row: the user's avatar, name, time and text, two star bars driven
 * by takeMark and evaluateMark, and a picture grid. Both marks map linearly onto bar progress. The
 * picture grid is filled only when a comma-separated URL string is present.
 */
package com.mibelio.ui.adapter.findCar

import android.widget.ImageView
import com.cb.ratingbar.CBRatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ui.MultiView
import com.mibelio.R
import com.mibelio.model.user.response.CarEvaluateResponseModel

class CarEvaluateListAdapter(
    dates: MutableList<CarEvaluateResponseModel.CarEvaluateDataModel>
) :
    BaseQuickAdapter<CarEvaluateResponseModel.CarEvaluateDataModel, BaseViewHolder>(
        R.layout.car_evaluation_item,
        dates
    ) {

    override fun convert(
        holder: BaseViewHolder,
        item: CarEvaluateResponseModel.CarEvaluateDataModel
    ) {
        // The avatar is loaded into the view with id tv_car_name, falling back to the tx image.
        val view_img_user_logo = holder.getView<ImageView>(R.id.tv_car_name)
        view_img_user_logo.loadImg(item.headImg, R.mipmap.tx)

        holder.setText(R.id.user_name, item.userName)
        holder.setText(R.id.user_time, item.evaluateTime)
        holder.setText(R.id.content, item.evaluateDetail)

        // Marks from 1 to 5 become a progress of mark × 20, so a mark of 3 sets 60f and a mark of
        // 5 fills the bar at 100f.
        when (item.takeMark) {
            1 -> {
                val view_info_bar = holder.getView<CBRatingBar>(R.id.info_bar)
                view_info_bar.setStarProgress(20f)
            }
            2 -> {
                val view_info_bar = holder.getView<CBRatingBar>(R.id.info_bar)
                view_info_bar.setStarProgress(40f)
            }
            3 -> {
                val view_info_bar = holder.getView<CBRatingBar>(R.id.info_bar)
                view_info_bar.setStarProgress(60f)
            }
            4 -> {
                val view_info_bar = holder.getView<CBRatingBar>(R.id.info_bar)
                view_info_bar.setStarProgress(80f)
            }
            5 -> {
                val view_info_bar = holder.getView<CBRatingBar>(R.id.info_bar)
                view_info_bar.setStarProgress(100f)
            }
        }
        // evaluateMark drives rate_bar on the same scale as takeMark; for example, 4 gives 80f.
        when (item.evaluateMark) {
            1 -> {
                val view_info_bar = holder.getView<CBRatingBar>(R.id.rate_bar)
                view_info_bar.setStarProgress(20f)
            }
            2 -> {
                val view_info_bar = holder.getView<CBRatingBar>(R.id.rate_bar)
                view_info_bar.setStarProgress(40f)
            }
            3 -> {
                val view_info_bar = holder.getView<CBRatingBar>(R.id.rate_bar)
                view_info_bar.setStarProgress(60f)
            }
            4 -> {
                val view_info_bar = holder.getView<CBRatingBar>(R.id.rate_bar)
                view_info_bar.setStarProgress(80f)
            }
            5 -> {
                val view_info_bar = holder.getView<CBRatingBar>(R.id.rate_bar)
                view_info_bar.setStarProgress(100f)
            }
        }
        // A null or empty string is skipped. Otherwise the string is split on commas, so
        // "a.jpg,b.jpg" gives the MultiView two images.
        if (item.picturesUrl != null && item.picturesUrl != "") {
            val view_multiview = holder.getView<MultiView>(R.id.mv_car_images)
            view_multiview.setImages(item.picturesUrl.split(","))
        } else {
            holder.getView<MultiView>(R.id.mv_car_images).setImages(emptyList<String>())
        }
    }
}
