/*
 * Centered, non-cancelable dialog that collects a six-character payment password, shows the masked
 * App.phone and passes the password to onCommit before closing.
 */
package com.mibelio.dialog.me

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.app.App

/*设置支付密码弹框*/
class SetPayPwdDialog(context: Context, onCommit: (pwd: String) -> Unit) : Dialog(context, R.style.bottom_dialog_style) {

    private val mContext = context

    init {
        setContentView(R.layout.dialog_set_pay_pwd)
        setCanceledOnTouchOutside(false)
        // Back presses and outside touches do nothing, so the dialog closes only through img_close
        // or a valid submit.
        setCancelable(false)
        val window = window!!
        window.decorView.setPadding(0, 0, 0, 0)
        val m = window.windowManager
        val d = m.defaultDisplay //为获取屏幕宽度
        val p = window.attributes
        p.width = d.width
        p.gravity = Gravity.CENTER
        window.attributes = p

        //隐藏手机号部分
        if(App.phone != null && App.phone != "" && App.phone != "null"){
            // Characters at indices 3 to 6 become ****, so an 11-digit number keeps its first 3
            // and last 4 digits. replaceRange needs the value to have at least 7 characters.
            val phone = "${App.phone}".replaceRange(3,7,"****")
            findViewById<TextView>(R.id.tv_phone).text = phone
        }

        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            val pwd = findViewById<EditText>(R.id.et_password).text.toString()
            // Any length other than 6 shows a toast and leaves the dialog open with the input
            // kept.
            if(pwd == "" || pwd.length != 6){
                showToast("请输入6位密码")
            } else{
                onCommit(pwd)
                // The keyboard is hidden before dismiss, while et_password still has a window
                // token to pass.
                hideKeyBoard()
                dismiss()
            }
        }

    }

    //隐藏键盘
    private fun hideKeyBoard(){
        val inputManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        inputManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_password).windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
