/*
 * Shows a full-width dialog that cannot be cancelled from outside and asks whether to pay again.
 * Each of its two buttons runs its own callback and then closes the dialog.
 */
package com.mibelio.dialog.old

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.mibelio.R
import kotlinx.android.synthetic.main.dialog_share_car_again.*

class ShareCarDialog(
    context: Context,
    onPayAgain: () -> Unit,
    onCancel: () -> Unit
) : Dialog(context, R.style.bottom_dialog_style) {
    private val mContext: Context = context

    init {
        setContentView(R.layout.dialog_share_car_again)
        //点击外部无效（点击屏幕和按到物理键）
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Padding is cleared and the width is set to the display width so the layout fills the
        // screen horizontally.
        window!!.apply {
            //去掉窗口内边距
            decorView.setPadding(0, 0, 0, 0)
            val width = windowManager.defaultDisplay.width
            //设置弹窗宽
            attributes = attributes.apply {
                this.width = width
                //设置居中
                gravity = Gravity.CENTER
            }
        }
        // The callback runs before dismiss, so the owner acts while the dialog is still showing.
        tv_agree.setOnClickListener {
            onPayAgain()
            dismiss()
        }
        img_close.setOnClickListener {
            onCancel()
            dismiss()
        }
    }
}
