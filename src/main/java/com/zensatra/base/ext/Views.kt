/*
 * Plain-function forms of the View extensions, each delegating to its extension.
 */
package com.zensatra.base.ext

import android.view.View

/**
 * 以参数形式调用的 View 扩展
 */
fun click(view: View, action: (View) -> Unit) = view.click(action)

fun visible(view: View) = view.visible()

fun gone(view: View) = view.gone()

fun invisible(view: View) = view.invisible()
