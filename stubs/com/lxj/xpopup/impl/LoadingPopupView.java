/*
 * Stand-in for XPopup's LoadingPopupView (com.lxj.xpopup.impl): a small dialog with a spinner and a
 * text.
 */
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain class wrapping an Android Dialog in this stub, whereas the library's LoadingPopupView is
 * itself a popup view (a BasePopupView subclass), so view methods and popup callbacks are absent
 * here.
 */
public class LoadingPopupView {
    private final Dialog dialog;
    private final TextView text;

    public LoadingPopupView(Context context, CharSequence title, boolean dismissOnBackPressed,
                            boolean dismissOnTouchOutside) {
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.parseColor("#CC000000"));
        content.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        content.addView(text);
        dialog.setContentView(content);
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public LoadingPopupView setTitle(CharSequence title) {
        text.setText(title);
        return this;
    }

    public LoadingPopupView show() {
        dialog.show();
        return this;
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
