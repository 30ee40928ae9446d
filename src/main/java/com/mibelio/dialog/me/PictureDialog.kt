/*
 * A bottom sheet offering camera, gallery or cancel, which reports the choice to onSuccess as a
 * boolean. The window is full width, fixed at 133dp tall and anchored to the bottom. The three
 * rows are looked up once into nullable fields, so a row missing from the layout gets no listener.
 */
package com.mibelio.dialog.me

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ConvertUtils
import com.mibelio.R

class PictureDialog(
    context: Context,
    themeResId: Int = R.style.bottom_dialog_style,
    onSuccess: (isCamera: Boolean) -> Unit
) : Dialog(context, themeResId) {

    private var camera: RelativeLayout? = null
    private var gallery: RelativeLayout? = null
    private var cancel: RelativeLayout? = null

    init {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = ConvertUtils.dp2px(133f)
            val w = window
            lp.gravity = Gravity.BOTTOM
            w!!.attributes = lp
        }
        setCanceledOnTouchOutside(true)
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.picture_dialog, null)
        setContentView(view)
        camera = view.findViewById(R.id.camera)
        gallery = view.findViewById(R.id.gallery)
        cancel = view.findViewById(R.id.cancel)
        camera?.setOnClickListener {
            // The dialog is dismissed before onSuccess runs. true means camera and false means
            // gallery.
            dismiss()
            onSuccess(true)
        }
        gallery?.setOnClickListener {
            dismiss()
            onSuccess(false)
        }
        cancel?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Public wrapper that only calls dismiss, for callers holding the dialog.
     */
    fun dismissDialog() {
        this.dismiss()
    }
}
