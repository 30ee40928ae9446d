/*
 * Shows a detail string in a centred, fixed-height dialog with one button that closes it. Back and
 * outside taps close it too.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.mibelio.R

class SeeDetailDialog(context: Context, detail: String) :
    Dialog(context, R.style.bottom_dialog_style) {

    init {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        // The height is fixed at 400dp converted to pixels, so the window does not grow with
        // longer detail text.
        layoutParams?.height = ConvertUtils.dp2px(400f)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.see_detail_dialog, null)
        )
        // Set after setContentView, since tv_detail exists only once the layout has been inflated.
        findViewById<TextView>(R.id.tv_detail).text = detail

        findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               dismiss()
            }

        })

    }

}
