/*
 * A centered dialog, closable only through its two buttons, showing consent text with two links
 * that open WebViewActivity. The init block sizes the window and wires agree and decline to
 * onAgree, then calls setText to build the styled text. Agreeing stores privacy_check as true in
 * SPUtils before the callback runs; declining reports false and stores nothing.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPUtils
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.ui.activity.WebViewActivity

class UserPrivacyDialog(context: Context, onAgree: (Boolean) -> Unit) : Dialog(context, R.style.bottom_dialog_style){

    private var mContext : Context

    init {
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.dialog_user_privacy)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val dialogWindow: Window = window!!
        mContext = context
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        val m = dialogWindow.windowManager.defaultDisplay
        dialogWindow.attributes = dialogWindow.attributes.apply {
            // Full display width in pixels, so with the decor padding cleared above the dialog
            // spans the screen.
            width = m.width
            gravity = Gravity.CENTER
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // Stored before the callback so code reacting to true can already read the flag.
            SPUtils.getInstance().put("privacy_check",true)
            onAgree.invoke(true)
            this.dismiss()
        }
        findViewById<TextView>(R.id.tv_not_agree).setOnClickListener {
            onAgree.invoke(false)
            this.dismiss()
        }
        setText()
    }

    private fun setText(){
        val ssb = SpannableStringBuilder("   感谢您信任并使用${ConstantsVal.getAppName(mContext)}App(以下简称“本App”)\n")
        ssb.append(SpannableString("    当您开始使用本App时，请您仔细阅读"))

        val textColor = ContextCompat.getColor(context, R.color.darkcyan)
        val ss1 = SpannableString("《用户协议》")
        // Both this span and the color span cover 0 to ss1.length; EXCLUSIVE_EXCLUSIVE keeps text
        // appended next out of the link.
        ss1.setSpan(object : TextClick(){
            override fun onClick(p0: View) {
                super.onClick(p0)
                (mContext as AppCompatActivity).apply {
                    startActivity(Intent(this@apply, WebViewActivity::class.java).putExtras("link" to ConstantsVal.userProtocol, "title" to "服务协议"))
                }
            }
        }, 0, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss1.setSpan(ForegroundColorSpan(textColor), 0, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(ss1)
        ssb.append("和")
        val ss2 = SpannableString("《隐私政策》")
        ss2.setSpan(object : TextClick(){
            override fun onClick(p0: View) {
                super.onClick(p0)
                (mContext as AppCompatActivity).apply {
                    startActivity(Intent(this@apply, WebViewActivity::class.java).putExtras("link" to ConstantsVal.privacyPolicy, "title" to "隐私政策"))
                }
            }
        }, 0, ss2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss2.setSpan(ForegroundColorSpan(textColor), 0, ss2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(ss2)

        // Every occurrence of the fixed name in private_info is replaced by the current app name.
        ssb.append(mContext.getString(R.string.private_info).replace("智运物流",ConstantsVal.getAppName(mContext)))

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_content).text = ssb
        // A transparent highlight stops a pressed link being drawn on a colored block.
        findViewById<TextView>(R.id.tv_content).highlightColor = ContextCompat.getColor(context,R.color.transparent)

    }

    /**
     * Each link subclasses this and overrides the empty onClick, while updateDrawState gives every
     * link the same look.
     */
    private open class TextClick : ClickableSpan() {

        override fun onClick(view: View) {}

        override fun updateDrawState(ds: TextPaint) { // 修改span文字的外观
            ds.color = Color.parseColor("#FFF05654") // 设置显示的颜色
            ds.isUnderlineText = false // 取消下划线
        }
    }

}
