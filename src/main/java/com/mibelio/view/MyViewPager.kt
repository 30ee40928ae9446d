/*
 * A ViewPager that ignores swipes unless isScrollble is true, and whose one-argument
 * setCurrentItem jumps without animation.
 */
package com.mibelio.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MyViewPager : ViewPager {
    constructor(context: Context) : super(context)

    /**
     * Defaults to false, so pages change only from code until this is set.
     */
    var isScrollble: Boolean = false
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    override fun setCurrentItem(item: Int) {
        // Forces smoothScroll off for the one-argument call.
        super.setCurrentItem(item, false)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (isScrollble) {
            super.onTouchEvent(ev)
        } else {
            // When disabled this returns false, so the pager neither handles nor consumes the
            // gesture.
            isScrollble
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (isScrollble) {
            super.onInterceptTouchEvent(ev)
        } else {
            // Returns false, so touches still reach the child views.
            isScrollble
        }
    }
}
