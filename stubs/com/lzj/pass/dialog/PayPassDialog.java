/*
 * Stand-in for lzj's PayPassDialog (com.lzj.pass.dialog), which no registry here serves: opens at
 * once, across the bottom of the screen, a dialog holding a PayPassView; the app reaches the view
 * through payViewPass and closes the dialog with dismiss().
 */
package com.lzj.pass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class PayPassDialog {

    private final Dialog dialog;
    private final PayPassView payViewPass;

    public PayPassDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payViewPass = new PayPassView(context);
        dialog.setContentView(payViewPass);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    public PayPassView getPayViewPass() {
        return payViewPass;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
