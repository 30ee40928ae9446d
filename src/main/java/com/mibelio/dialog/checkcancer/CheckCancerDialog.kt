/*
 * Shows a centered, non-cancelable confirmation dialog built from the check_cancer_dialog layout.
 * Tapping tv_agree runs onSave and then closes the dialog, while tv_not_agree only closes it.
 */
package com.mibelio.dialog.checkcancer

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zensatra.base.ext.click
import com.mibelio.R

class CheckCancerDialog(context: Context, onSave: () -> Unit) :
    Dialog(context, R.style.bottom_dialog_style) {
    init {
        val dialogWindow = window
        dialogWindow?.decorView?.setPadding(0, 0, 0, 0)
        val lp = dialogWindow?.attributes
        lp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Back presses and outside taps are both ignored, so the dialog closes only through one of
        // its two buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        lp?.gravity = Gravity.CENTER
        dialogWindow?.attributes = lp
        setContentView(LayoutInflater.from(context).inflate(R.layout.check_cancer_dialog, null))
        findViewById<TextView>(R.id.tv_agree).click {
            onSave.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_not_agree).click {
            dismiss()
        }
    }
}
