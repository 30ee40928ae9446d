/*
 * Bottom-anchored, full-width payment chooser. ll_ali passes 0 and ll_wx passes 1 to onPay, but
 * the dialog stays open after a choice, so each further tap calls onPay again. Only the cancel
 * row, outside taps, back or a dismissDialog call close it.
 */
package com.mibelio.dialog.old

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zensatra.base.ext.click
import com.mibelio.R

class PaySelectDialog(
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
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // setCancelable is not called, so back keeps Dialog's default and cancels as well.
        setCanceledOnTouchOutside(true)
        lp?.gravity = Gravity.BOTTOM
        window?.attributes = lp

        //初始化View，布局
        val contentView = LayoutInflater.from(context).inflate(R.layout.pay_select_dialog, null)
        setContentView(contentView)

        findViewById<LinearLayout>(R.id.ll_ali).click {
            onPay.let { it(0) }
        }
        findViewById<LinearLayout>(R.id.ll_wx).click {
            onPay.let { it(1) }
        }
        findViewById<RelativeLayout>(R.id.cancel).click {
            //隐藏
            dismissDialog()
        }
    }

    //隐藏弹窗
    fun dismissDialog() {
        //隐藏
        dismiss()
    }
}
