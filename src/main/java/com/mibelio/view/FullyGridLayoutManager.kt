/*
 * Disables vertical scrolling for the grid; horizontal scrolling and all other behaviour stay
 * GridLayoutManager's defaults.
 */
package com.mibelio.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * 网格布局管理器：列表放在滚动容器中时按全部条目测量高度，自身不再滚动
 */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun canScrollVertically(): Boolean = false
}
