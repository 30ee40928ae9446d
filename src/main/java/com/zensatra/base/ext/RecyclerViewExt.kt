/*
 * Chainable RecyclerView setup: vertical picks the layout manager, and bindData sets an
 * EasyAdapter over the given list, forwarding each row to the bind lambda. itemClick casts the
 * adapter to EasyAdapter, so it must come after bindData, and it reads the adapter's data at click
 * time rather than at setup time.
 */
package com.zensatra.base.ext

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.easyadapter.EasyAdapter
import com.lxj.easyadapter.ViewHolder

/**
 * RecyclerView 扩展：spanCount 大于 0 时为网格，否则为纵向列表
 */
fun RecyclerView.vertical(spanCount: Int = 0): RecyclerView {
    // spanCount 3 gives a three-column grid; 0 or any negative value gives a vertical list.
    layoutManager = if (spanCount > 0) GridLayoutManager(context, spanCount)
    else LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    return this
}

/** 以一个条目布局绑定数据 */
fun <T> RecyclerView.bindData(
    data: List<T>, layoutId: Int, bind: (holder: ViewHolder, t: T, position: Int) -> Unit
): RecyclerView {
    adapter = object : EasyAdapter<T>(data, layoutId) {
        override fun bind(holder: ViewHolder, t: T, position: Int) = bind(holder, t, position)
    }
    return this
}

/** 条目点击，回调当前数据、ViewHolder 与位置；需先 bindData */
@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.itemClick(
    listener: (data: List<T>, holder: RecyclerView.ViewHolder, position: Int) -> Unit
): RecyclerView {
    (adapter as EasyAdapter<T>).setOnItemClickListener { _, holder, position ->
        listener((adapter as EasyAdapter<T>).data, holder, position)
    }
    return this
}
