/*
 * Bottom-anchored, full-width dialog with two tappable images. Each tap gives one image its
 * selected art and the other its plain art, and records the choice in isNormalUser: the first
 * image sets it true and the second sets it false. Outside taps don't close the dialog. Back still
 * does, because setCancelable is never called. The close icon closes it through dismissDialog.
 */
package com.mibelio.dialog.old

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import com.mibelio.R

class LoginUserSelectDialog(
    //context
    context: Context,
    //样式
    themeResId: Int = R.style.bottom_dialog_style,
    //回调
    onSave: (String) -> Unit
) : Dialog(context, themeResId) {
    init {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        setCanceledOnTouchOutside(false)
        lp?.gravity = Gravity.BOTTOM
        window?.attributes = lp

        //初始化View，布局
        val contentView = LayoutInflater.from(context).inflate(R.layout.login_user_select_dialog, null)
        setContentView(contentView)
        findViewById<ImageView>(R.id.img_login_one).setOnClickListener {
            findViewById<ImageView>(R.id.img_login_one).setImageResource(R.mipmap.login_type_one_selected)
            findViewById<ImageView>(R.id.img_login_two).setImageResource(R.mipmap.login_type_two)
            isNormalUser = true
        }
        findViewById<ImageView>(R.id.img_login_two).setOnClickListener {
            findViewById<ImageView>(R.id.img_login_one).setImageResource(R.mipmap.login_type_one)
            findViewById<ImageView>(R.id.img_login_two).setImageResource(R.mipmap.login_type_two_selected)
            isNormalUser = false
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismissDialog()
        }
    }

    /**
     * Starts as true, the same value a tap on the first image sets, until either image is tapped.
     */
    private var isNormalUser = true

    //隐藏弹窗
    fun dismissDialog() {
        //隐藏
        dismiss()
    }
}
