/*
 * Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no
 * registry here serves: a view shown below the content while it is pulled up, loading more, or
 * when there is no more data.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    void onStateChanged(RefreshState state, boolean noMoreData);
}
