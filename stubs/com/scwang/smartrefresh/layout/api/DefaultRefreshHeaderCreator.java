/*
 * Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no
 * registry here serves: makes the header of each layout that has none of its own.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
