/*
 * Shows a centered, cancelable dialog from a fixed layout. The decor padding is removed, and the
 * window width is set to the default display's width in pixels.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.mibelio.R
import com.mibelio.model.home.response.OrderDetailResponseModel

class GoodInfoDialog(context:Context, goodInfoModel: OrderDetailResponseModel.GoodInfoModel) : Dialog(context, R.style.bottom_dialog_style) {
    private val mContext: Context


    init {
        setContentView(R.layout.dialog_goodinfo)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window!!
        mContext = context
        window.decorView.setPadding(0, 0, 0, 0)
        val windowManager = window.windowManager
        val display = windowManager.defaultDisplay
        val params = window.attributes
        // The display width is a pixel count, so the window spans the whole screen width.
        val width = display.width
        params.width = width
        params.gravity = Gravity.CENTER
        window.attributes = params


    }


}
