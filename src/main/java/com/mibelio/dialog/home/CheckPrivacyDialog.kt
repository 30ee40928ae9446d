/*
 * Asks the user to accept the service agreement and privacy policy before using the app, in a
 * centered, non-cancelable dialog whose text carries two tappable links. Agreeing stores
 * privacy_check = true in SPUtils, calls onAgree(true) and closes the dialog. Declining calls
 * onAgree(false) and leaves the dialog open, so the caller decides what happens next. Each link
 * opens WebViewActivity with a link and title extra taken from ConstantsVal.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPUtils
import com.zensatra.base.ext.putExtras
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.ui.activity.WebViewActivity

class CheckPrivacyDialog(context: Context, onAgree:(Boolean)->Unit) : Dialog(context, R.style.bottom_dialog_style) {

    /**
     * Holds the constructor context so the link handlers can launch activities; they cast it to
     * AppCompatActivity, so the dialog must be built with one.
     */
    private val mContext: Context

    init {
        setContentView(R.layout.dialog_check_privacy)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.apply {
            mContext = context
            attributes = attributes.apply {
                decorView.setPadding(0, 0, 0, 0)
                // Sets the window to the display's full width in pixels.
                width =  (windowManager.defaultDisplay.width)
                gravity = Gravity.CENTER
            }
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            SPUtils.getInstance().put("privacy_check",true)
            onAgree.invoke(true)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_not_agree).setOnClickListener {
            onAgree.invoke(false)
        }
        setText()
    }


    /**
     * Builds the notice text by appending plain pieces and two spanned titles in reading order.
     * Each title gets a ClickableSpan for navigation plus a colour span over its full length.
     */
    private fun setText(){
        val str = "    进入应用前，你需先同意"
        val builder = SpannableStringBuilder(str)
        val color = ContextCompat.getColor(context, R.color.darkcyan)

        val str1 = "《服务协议》"
        val mSpanUser = SpannableString(str1)
        val userClick = object : TextClick() {
            override fun onClick(widget: View) {
                (mContext as AppCompatActivity).run {
                    startActivity(Intent(this, WebViewActivity::class.java).putExtras("link" to ConstantsVal.userProtocol, "title" to "服务协议"))
                }
            }
        }
        mSpanUser.setSpan(userClick,0,str1.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mSpanUser.setSpan(ForegroundColorSpan(color),0,str1.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(mSpanUser)

        val str2 = "和"
        builder.append(str2)

        val str3 = "《隐私政策》"
        val mSpanPrivacy = SpannableString(str3)
        val privacyClick = object : TextClick() {
            override fun onClick(widget: View) {
                (mContext as AppCompatActivity).run {
                    startActivity(Intent(this, WebViewActivity::class.java).putExtras("link" to ConstantsVal.privacyPolicy, "title" to "隐私政策"))
                }
            }
        }
        mSpanPrivacy.setSpan(privacyClick,0,str3.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mSpanPrivacy.setSpan(ForegroundColorSpan(color),0,str3.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(mSpanPrivacy)

        val str4 = "，否则将退出应用。"
        builder.append(str4)

        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight colour hides the press highlight.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_content).text = builder
        findViewById<TextView>(R.id.tv_content).highlightColor = ContextCompat.getColor(context, R.color.transparent)
    }

    /**
     * Base span for both links: updateDrawState paints the text in a fixed colour with no
     * underline, and each anonymous subclass replaces the empty onClick.
     */
    private open class TextClick:ClickableSpan(){
        override fun updateDrawState(ds: TextPaint) {
            ds.setColor(Color.parseColor("#FFF05654"))
            ds.setUnderlineText(false)
        }

        override fun onClick(widget: View) {
        }
    }

}
