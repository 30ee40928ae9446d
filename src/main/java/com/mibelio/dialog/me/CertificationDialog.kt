/*
 * Shows a centered consent prompt with a fixed disclaimer and two buttons. Each button reports the
 * user's choice through onAgree, true for agree and false for decline, and then closes the dialog.
 */
package com.mibelio.dialog.me

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.zensatra.base.ext.click
import com.mibelio.R

class CertificationDialog(context: Context, onAgree: (Boolean) -> Unit) :
    Dialog(context, R.style.bottom_dialog_style) {
    init {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            val w = window
            lp.gravity = Gravity.CENTER
            w!!.attributes = lp
        }
        // Outside touches and the back key are both disabled, so the dialog closes only through
        // one of the two buttons, and each button calls onAgree first.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.check_certification_dialog, null)
        )
        findViewById<TextView>(R.id.tv_desc).text =
            "声明：示例平台不会保留任何用户身份信息，请放心使用。"

        findViewById<TextView>(R.id.tv_agree).click {
            onAgree(true)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_not_agree).click {
            onAgree(false)
            dismiss()
        }
    }
}
