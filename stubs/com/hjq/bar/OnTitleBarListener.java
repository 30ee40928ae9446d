/*
 * Stand-in for TitleBar's click listener (com.hjq.bar), which no registry here serves.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
