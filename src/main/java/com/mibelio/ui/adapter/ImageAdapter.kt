/*
 * Binds home banner entries into the banner carousel, creating one full-size FindAngleImageView
 * per page and loading each entry's url into it.
 */
package com.mibelio.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView

import com.zensatra.base.ext.loadImg
import com.youth.banner.adapter.BannerAdapter
import com.mibelio.model.home.response.HomeBannerResponseModel
import com.mibelio.view.FindAngleImageView

class ImageAdapter(datas: List<HomeBannerResponseModel>) :
    BannerAdapter<HomeBannerResponseModel, ImageHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView = FindAngleImageView(parent?.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // CENTER_CROP fills the page and crops the overflow instead of leaving empty bands.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder?, data: HomeBannerResponseModel, position: Int, size: Int) {
        // Loads with radius 10; nothing happens when the holder or its imageView is null.
        holder?.imageView?.loadImg(data.url, radius = 10)
    }
}
