/*
 * Builds a centred dialog from exchange_coupon_dialog. The confirm label refuses a blank code with
 * a toast and keeps the dialog open; otherwise it passes the trimmed code to onExchange and then
 * closes.
 */
package com.mibelio.dialog.newPersonCoupon

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.mibelio.R

/**
 * 兑换优惠券：输入兑换码，点击兑换把兑换码交给 onExchange 并关闭；取消只关闭
 */
class ExchangeCouponDialog(context: Context, onExchange: (code: String) -> Unit) :
    Dialog(context, R.style.bottom_dialog_style) {

    /**
     * Zero decor padding and a WRAP_CONTENT width let the inflated layout set the dialog's width,
     * and the gravity centres it.
     */
    init {
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        setContentView(LayoutInflater.from(context).inflate(R.layout.exchange_coupon_dialog, null))

        findViewById<TextView>(R.id.tv_agree).click {
            // The code is trimmed, so input made only of spaces counts as empty and never reaches
            // onExchange.
            val code = findViewById<EditText>(R.id.et_exchange_code).text.toString().trim()
            if (code.isEmpty()) {
                showToast("请输入兑换码")
                return@click
            }
            onExchange(code)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_not_agree).click {
            dismiss()
        }
    }
}
