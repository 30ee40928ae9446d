/*
 * Shows a fixed extra-charge notice as a centered dialog sized to its content, with no data passed
 * in. The agree button, a touch outside the dialog or the back key closes it.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.zensatra.base.ext.click
import com.mibelio.R

class ExtraChargeShippingPXDialog(context: Context) :
    Dialog(context, R.style.bottom_dialog_style) {

    init {
        // Removing the decor view's padding, together with the WRAP_CONTENT width below, lets the
        // inflated layout alone decide how wide the dialog is.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        //`点击Dialog外部消失`
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.extra_charge_shipping_px_dialog,
                null
            )
        )
        findViewById<TextView>(R.id.tv_agree).click {
            dismiss()
        }
    }

}
