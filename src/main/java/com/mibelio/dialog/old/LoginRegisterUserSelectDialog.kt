/*
 * Bottom-anchored, full-width modal that asks the user to pick one of two identities before
 * confirming. Each image tap writes "1" or "2" into mIsSelectJS, gives that image its selected art
 * and the other its plain art, then calls changeSelectColor to restyle tv_ok. Tapping tv_ok passes
 * that string to onSave. Back and outside taps are disabled, and confirming leaves the dialog
 * open, so only the close icon or a dismissDialog call closes it.
 */
package com.mibelio.dialog.old

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zensatra.base.ext.showToast
import com.mibelio.R

class LoginRegisterUserSelectDialog(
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
        setCancelable(false)
        lp?.gravity = Gravity.BOTTOM
        window?.attributes = lp

        //初始化View，布局
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.login_register_user_select_dialog, null)
        setContentView(contentView)
        findViewById<ImageView>(R.id.img_login_one).setOnClickListener {
            mIsSelectJS = "1"
            findViewById<ImageView>(R.id.img_login_one)
                .setImageResource(R.mipmap.login_type_one_selected)
            findViewById<ImageView>(R.id.img_login_two)
                .setImageResource(R.mipmap.login_type_two)
            changeSelectColor()
        }
        findViewById<ImageView>(R.id.img_login_two).setOnClickListener {
            mIsSelectJS = "2"
            findViewById<ImageView>(R.id.img_login_two)
                .setImageResource(R.mipmap.login_type_two_selected)
            findViewById<ImageView>(R.id.img_login_one)
                .setImageResource(R.mipmap.login_type_one)
            changeSelectColor()

        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismissDialog()
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // An empty value means neither image has been tapped yet, so onSave is not called and
            // a toast is shown instead.
            if (mIsSelectJS != "") {
                onSave.let { it(mIsSelectJS) }
            } else {
                showToast("请选择注册身份")
            }
        }
    }

    /**
     * Kotlin runs this initializer after the init block above, so a value set directly inside init
     * would be reset to empty. The click lambdas only run later, so they see and update this
     * field.
     */
    private var mIsSelectJS = ""
    fun changeSelectColor() {
        if (mIsSelectJS != "") {
            findViewById<TextView>(R.id.tv_ok).setBackgroundResource(R.drawable.register_selected_shape)
        } else {
            findViewById<TextView>(R.id.tv_ok).setBackgroundResource(R.drawable.register_dim_shape)
        }
    }

    //隐藏弹窗
    fun dismissDialog() {
        //隐藏
        dismiss()
    }
}
