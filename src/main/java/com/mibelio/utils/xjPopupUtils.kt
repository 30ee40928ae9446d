/*
 * Shows a popup built from the xj_popup layout, anchored to a given view, and keeps one MyXUIPopup
 * instance for all calls.
 */
package com.mibelio.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.mibelio.R

/**
 * @Description: 弹框
 */

object xjPopupUtils {

    private var mNormalPopup: MyXUIPopup? = null  //一般对象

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
        // The popup is built with the first caller's context and kept for later calls.
        if (null == mNormalPopup) {
            mNormalPopup = MyXUIPopup(context)
        }
        mNormalPopup?.let { xp ->
            //设置要显示的View
            xp.contentView = popupWindow
            popupWindow.findViewById<ImageView>(R.id.go_xj).setOnClickListener {
            }

            //动画样式
            xp.setAnimStyle(3)
            //弹出来的方向
            xp.setPreferredDirection(1)
            xp.show(v)

        }
    }

}
