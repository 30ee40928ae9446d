/*
 * Stand-in for anymore's StateLayout (com.anymore.statelayout), which no registry here serves: a
 * FrameLayout that shows, by its state, either its own children (the content) or one centred
 * state view in their place. The app uses 4 for the content and 1 for the empty view; 2 is
 * loading and 3 is the error view. It starts on the content.
 */
package com.anymore.statelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StateLayout extends FrameLayout {

    private int state = 4;
    private View emptyView;
    private View loadingView;
    private View errorView;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        View shown = state == 1 ? stateView(1) : state == 2 ? stateView(2) : state == 3 ? stateView(3) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = child == emptyView || child == loadingView || child == errorView;
            child.setVisibility(isStateView ? (child == shown ? VISIBLE : GONE) : (shown == null ? VISIBLE : GONE));
        }
    }

    private View stateView(int state) {
        if (state == 1 && emptyView == null) emptyView = addStateView(null, "暂无数据");
        if (state == 2 && loadingView == null) loadingView = addStateView(new ProgressBar(getContext()), "加载中...");
        if (state == 3 && errorView == null) errorView = addStateView(null, "加载失败");
        return state == 1 ? emptyView : state == 2 ? loadingView : errorView;
    }

    private View addStateView(View top, String text) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        if (top != null) box.addView(top);
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.parseColor("#999999"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setGravity(Gravity.CENTER);
        box.addView(label);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return box;
    }
}
