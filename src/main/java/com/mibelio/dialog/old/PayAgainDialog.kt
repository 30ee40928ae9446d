/*
 * Centered modal that offers to retry a payment. The agree text runs onPayAgain and the close icon
 * runs onCancel, and each then calls dismiss. Because back and outside taps are disabled, every
 * way out runs exactly one of the two callbacks.
 */
package com.mibelio.dialog.old

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.mibelio.R

/**
 * 选择了支付方式 但是没有支付的那个提示
 */
class PayAgainDialog
constructor(
    context: Context,
    onPayAgain: () -> Unit,
    onCancel: () -> Unit
) : Dialog(context, R.style.bottom_dialog_style) {

    private val mContext: Context

    init {
        setContentView(R.layout.dialog_pay_again)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window
        mContext = context
        window!!.decorView.setPadding(0, 0, 0, 0)
        val m = window.windowManager
        val d = m.defaultDisplay
        val p = window.attributes
        // The width comes from the default display's pixel width rather than MATCH_PARENT.
        p.width = d.width
        p.gravity = Gravity.CENTER
        window.attributes = p
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            onPayAgain()
            dismiss()
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            onCancel()
            dismiss()
        }
    }
}
