/*
 * Shows a centered confirmation dialog that can be left only through its two buttons, because
 * back-press and outside taps are both disabled. The agree button runs onSave before closing,
 * while the other button only closes.
 */
package com.mibelio.dialog.newPersonCoupon

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.zensatra.base.ext.click
import com.mibelio.R

class CouponGiveCancerDialog(context: Context, onSave: () -> Unit) :
    Dialog(context, R.style.bottom_dialog_style) {

    init {

        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.attributes?.apply {
            gravity = Gravity.CENTER
        }
        // Writing the edited attributes back applies the width and gravity changes to the window.
        window?.attributes = window?.attributes

        setContentView(
            LayoutInflater.from(context).inflate(R.layout.coupon_give_cancer_dialog, null)
        )

        findViewById<TextView>(R.id.tv_agree).click {
            onSave()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_not_agree).click {
            dismiss()
        }

    }

}
