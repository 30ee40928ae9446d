/*
 * A centered, wrap-content dialog shows the given title and description and cannot be closed by
 * back or outside taps. Both buttons simply dismiss it without reporting which one was pressed.
 */
package com.mibelio.dialog.home.exceptionOrder

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zensatra.base.ext.click
import com.mibelio.R

class ExceptionOrderDialog(context: Context, title: String, desc: String) : Dialog(context, R.style.bottom_dialog_style){
    init{
        val m = window?.decorView
        m?.setPadding(0, 0, 0, 0)

        val p = window?.attributes
        p?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        p?.gravity = Gravity.CENTER
        window?.attributes = p
        // Content is set before the lookups below, which otherwise find no views.
        setContentView(LayoutInflater.from(context).inflate(R.layout.exception_order_dialog, null))

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_desc).text = desc

        findViewById<TextView>(R.id.tv_agree).click {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_not_agree).click {
            dismiss()
        }
    }

}
