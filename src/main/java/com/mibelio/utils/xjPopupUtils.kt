/*
 * Shows a popup built from the xj_popup layout, anchored to a given view, and keeps one MyXUIPopup
 * instance, rebuilt when the caller's context changes.
 */
package com.mibelio.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.mibelio.R
import java.lang.ref.WeakReference

/**
 * @Description: 弹框
 */

object xjPopupUtils {

    private var mNormalPopup: MyXUIPopup? = null  //一般对象
    private var mPopupContext: WeakReference<Context>? = null

    fun initNormalPopupIfNeed(
        context: Context,
        v: View,
        onOne: () -> Unit
    ) {
        // A new content view is inflated on every call and replaces the previous one on the reused
        // popup.
        val popupWindow = LayoutInflater.from(context).inflate(
            R.layout.xj_popup,
            null
        )
        // The popup is built with the caller's context and kept for later calls from that context.
        if (null == mNormalPopup || mPopupContext?.get() !== context) {
            mNormalPopup = MyXUIPopup(context)
            mPopupContext = WeakReference(context)
        }
        mNormalPopup?.let { xp ->
            //设置要显示的View
            xp.contentView = popupWindow
            popupWindow.findViewById<ImageView>(R.id.go_xj).setOnClickListener {
            }

            //动画样式
            xp.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
            //弹出来的方向
            xp.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
            xp.show(v)

        }
    }

}
