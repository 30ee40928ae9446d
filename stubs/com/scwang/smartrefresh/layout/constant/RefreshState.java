/*
 * Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no
 * registry here serves: what the layout is doing, from idle through a pull to a running refresh
 * or load-more.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
