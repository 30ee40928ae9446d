/*
 * Stops the linked ScrollView from intercepting a gesture that starts inside this container, and
 * clears that block when the gesture ends.
 */
package com.mibelio.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ScrollView

/**
 * 放在 ScrollView 中的地图容器：手指按在地图上时不让 ScrollView 拦截触摸，抬起后恢复
 */
class MapContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var scrollView: ScrollView? = null

    fun setScrollView(scrollView: ScrollView) {
        this.scrollView = scrollView
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Nothing happens until setScrollView has been called.
            MotionEvent.ACTION_DOWN -> scrollView?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scrollView?.requestDisallowInterceptTouchEvent(false)
        }
        // This view never intercepts on its own account, so events still reach the map child.
        return super.onInterceptTouchEvent(ev)
    }
}
