/*
 * A RecyclerView that, on every touch event it gets, asks its parent not to intercept, so gestures
 * that start on it stay with it.
 */
package com.mibelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ChildRecyclerView extends RecyclerView {

    public ChildRecyclerView(Context context) {
        this(context,null);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs for every event of the gesture, so the parent's flag is set again before each later
     * event reaches it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //当手指按到子类控件时由子类处理，不让父类拦截
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
