/*
 * Centred share prompt. Tapping ll_wx calls onShare and then closes the dialog, while img_close,
 * back or an outside tap close it without calling onShare. No share logic lives here; the caller
 * supplies it.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.mibelio.R

class PromotionShareDialog(
    context: Context,
    themeResId: Int = R.style.bottom_dialog_style,
    onShare: () -> Unit,
) : Dialog(context, themeResId) {

    init {
        // Zero decor padding with a WRAP_CONTENT width lets the layout's own size set the dialog
        // width.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.promotion_share_dialog, null)
        )

        findViewById<LinearLayout>(R.id.ll_wx)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // onShare runs before dismissal, so whatever it starts begins while the dialog is
                // still on screen.
                onShare()
                dismissDialog()
            }

        })

        findViewById<ImageView>(R.id.img_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissDialog()
            }

        })

    }

    fun dismissDialog() {
        dismiss()
    }
}
