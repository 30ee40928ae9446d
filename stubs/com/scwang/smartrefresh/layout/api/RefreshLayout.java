/*
 * Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no
 * registry here serves: the layout as its listeners receive it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running load-more and marks the list as complete: no further load-more starts. */
    void finishLoadMoreWithNoMoreData();
}
