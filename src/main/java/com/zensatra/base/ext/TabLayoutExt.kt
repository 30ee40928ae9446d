/*
 * Wraps TabLayout's selection listener in a DSL. Each call to TabLayout.onTabSelected adds a new
 * listener. Inside one listener only the last action given to onTabSelected is kept, and unselect
 * and reselect are ignored.
 */
package com.zensatra.base.ext

import com.google.android.material.tabs.TabLayout

/**
 * TabLayout 选中监听的 DSL：tabLayout.onTabSelected { onTabSelected { ... } }
 */
class TabSelectedListener : TabLayout.OnTabSelectedListener {
    private var selected: (TabLayout.Tab.() -> Unit)? = null

    fun onTabSelected(action: TabLayout.Tab.() -> Unit) {
        selected = action
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        selected?.invoke(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

fun TabLayout.onTabSelected(init: TabSelectedListener.() -> Unit) {
    addOnTabSelectedListener(TabSelectedListener().apply(init))
}
