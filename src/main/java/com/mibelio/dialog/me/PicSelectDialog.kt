/*
 * Asks whether to use the camera or pick from photos, in a centered dialog that can be cancelled.
 * The camera text reports true and the photo text reports false through onSelectCamera, and both
 * then dismiss. Cancelling by back key or outside touch calls nothing.
 */
package com.mibelio.dialog.me

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.mibelio.R

class PicSelectDialog(context: Context, onSelectCamera: (Boolean) -> Unit) :
    Dialog(context, R.style.bottom_dialog_style) {
    init {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            val w = window
            lp.gravity = Gravity.CENTER
            w!!.attributes = lp
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setContentView(LayoutInflater.from(context).inflate(R.layout.pic_select_dialog, null))

        findViewById<TextView>(R.id.tv_camera).setOnClickListener {
            onSelectCamera(true)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_photo).setOnClickListener {
            onSelectCamera(false)
            dismiss()
        }
    }
}
