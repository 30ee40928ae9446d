/*
 * Clips the image to a rounded rectangle, with the clip saved and restored around the image
 * drawing.
 */
package com.mibelio.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * 圆角图片（首页轮播图）：按 10dp 圆角矩形裁剪后再绘制图片
 */
class FindAngleImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    private val path = Path()
    private val radius = 10 * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        path.reset()
        // The path is rebuilt on every draw, so it always matches the current size; the 10dp
        // radius is 30 px at density 3.
        path.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(path)
        // Only what ImageView draws here is clipped; the view's background is drawn before onDraw
        // and keeps square corners.
        super.onDraw(canvas)
        canvas.restore()
    }
}
