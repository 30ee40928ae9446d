/*
 * Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no
 * registry here serves: the classic header, telling the user to pull, to let go, or that the
 * refresh is running.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        onStateChanged(RefreshState.None);
    }

    @Override
    public void onStateChanged(RefreshState state) {
        if (state == RefreshState.Refreshing) show("正在刷新...", true);
        else show(state == RefreshState.ReleaseToRefresh ? "释放立即刷新" : "下拉刷新", false);
    }
}
