/*
 * Shows a bottom-anchored, full-width share sheet built from its own layout, with no rules link.
 * The circle row reports code 1, the wx row 0 and the copy row 2 to onShare, and each then closes
 * the sheet. The close icon only dismisses.
 */
package com.mibelio.dialog.newPersonCoupon

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.mibelio.R

class ShareUserDialog(
    context: Context,
    themeResId: Int = R.style.bottom_dialog_style,
    onShare: (isFriend: Int) -> Unit
) :
    Dialog(context, themeResId) {

    init {

        // Clearing the decor padding together with the MATCH_PARENT width makes the sheet run edge
        // to edge.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        setCanceledOnTouchOutside(true)
        window?.attributes?.apply {
            gravity = Gravity.BOTTOM
        }
        // Writing the attributes back applies the in-place edits to the window.
        window?.attributes = window?.attributes

        setContentView(
            LayoutInflater.from(context).inflate(R.layout.share_user_dialog, null)
        )

        findViewById<LinearLayout>(R.id.ll_wx_circle).setOnClickListener {
            // 分享朋友圈
            onShare(1)
            dismissDialog()
        }

        findViewById<LinearLayout>(R.id.ll_wx).setOnClickListener {
            // 分享微信
            onShare(0)
            dismissDialog()
        }

        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismissDialog()
        }

        findViewById<LinearLayout>(R.id.ll_copy).setOnClickListener {
            onShare(2)
            dismissDialog()
        }

    }

    /**
     * This is the single exit used by every handler, which keeps dismissal behaviour in one place.
     */
    fun dismissDialog() {
        dismiss()
    }
}
