/*
 * Asks the user to agree or decline location use and reports the choice through onAgree before
 * closing. Back and outside taps are disabled, so every close goes through one of the two buttons,
 * and the callback always runs with either true or false.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.mibelio.R

class PositionPermissionDialog(
    context: Context,
    themeResId: Int = R.style.bottom_dialog_style,
    onAgree: (isAgree: Boolean) -> Unit,
) : Dialog(context, themeResId) {

    init {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        // The window wraps its content and is centred. The changed attributes take effect only
        // once they are written back to window.attributes.
        layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.position_permission_dialog, null)
        )

        findViewById<TextView>(R.id.tv_agree)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onAgree(true)
                dismissDialog()
            }

        })
        findViewById<TextView>(R.id.tv_not_agree)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                onAgree(false)
                dismissDialog()
            }

        })
    }

    fun dismissDialog() {
        dismiss()
    }
}
