/*
 * Builds one Glide request for an ImageView. The shape options are exclusive and checked in order:
 * circle (isCircle or loadHead), then rounded corners, then plain center crop. With radius 4 at
 * density 3, the corners get RoundedCorners(12) after a center crop. A placeholder of 0 sets
 * neither the placeholder nor the error image.
 */
package com.zensatra.base.ext

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 用 Glide 加载图片：placeholder 为占位与失败图，isCircle/loadHead 裁成圆形，radius 为圆角(dp)
 */
fun ImageView.loadImg(
    url: Any?,
    placeholder: Int = 0,
    isCircle: Boolean = false,
    loadHead: Boolean = false,
    radius: Int = 0,
    centerCrop: Boolean = false
) {
    var request = Glide.with(this).load(url)
    if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
    request = when {
        isCircle || loadHead -> request.circleCrop()
        radius > 0 -> request.transform(CenterCrop(), RoundedCorners(dp2px(context, radius.toFloat())))
        centerCrop -> request.centerCrop()
        else -> request
    }
    request.into(this)
}
