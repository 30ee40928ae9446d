/*
 * Part of the stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no
 * registry here serves: the row the classic header and footer are made of, a spinner beside a
 * line of text, centred in whatever height the layout gives it.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class InternalClassics extends LinearLayout {

    private final ProgressBar progress;
    private final TextView title;

    protected InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        progress = new ProgressBar(context);
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = size / 2;
        addView(progress, params);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.parseColor("#666666"));
        addView(title);
    }

    protected void show(String text, boolean spinning) {
        title.setText(text);
        progress.setVisibility(spinning ? VISIBLE : GONE);
    }
}
