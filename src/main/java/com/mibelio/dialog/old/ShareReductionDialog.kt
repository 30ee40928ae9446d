/*
 * Shows a reveal dialog that cannot be cancelled from outside. Tapping img_cj swaps the background
 * image, shows shareMoney in view_num_money along with its description, and calls onCommit. Only
 * img_close dismisses it, after running onCancel.
 */
package com.mibelio.dialog.old

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.zensatra.base.ext.visible
import com.mibelio.R
import kotlinx.android.synthetic.main.dialog_share_reduction.*

class ShareReductionDialog(
    context: Context,
    shareMoney: String,
    onCommit: () -> Unit,
    onCancel: () -> Unit
) : Dialog(context, R.style.bottom_dialog_style) {
    private val mContext: Context = context

    init {
        setContentView(R.layout.dialog_share_reduction)
        //点击外部无效（点击屏幕和按到物理键）
        setCanceledOnTouchOutside(false)
        setCancelable(false)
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
        // The dialog stays open after the reveal so the amount remains visible until img_close is
        // tapped.
        img_cj.setOnClickListener {
            img_bj.setImageResource(R.mipmap.share_get_money_finish)
            view_num_money.visible()
            tv_money_desc.visible()
            view_num_money.setLoadData(shareMoney)
            // Disabling img_cj means the reveal and onCommit run at most once per dialog.
            img_cj.isEnabled = false
            img_cj.isClickable = false
            onCommit()
        }
        img_close.setOnClickListener {
            onCancel()
            dismiss()
        }
    }
}
