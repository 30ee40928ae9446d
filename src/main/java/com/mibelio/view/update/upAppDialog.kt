/*
 * Shows a centred dialog that cannot be dismissed, with a version label and update notes; tapping
 * the update row hands the APK URL to util.start and then closes the dialog.
 */
package com.mibelio.view.update

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.mibelio.R

class upAppDialog(context: Context,apkUrl:String,title:String,message:String,type:String,themeResId: Int = R.style.bottom_dialog_style,util: MyUpdateUtil):Dialog(context, themeResId) {
    var title = title;
    var message = message;
    var type = type;
    init {
        window?.decorView?.setPadding(100, 0, 100, 0)
        val layoutParams = window?.attributes
        // -1 is MATCH_PARENT, so the width fills the screen less the 100px side padding.
        layoutParams?.width = -1
        layoutParams?.height = ConvertUtils.dp2px(469F)
        // The back key and outside taps do nothing, so the update row is the only way to close it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
        setContentView(LayoutInflater.from(context).inflate(R.layout.up_app_dialog, null))
        // The title argument is shown as the version number after the "V".
        findViewById<TextView>(R.id.tv_version).text = "最新版本：V"+this.title
        findViewById<TextView>(R.id.up_content).text = this.message
        findViewById<LinearLayout>(R.id.ll_update).setOnClickListener(
            View.OnClickListener {
               util.start(apkUrl)
               dismiss()
            }
        )

    }
}
