/*
 * Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no
 * registry here serves: the classic footer, telling the user to pull up, to let go, that more is
 * loading, or that there is no more data.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        onStateChanged(RefreshState.None, false);
    }

    @Override
    public void onStateChanged(RefreshState state, boolean noMoreData) {
        if (noMoreData) show("没有更多数据", false);
        else if (state == RefreshState.Loading) show("正在加载...", true);
        else show(state == RefreshState.ReleaseToLoad ? "释放立即加载" : "上拉加载更多", false);
    }
}
