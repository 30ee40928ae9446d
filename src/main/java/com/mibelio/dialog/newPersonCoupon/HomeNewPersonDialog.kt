/*
 * Shows a full-width, centered dialog whose image and link-tap behaviour follow a linked flag. The
 * constructor sets the first value of the flag through setIsLinked. Callers can call setIsLinked
 * again while the dialog is open to swap the image and change what the next tap does.
 */
package com.mibelio.dialog.newPersonCoupon

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.mibelio.R
import com.mibelio.model.home.response.IsJoinActivityModel

class HomeNewPersonDialog(
    context: Context,
    isUserLinked: Boolean,
    model: IsJoinActivityModel,
    onLink: (isGone: Boolean) -> Unit
) : Dialog(context, R.style.bottom_dialog_style) {

    private var isLinked = false
    private val mContext: Context = context

    init {

        setContentView(R.layout.dialog_home_new_person)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window!!
        window.decorView.setPadding(0, 0, 0, 0)
        val wm = window.windowManager // 获取窗口管理器
        val d = wm.defaultDisplay // 获取屏幕尺寸
        val params = window.attributes // 获取对话框当前的参数值
        // The width is set to the display width in pixels, so the dialog spans the screen.
        params.width = d.width
        params.gravity = Gravity.CENTER
        window.attributes = params
        // This must run after setContentView, because setIsLinked looks up the image view in the
        // inflated layout.
        setIsLinked(isUserLinked)
        findViewById<View>(R.id.view_link).setOnClickListener {
            // When linked, onLink(true) is reported and the dialog closes. Otherwise onLink(false)
            // is reported and the dialog stays open, so a later setIsLinked(true) can update it.
            if (isLinked) {
                onLink(true)
                dismiss()
            } else {
                onLink(false)
            }
        }

        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Stores the flag that the link tap handler reads, and shows the matching image.
     */
    fun setIsLinked(isLinks: Boolean) {
        isLinked = isLinks
        if (isLinked) {
            findViewById<ImageView>(R.id.img_new_coupon).setImageResource(
                R.mipmap.home_new_person_linked
            )
        } else {
            findViewById<ImageView>(R.id.img_new_coupon).setImageResource(R.mipmap.home_new_person)
        }
    }

}
