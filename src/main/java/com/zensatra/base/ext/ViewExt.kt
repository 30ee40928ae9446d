/*
 * Shortcuts for click and visibility, plus a size setter in pixels.
 */
package com.zensatra.base.ext

import android.view.View

/**
 * View 相关扩展
 */
infix fun View.click(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** 设置宽高，单位 px */
fun View.widthAndHeight(width: Int, height: Int): View {
    val params = layoutParams
    if (params == null) {
        // Creates plain ViewGroup.LayoutParams when the view has none yet, for example before it
        // is added to a parent.
        layoutParams = android.view.ViewGroup.LayoutParams(width, height)
    } else {
        params.width = width
        params.height = height
        // Assigning layoutParams back, instead of only changing the fields, makes the view request
        // a new layout with the new size.
        layoutParams = params
    }
    return this
}
