/*
 * Sets the size of a drawable and attaches it as a compound drawable of a TextView, on one side or
 * on both the left and right. Each function sets bounds before calling setCompoundDrawables,
 * because that call draws drawables using the bounds they already have. If both dp sizes are given
 * they decide the size; otherwise the drawable's minimum size is used.
 */
package com.zensatra.base.ext

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * TextView相关扩展
 */


/**
 * @param direction 0-左侧 1-上方 2-右侧 3-下方
 * @param iconWidth 单位dp
 * @param iconHeight 单位dp
 */
fun TextView.setDrawable(
    drawable: Drawable?, iconWidth: Float? = null, iconHeight: Float? = null, direction: Int = 0
) {
    // The explicit size is used only when both width and height are non-null; a lone width or
    // height is ignored.
    if (iconWidth != null && iconHeight != null && drawable != null)
        drawable.setBounds(0, 0, dp2px(iconWidth), dp2px(iconHeight))
    else if (drawable != null && drawable.bounds.isEmpty)
        // Bounds are filled from the minimum size only when they are empty, so bounds set earlier
        // by the caller are kept.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

    // Any direction outside 0..3, for example 4, throws NoSuchMethodError.
    when (direction) {
        0 -> this.setCompoundDrawables(drawable, null, null, null)
        1 -> this.setCompoundDrawables(null, drawable, null, null)
        2 -> this.setCompoundDrawables(null, null, drawable, null)
        3 -> this.setCompoundDrawables(null, null, null, drawable)
        else -> throw NoSuchMethodError()
    }
}

/**
 * @param lIconWidth 单位dp
 * @param lIconHeight 单位dp
 * @param rIconWidth 单位dp
 * @param rIconHeight 单位dp
 */
fun TextView.setDrawables(
    lDrawable: Drawable?,
    rDrawable: Drawable?,
    lIconWidth: Float? = null,
    lIconHeight: Float? = null,
    rIconWidth: Float? = null,
    rIconHeight: Float? = null
) {
    if (lIconWidth != null && lIconHeight != null && lDrawable != null)
        lDrawable.setBounds(0, 0, dp2px(lIconWidth), dp2px(lIconHeight))
    else if (lDrawable != null && lDrawable.bounds.isEmpty)
        lDrawable.setBounds(0, 0, lDrawable.minimumWidth, lDrawable.minimumHeight)
    if (rIconWidth != null && rIconHeight != null && rDrawable != null)
        rDrawable.setBounds(0, 0, dp2px(rIconWidth), dp2px(rIconHeight))
    else if (rDrawable != null && rDrawable.bounds.isEmpty)
        rDrawable.setBounds(0, 0, rDrawable.minimumWidth, rDrawable.minimumHeight)

    // Top and bottom are passed as null, so any drawables already there are removed.
    this.setCompoundDrawables(lDrawable, null, rDrawable, null)
}


/**
 * @param rIconWidth 单位dp
 * @param rIconHeight 单位dp
 */
fun TextView.setRightDrawables(
    rDrawable: Drawable? = null, rIconWidth: Float? = null, rIconHeight: Float? = null
) {
    if (rIconWidth != null && rIconHeight != null) {
        rDrawable?.setBounds(0, 0, dp2px(rIconWidth), dp2px(rIconHeight))
    } else {
        // Unlike the other two functions, this resets bounds to the minimum size even when bounds
        // were already set.
        rDrawable?.setBounds(0, 0, rDrawable.minimumWidth, rDrawable.minimumHeight)
    }
    this.setCompoundDrawables(null, null, rDrawable, null)
}
