/*
 * Part of the stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here
 * serves: the dialog every picker opens in. A bar with 取消, the title and 确定 sits above a row of
 * wheels, inside a container that the app may give FrameLayout params. As a dialog (isDialog) it
 * opens in the middle of the screen; otherwise it opens across the bottom. 确定 hands the choice
 * to the picker and closes it, unless the picker asks to stay open; 取消 runs the cancel listener
 * and closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {

    private final Dialog dialog;
    private final LinearLayout container;
    protected final LinearLayout wheels;
    private View.OnClickListener cancelListener;

    protected BasePickerView(Context context, boolean isDialog, String title, int submitColor, int cancelColor) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = barText(context, "取消", cancelColor, 0);
        TextView titleView = barText(context, title == null ? "" : title, Color.parseColor("#333333"), 1);
        TextView submit = barText(context, "确定", submitColor, 0);
        bar.addView(cancel);
        bar.addView(titleView);
        bar.addView(submit);
        container.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 44)));

        wheels = new LinearLayout(context);
        wheels.setPadding(dp(context, 8), dp(context, 4), dp(context, 8), dp(context, 4));
        container.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        if (isDialog) params.leftMargin = params.rightMargin = dp(context, 24);
        root.addView(container, params);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }

        cancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick(v);
            dialog.dismiss();
        });
        submit.setOnClickListener(v -> {
            if (!onSubmit(v)) dialog.dismiss();
        });
    }

    private static TextView barText(Context context, String text, int color, float weight) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, weight > 0 ? 16 : 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(context, 16), 0, dp(context, 16), 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    protected static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Adds one wheel column, sharing the width with the others. */
    protected WheelView addWheel(int visibleCount, float lineSpacing, boolean alphaGradient) {
        WheelView wheel = new WheelView(wheels.getContext());
        wheel.setVisibleCount(visibleCount);
        wheel.setLineSpacingMultiplier(lineSpacing);
        wheel.setAlphaGradient(alphaGradient);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /** Called by 确定 with the button; returns true to keep the picker open. */
    protected abstract boolean onSubmit(View v);

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
