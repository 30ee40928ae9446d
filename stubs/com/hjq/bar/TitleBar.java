/*
 * Stand-in for hjq's TitleBar (com.hjq.bar), which no registry here serves: a bar with a back
 * button on the left ("‹ " plus an optional text), a centred title, a right text or icon and a
 * bottom line, each clickable through OnTitleBarListener. Written in Java so that both
 * title = ... and setTitle(...) forms compile.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows its back arrow as the text "‹" and applies only its own fixed sizes, colours and 48dp
 * minimum height. XML attributes reach FrameLayout alone, unlike the library TitleBar, which reads
 * the title, the left and right texts and the icons from them.
 */
public class TitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private final View lineView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        leftView = text(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        leftView.setText("‹");
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleView = text(Gravity.CENTER, 0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        rightView = text(Gravity.END | Gravity.CENTER_VERTICAL, padding);
        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#ECECEC"));
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        if (getMinimumHeight() == 0) setMinimumHeight(dp(48));
        leftView.setOnClickListener(v -> { if (listener != null) listener.onLeftClick(v); });
        titleView.setOnClickListener(v -> { if (listener != null) listener.onTitleClick(v); });
        rightView.setOnClickListener(v -> { if (listener != null) listener.onRightClick(v); });
    }

    private TextView text(int gravity, int padding) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setSingleLine(true);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setTitleSize(int unit, float size) {
        titleView.setTextSize(unit, size);
        return this;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public CharSequence getLeftTitle() {
        return leftView.getText();
    }

    /** The left text follows the back arrow. */
    public TitleBar setLeftTitle(CharSequence text) {
        // A null text keeps the bare arrow, and any other text follows it directly, so
        // getLeftTitle returns "‹Back" after setLeftTitle("Back").
        leftView.setText(text == null ? "‹" : "‹" + text);
        return this;
    }

    public CharSequence getRightTitle() {
        return rightView.getText();
    }

    public TitleBar setRightTitle(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public TitleBar setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    public TitleBar setRightColor(int color) {
        rightView.setTextColor(color);
        return this;
    }

    public TitleBar setRightSize(int unit, float size) {
        rightView.setTextSize(unit, size);
        return this;
    }

    public TitleBar setLeftSize(int unit, float size) {
        leftView.setTextSize(unit, size);
        return this;
    }

    public TitleBar setRightIcon(Drawable drawable) {
        setIcon(rightView, drawable);
        rightView.setCompoundDrawables(null, null, drawable, null);
        return this;
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        setIcon(leftView, drawable);
        leftView.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    /** Tints the back arrow, its text and its icon. */
    public TitleBar setLeftTint(int color) {
        leftView.setTextColor(color);
        for (Drawable drawable : leftView.getCompoundDrawables()) {
            if (drawable != null) drawable.setTintList(ColorStateList.valueOf(color));
        }
        return this;
    }

    private void setIcon(TextView view, Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty()) {
            int size = dp(20);
            drawable.setBounds(0, 0, size, size);
        }
    }
}
