/*
 * Horizontal row of square images, rebuilt from scratch on each setImages call.
 */
package com.zensatra.base.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.loadImg

/**
 * 多图展示：一行排列的图片，每张 80dp 见方
 */
class MultiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun setImages(urls: List<String>) {
        removeAllViews()
        // 80dp square: at density 3 that is 240px, with an 18px right margin after every image,
        // the last one included.
        val size = dp2px(context, 80f)
        // Blank URLs are skipped, so they leave no empty slot.
        urls.filter { it.isNotBlank() }.forEach { url ->
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(image, LayoutParams(size, size).apply { rightMargin = dp2px(context, 6f) })
            image.loadImg(url, radius = 4)
        }
    }
}
