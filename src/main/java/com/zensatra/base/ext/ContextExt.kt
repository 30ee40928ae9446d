/*
 * Small helpers for toasts, main-thread work, resource lookups, unit conversion, the soft keyboard
 * and date text. Toasts go through runOnUIThread and the app context from Utils, so they can be
 * called from any thread. Several helpers exist twice, as an extension and as a plain function,
 * and @JvmName keeps their JVM names apart.
 */
package com.zensatra.base.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Context、资源、提示与键盘相关扩展
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** 在主线程弹出短提示，空文字不提示 */
fun showToast(msg: String?) {
    if (msg.isNullOrEmpty()) return
    runOnUIThread { Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show() }
}

/**
 * The fragment argument is not used; the toast still uses the app context.
 */
fun showToast(fragment: Fragment, msg: String?) = showToast(msg)

@JvmName("stringShowToast")
fun String?.showToast() = showToast(this)

/** 在主线程执行 */
fun runOnUIThread(action: () -> Unit) {
    // On the main thread the action runs at once, before this returns; from any other thread it is
    // queued and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}

fun color(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

@JvmName("contextColor")
fun Context.color(id: Int): Int = color(this, id)

@JvmName("fragmentColor")
fun Fragment.color(id: Int): Int = color(requireContext(), id)

fun drawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

/**
 * Uses the system display metrics and truncates toward zero: at density 2.75, 1dp becomes 2.75 and
 * returns 2.
 */
fun dp2px(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()

fun dp2px(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

@JvmName("contextDp2px")
fun Context.dp2px(dp: Float): Int = dp2px(this, dp)

/**
 * Unlike dp2px, the result stays an unrounded Float.
 */
fun sp2px(context: Context, sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

val screenWidth: Int
    @JvmName("screenWidthValue") get() = getScreenWidth()

/** 隐藏软键盘 */
fun hideSoftInput(context: Context) {
    val activity = context as? Activity ?: return
    // Falls back to the decor view when nothing has focus, because hideSoftInputFromWindow only
    // needs a window token.
    val view = activity.currentFocus ?: activity.window.decorView
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("activityHideSoftInput")
fun Activity.hideSoftInput() = hideSoftInput(this)

/** 毫秒时间转为日期文字 */
fun Long.toDateTimeString(pattern: String = "yyyy-MM-dd"): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))
