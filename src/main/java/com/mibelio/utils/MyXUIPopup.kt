/*
 * A full-width popup shown below its anchor by default; setPreferredDirection switches it to
 * above. The content view must be set before show.
 */
package com.mibelio.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 筛选菜单弹窗：铺满宽度，显示在锚点控件的下方（方向 1）或上方（方向 0），点击外部关闭
 */
class MyXUIPopup(context: Context) : PopupWindow(context) {
    private var direction = DIRECTION_BOTTOM

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A focusable, outside-touchable popup with a non-null background is dismissed by a touch
        // outside it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    /** 3：从中间展开 */
    fun setAnimStyle(style: Int) {
        // Any value other than 3 falls back to the toast animation.
        animationStyle = if (style == ANIM_GROW_FROM_CENTER) android.R.style.Animation_Dialog
        else android.R.style.Animation_Toast
    }

    /** 0：显示在锚点上方；1：显示在锚点下方 */
    fun setPreferredDirection(direction: Int) {
        this.direction = direction
    }

    fun show(anchor: View) {
        if (direction == DIRECTION_TOP) {
            // The content's height is unknown until it is measured, so it is measured here, at
            // most the root's width wide, before the offset uses it.
            contentView.measure(
                View.MeasureSpec.makeMeasureSpec(anchor.rootView.width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // Example: an anchor 48 px tall and content 200 px tall give yoff -248, which puts the
            // popup's bottom at the anchor's top.
            showAsDropDown(anchor, 0, -(anchor.height + contentView.measuredHeight))
        } else {
            showAsDropDown(anchor)
        }
    }

    companion object {
        const val DIRECTION_TOP = 0
        const val DIRECTION_BOTTOM = 1
        const val ANIM_GROW_FROM_CENTER = 3
    }
}
