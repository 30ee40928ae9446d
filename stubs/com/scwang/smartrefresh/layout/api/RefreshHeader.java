/*
 * Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no
 * registry here serves: a view shown above the content while it is pulled down or refreshing.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    void onStateChanged(RefreshState state);
}
