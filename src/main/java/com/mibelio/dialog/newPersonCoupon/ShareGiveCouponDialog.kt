/*
 * Shows a full-width share sheet anchored at the bottom. Each share row passes an integer code to
 * onShare and then closes the sheet: 1 for the circle row, 0 for the wx row and 2 for the copy
 * row. The close icon dismisses without calling onShare. The rules text opens WebViewActivity with
 * link and title extras and leaves the sheet open behind it.
 */
package com.mibelio.dialog.newPersonCoupon

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.ui.activity.WebViewActivity

class ShareGiveCouponDialog(
    context: Context,
    themeResId: Int = R.style.bottom_dialog_style,
    onShare: (isFriend: Int) -> Unit
) :
    Dialog(context, themeResId) {

    init {

        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        setCanceledOnTouchOutside(true)
        window?.attributes?.apply {
            gravity = Gravity.BOTTOM
        }
        // Writing the attributes back applies the in-place width and gravity edits.
        window?.attributes = window?.attributes

        setContentView(
            LayoutInflater.from(context).inflate(R.layout.share_give_coupon_dialog, null)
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

        findViewById<TextView>(R.id.tv_gift_rule).setOnClickListener {
            // The cast requires the constructor context to be an AppCompatActivity. Any other
            // Context, such as an application context, throws ClassCastException here.
            val activity = context as AppCompatActivity
            activity.startActivity(
                Intent(activity, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.couponGiftRule(),
                    "title" to "优惠券转赠规则"
                )
            )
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
     * Every closing handler goes through this method, so teardown added here applies to all of
     * them.
     */
    fun dismissDialog() {
        dismiss()
    }
}
