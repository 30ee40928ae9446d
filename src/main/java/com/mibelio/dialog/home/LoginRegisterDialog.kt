/*
 * Collects a phone number and a verification code in a bottom sheet and hands them to the caller
 * through onSendSms and onLogin. The dialog itself sends no requests. The send-code button
 * validates the number before calling onSendSms, and the countdown on that button starts only when
 * the caller later calls updateSmsCode. The login button repeats the phone check, then requires a
 * code and the ticked agreement box before calling onLogin.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.ext.invisible
import com.mibelio.R
import com.mibelio.app.ConstantsVal
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.utils.SmsTimeUtils

class LoginRegisterDialog(
    context: Context,
    themeResId: Int = R.style.bottom_dialog_style,
    onLogin: (pNumber: String, code: String) -> Unit,
    onSendSms: (pNumber: String) -> Unit,
) : Dialog(context, themeResId) {

    /**
     * Lazy so that tv_code is looked up on first use, after init has set the content view.
     * Property initializers and init blocks run in declaration order, so a plain initializer here
     * would run before setContentView.
     */
    private val sUtil: SmsTimeUtils by lazy {
        SmsTimeUtils(findViewById(R.id.tv_code), "code", 120)
    }

    /**
     * Agreement checkbox state. It starts unticked and is flipped by the img_protocol_select
     * click, which also swaps the icon.
     */
    private var isSelectProtocol: Boolean = false

    /**
     * The link spans cast this to AppCompatActivity, so the dialog must be built with an
     * AppCompatActivity context for the links to open.
     */
    private val mContext: Context = context

    init {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Neither back nor outside taps close the sheet, so it closes only through img_close
        // (which calls dismissDialog) or through the caller.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        layoutParams?.gravity = Gravity.BOTTOM
        window?.attributes = layoutParams
        setContentView(
            LayoutInflater.from(mContext).inflate(R.layout.login_register_dialog, null)
        )
        setText()
        findViewById<EditText>(R.id.user_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Shows the clear icon only while the field has text. Clearing through img_clear fires
            // this watcher again and hides the icon.
            override fun afterTextChanged(p0: Editable) {
                if (p0.toString().isNotEmpty()) findViewById<ImageView>(R.id.img_clear).visible() else findViewById<ImageView>(
                    R.id.img_clear
                ).invisible()
            }

        })
        findViewById<TextView>(R.id.tv_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pNumber = findViewById<EditText>(R.id.user_phone).text.toString()
                if (pNumber == "") {
                    showToast("请输入手机号")
                    return
                }
                // Length and RegexUtils.isMobileSimple must both pass. For example, "1380013800"
                // has ten digits and is rejected before onSendSms.
                if (pNumber.length != 11 || !RegexUtils.isMobileSimple(pNumber)) {
                    showToast("请输入正确格式的手机号")
                    return
                }
                // Only passes the number on. The timer is not started here but by updateSmsCode.
                onSendSms(pNumber)
            }

        })

        findViewById<ImageView>(R.id.img_protocol_select).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                isSelectProtocol = !isSelectProtocol
                if (isSelectProtocol) {
                    findViewById<ImageView>(R.id.img_protocol_select).setImageResource(R.mipmap.blue_selected_icon)
                } else {
                    findViewById<ImageView>(R.id.img_protocol_select).setImageResource(R.mipmap.blue_unselected_icon)
                }
            }

        })

        findViewById<TextView>(R.id.tv_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pNumber = findViewById<EditText>(R.id.user_phone).text.toString()
                val code = findViewById<EditText>(R.id.et_code).text.toString()

                // The checks run in order and stop at the first failure, so only one toast shows:
                // empty phone, bad format, empty code, then unticked agreement.
                if (pNumber == "") {
                    showToast("请输入手机号")
                    return
                }
                if (pNumber.length != 11 || !RegexUtils.isMobileSimple(pNumber)) {
                    showToast("请输入正确格式的手机号")
                    return
                }
                if (code == "") {
                    showToast("请输入验证码")
                    return
                }
                if (!isSelectProtocol) {
                    showToast("请勾选协议")
                    return
                }

                onLogin(pNumber, code)
            }

        })

        findViewById<ImageView>(R.id.img_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.user_phone).setText("")
            }

        })

        findViewById<ImageView>(R.id.img_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissDialog()
            }

        })
    }

    /**
     * Starts the SmsTimeUtils timer on tv_code. The first call also creates sUtil.
     */
    fun updateSmsCode() {
        sUtil.startTimer()
    }

    /**
     * Builds the agreement sentence by appending plain text, the user-agreement link, a joining
     * character and the privacy-policy link. Each link carries a click span and a colour span over
     * its full length.
     */
    private fun setText() {
        val fulContent = "未注册手机号登录后将自动生成账号，且代\n"

        val ss = SpannableStringBuilder(fulContent)

        val agree = SpannableString("表已阅读并同意")
        ss.append(agree)

        val color =
            ContextCompat.getColor(this.context, R.color.c0091FF)
        val userProtocol = SpannableString("《用户协议》")
        // Opens WebViewActivity with link and title extras. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // span from spreading onto text appended right after it.
        userProtocol.setSpan(object : TextClick(){
            override fun onClick(widget: View) {
                val activity = mContext as AppCompatActivity
                activity.startActivity(
                    Intent(activity, WebViewActivity::class.java).putExtras(
                        "link" to ConstantsVal.userProtocol,
                        "title" to "用户协议"
                    )
                )
            }
        }, 0, userProtocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        userProtocol.setSpan(
            ForegroundColorSpan(color),
            0,
            userProtocol.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.append(userProtocol)

        val share = SpannableString("和")
        ss.append(share)

        val privacyPolicy = SpannableString("《隐私政策》")
        privacyPolicy.setSpan(object : TextClick(){
            override fun onClick(widget: View) {
                val activity = mContext as AppCompatActivity
                activity.startActivity(
                    Intent(activity, WebViewActivity::class.java).putExtras(
                        "link" to ConstantsVal.privacyPolicy,
                        "title" to "隐私政策"
                    )
                )
            }
        }, 0, privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyPolicy.setSpan(
            ForegroundColorSpan(color),
            0,
            privacyPolicy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.append(privacyPolicy)

        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // respond. The transparent highlight stops a tapped span from being shaded.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_content).text = ss
        findViewById<TextView>(R.id.tv_content).highlightColor =
            ContextCompat.getColor(
                this.context,
                R.color.transparent
            )
    }

    /**
     * Base span whose empty onClick each link overrides. updateDrawState sets the text colour and
     * removes the default link underline.
     */
    private open class TextClick : ClickableSpan() {
        override fun onClick(widget: View) {

        }
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#FFF05654")
            ds.isUnderlineText = false
        }
    }

    /**
     * Hides the keyboard first, while the dialog's window token is still attached, then dismisses.
     */
    fun dismissDialog() {
        hideKeyBoard()
        dismiss()
    }

    private fun hideKeyBoard() {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_code).windowToken, 2)
    }
}
