/*
 * Centered, wrap-content payment chooser that reports the picked option as an integer and then
 * closes. Tapping ll_ali passes 0 and tapping ll_wx passes 1 to onPay, and dismissDialog runs
 * after that, so the callback fires while the dialog is still showing. Back, outside taps and
 * tv_cancel all close it without calling onPay.
 */
package com.mibelio.dialog.old

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.zensatra.base.ext.click
import com.mibelio.R

class PayDialog(
    //context
    context: Context,
    //样式
    themeResId: Int = R.style.bottom_dialog_style,
    //回调
    onPay: (Int) -> Unit,
) : Dialog(context, themeResId) {

    init {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.WRAP_CONTENT
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp

        //初始化View，布局
        val contentView = LayoutInflater.from(context).inflate(R.layout.pay_dialog, null)
        setContentView(contentView)
        findViewById<LinearLayout>(R.id.ll_ali).click {
            onPay.let { it(0) }
            dismissDialog()
        }
        findViewById<LinearLayout>(R.id.ll_wx).click {
            onPay.let { it(1) }
            dismissDialog()
        }

        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        // The safe call means a layout without tv_cancel still works, and the dialog then closes
        // only by back, an outside tap or a choice.
        tvCancel?.setOnClickListener {
            dismissDialog()
        }
    }

    //隐藏弹窗
    fun dismissDialog() {
        //隐藏
        dismiss()
    }
}
